/*
 * Binds message-list rows and handles two actions on them: tapping a row and deleting one.
 * onBindViewHolder fills each row from a MessageBean.ListBean in the shared dataList. A tap marks
 * the row read locally and opens MessageDetailActivity with the item. The delete button goes
 * through showDeleteDialog, which sends the delete request only after the user confirms; on a
 * successful reply it drops that same item from dataList and redraws the whole list.
 */
package com.zx.android.module.mine.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.zx.android.R;
import com.zx.android.bean.MessageBean;
import com.zx.android.callback.IHttpResponse;
import com.zx.android.common.Variable;
import com.zx.android.dialog.CustomDialog;
import com.zx.android.http.UserHttpMgr;
import com.zx.android.listener.OnClickEffectiveListener;
import com.zx.android.module.mine.activity.MessageDetailActivity;
import com.zx.android.utils.Go2Util;
import com.zx.android.utils.JsonUtils;
import com.zx.android.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zx.android.views.recyclerview.adapter.RVBaseViewHolder;
import com.zx.android.widget.CustomToast;

import java.util.LinkedHashMap;

/**
 * 站内信适配器
 */
public class MessageAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {

    public MessageAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_message_layout, parent, false);
        return new RVBaseViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final RVBaseViewHolder holder, int position, boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);
        // With an empty list there is nothing to bind, and get(position) would throw on it.
        if (dataList == null || dataList.size() == 0) {
            return;
        }
        final MessageBean.ListBean item = (MessageBean.ListBean) dataList.get(position);
        if (item == null) {
            return;
        }

        // A recipient value of 2 shows the creator's name as the sender; every other value is
        // shown as a system notice.
        if (item.getmRecipient() == 2) {  // 客服 -  客服姓名
            holder.setTextView(R.id.message_name, "客服 - " + item.getCreateName());
        } else {  // 系统 - 两个汉字
            holder.setTextView(R.id.message_name, "系统 - 通知");
        }
        // Status 2 shows the unread dot and any other value hides it. Both cases must be set,
        // because a recycled row keeps the visibility of the row it showed before.
        if (item.getStatus() == 2) {  // 未读
            holder.setVisibility(R.id.message_unread_sign, View.VISIBLE);
        } else {
            holder.setVisibility(R.id.message_unread_sign, View.GONE);
        }
        holder.setTextView(R.id.message_time, item.getCreateTime());
        holder.setTextView(R.id.message_content, item.getmTitle());

        // 删除
        holder.setOnClickListener(R.id.message_delete, new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                showDeleteDialog(item);
            }
        });

        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                // Only the in-memory item and the visible dot change, before the detail screen
                // opens. A later rebind also reads status 1, so the row stays read without any
                // reload.
                if (item.getStatus() == 2) {  // 未读 改为已读
                    item.setStatus(1);
                    holder.setVisibility(R.id.message_unread_sign, View.GONE);
                }
                Bundle bundle = new Bundle();
                // The whole item goes into the Bundle as a Serializable under the key "data",
                // which is where MessageDetailActivity has to read it from.
                bundle.putSerializable("data", item);
                Go2Util.startDetailActivity(context, MessageDetailActivity.class, bundle);
            }
        });
    }

    /**
     * The submit and cancel handlers are attached inside onShow, so they exist only once the
     * dialog is on screen. Cancel adds no action of its own.
     */
    private void showDeleteDialog(final MessageBean.ListBean item) {
        final CustomDialog dialog = new CustomDialog(context, "温馨提示", "请确认是否删除？", "取消", "确定");
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                dialog.setDialogEventClickListener(new CustomDialog.DialogEventClickListener() {
                    @Override
                    public void onSubmit() {
                        LinkedHashMap<String, String> params = new LinkedHashMap<>();
                        // The delete request carries the message id and the agent id held in
                        // Variable.AGENT_ID.
                        params.put("id", item.getId());
                        params.put("agentId", Variable.AGENT_ID);
                        UserHttpMgr.deleteMessage(params, new IHttpResponse<JsonObject>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                CustomToast.getInstance(MessageAdapter.this.context).showToast("删除失败");
                            }

                            @Override
                            public void onNext(JsonObject object) {
                                // Both outcomes show the server's "msg" text. Only a successful
                                // reply removes the row, and it is removed by the item object
                                // rather than by position, so a list that shifted while the
                                // request was pending still loses the right entry.
                                if (JsonUtils.isSuccessful(object)) {
                                    CustomToast.getInstance(MessageAdapter.this.context).showToast(JsonUtils.getString(object, "msg"));  // 删除成功
                                    dataList.remove(item);
                                    notifyDataSetChanged();
                                } else {
                                    CustomToast.getInstance(MessageAdapter.this.context).showToast(JsonUtils.getString(object, "msg"));
                                }
                            }
                        });
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        });
        // context is cast to Activity, so this adapter must be created with an Activity or this
        // line throws ClassCastException. The dialog is skipped while that Activity is finishing,
        // so no window is attached to a closing screen.
        if (!((Activity) context).isFinishing()) {
            dialog.show();
        }
    }
}

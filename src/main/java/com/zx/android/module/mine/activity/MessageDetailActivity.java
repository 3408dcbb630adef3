/*
 * Displays one message passed in the intent's "data" extra as a serialized MessageBean.ListBean.
 * It reports the message to the server through updateMessageStatus and lets the user delete it.
 * readIntentExtras stores the message, and initData fills the labels from it and sends the status
 * request. Deleting goes through a confirmation dialog. On a successful response the screen posts
 * RxBean 1014 with the message id, which makes MessageActivity reload its list, and then finishes.
 */
package com.zx.android.module.mine.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zx.android.R;
import com.zx.android.base.BaseActivity;
import com.zx.android.bean.MessageBean;
import com.zx.android.callback.IHttpResponse;
import com.zx.android.common.Variable;
import com.zx.android.dialog.CustomDialog;
import com.zx.android.http.UserHttpMgr;
import com.zx.android.rx.RxBean;
import com.zx.android.rx.RxBus;
import com.zx.android.utils.AntiShakeUtils;
import com.zx.android.utils.JsonUtils;
import com.zx.android.widget.CustomToast;

import java.util.LinkedHashMap;

public class MessageDetailActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backButton;
    private TextView titleView;
    private ImageView deleteButton;
    private TextView nameView;
    private TextView timeView;
    private TextView messageTitleView;
    private TextView contentView;
    /**
     * Message shown on this screen, taken from the "data" extra. It stays null when there is no
     * extra bundle or no "data" entry, and in that case initData shows nothing.
     */
    private MessageBean.ListBean messageBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        initViews();
        initListeners();
        initData();
    }

    @Override
    protected void readIntentExtras() {
        super.readIntentExtras();
        if (extraBundle == null) {
            return;
        }

        // The cast throws ClassCastException if "data" holds any other Serializable type.
        messageBean = (MessageBean.ListBean) extraBundle.getSerializable("data");
    }

    @Override
    protected void initViews() {
        backButton = (ImageView) findViewById(R.id.action_bar_back);
        titleView = (TextView) findViewById(R.id.action_bar_title);
        backButton.setVisibility(View.VISIBLE);
        titleView.setText("消息");

        deleteButton = (ImageView) findViewById(R.id.message_detail_delete);
        nameView = (TextView) findViewById(R.id.message_detail_name);
        timeView = (TextView) findViewById(R.id.message_detail_time);
        messageTitleView = (TextView) findViewById(R.id.message_detail_title);
        contentView = (TextView) findViewById(R.id.message_detail_content);
    }

    @Override
    protected void initListeners() {
        backButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Without a message, the labels keep their layout defaults and no status request is sent.
        if (messageBean == null)
            return;

        // A recipient value of 2 shows a customer-service label with the creator's name. Any other
        // value shows the fixed system-notice label.
        if (messageBean.getmRecipient() == 2) {
            nameView.setText("客服 - " + messageBean.getCreateName());
        } else {
            nameView.setText("系统 - 通知");
        }

        timeView.setText(messageBean.getCreateTime());
        messageTitleView.setText(messageBean.getmTitle());
        contentView.setText(messageBean.getmContent());

        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("id", messageBean.getId());
        map.put("agentId", Variable.AGENT_ID);
        // Sends the message id and agent id as soon as the detail is filled in. All three
        // callbacks are empty, so the response and any failure are ignored and nothing on screen
        // changes.
        UserHttpMgr.updateMessageStatus(map, new IHttpResponse<JsonObject>() {
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(JsonObject resultData) {
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Clicks that AntiShakeUtils rejects are dropped before any action runs.
        if(AntiShakeUtils.isInvalidClick(v))
            return;

        switch (v.getId()) {
            case R.id.action_bar_back:
                this.finish();
                break;

            case R.id.message_detail_delete:
                showDeleteDialog(messageBean);
                break;
        }
    }

    /**
     * Builds a confirm dialog with a title, a prompt, a cancel label and a confirm label. The
     * click listener is attached in onShow, so confirm and cancel are handled only once the dialog
     * is actually displayed. Cancel does nothing extra.
     */
    private void showDeleteDialog(final MessageBean.ListBean bean) {
        final CustomDialog dialog = new CustomDialog(context, "温馨提示", "请确认是否删除？", "取消", "确定");
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                dialog.setDialogEventClickListener(new CustomDialog.DialogEventClickListener() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onSubmit() {
                        // On confirm, the delete request carries the message id and the agent id,
                        // the same keys used for the status update.
                        LinkedHashMap<String, String> map = new LinkedHashMap<>();
                        map.put("id", bean.getId());
                        map.put("agentId", Variable.AGENT_ID);
                        UserHttpMgr.deleteMessage(map, new IHttpResponse<JsonObject>() {
                            @Override
                            public void onError(Throwable e) {
                                // A network or parsing error only shows a "delete failed" toast;
                                // the screen stays open.
                                CustomToast.getInstance(context).showToast("删除失败");
                            }

                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onNext(JsonObject resultData) {
                                // Both branches toast the server's "msg" text. Only a response
                                // that JsonUtils.isSuccessful accepts posts the refresh event and
                                // closes the screen.
                                if (JsonUtils.isSuccessful(resultData)) {
                                    CustomToast.getInstance(context).showToast(JsonUtils.getString(resultData, "msg"));
                                    // If the activity is already finishing, it stops here, so the
                                    // 1014 event is not posted and MessageActivity is not told to
                                    // reload.
                                    if (((Activity) context).isFinishing()) return;

                                    // Key 1014 is the value MessageActivity listens for. It checks
                                    // only that the value is a String, here the deleted message's
                                    // id, and then reloads from page 1.
                                    RxBus.getDefault().post(RxBean.instance(1014, bean.getId()));
                                    MessageDetailActivity.this.finish();
                                } else {
                                    CustomToast.getInstance(context).showToast(JsonUtils.getString(resultData, "msg"));
                                }
                            }
                        });

                    }
                });
            }
        });

        // Skips showing the dialog when the activity is already finishing, because Android can
        // throw when a dialog is shown on a window that is being torn down.
        if(((Activity)context).isFinishing())
            return;

        dialog.show();
    }

}

/*
 * Shows notes with the author's avatar, name, content and creation time. The name is the nickname,
 * or the phone number when the nickname is empty. The current user's own notes show a delete
 * control that passes the note id to OnEventClickListener. Other notes show a zan icon and count,
 * and tapping it calls updateZan. That method sends ExamHttpMgr.updateZanNum and, once the reply
 * has code 0, flips the item's flag, moves its count and redraws the row if it still shows that
 * note.
 */
package com.zx.android.module.exam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zx.android.R;
import com.zx.android.bean.CloudNoteBean;
import com.zx.android.callback.IHttpResponse;
import com.zx.android.common.Variable;
import com.zx.android.http.ExamHttpMgr;
import com.zx.android.listener.OnClickEffectiveListener;
import com.zx.android.utils.DateConvertUtil;
import com.zx.android.utils.ImageLoaderUtil;
import com.zx.android.utils.JsonUtils;
import com.zx.android.utils.ResourceUtils;
import com.zx.android.utils.StringUtils;
import com.zx.android.utils.Util;
import com.zx.android.views.RoundImageView;
import com.zx.android.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zx.android.views.recyclerview.adapter.RVBaseViewHolder;

import java.util.LinkedHashMap;

/**
 * 名称：笔记adapter
 */
public class CloudNoteAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {

    /**
     * Must be set before a delete control is tapped, because it is called without a null check.
     */
    private OnEventClickListener eventClickListener;

    public void setOnEventClickListener(OnEventClickListener eventClickListener) {
        this.eventClickListener = eventClickListener;
    }

    public interface OnEventClickListener {

        public void deleteCloudNote(String id);

    }

    public CloudNoteAdapter(Context context) {
        super(context);
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_cloud_note, parent, false);
        return new RVBaseViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);

        if (dataList == null || dataList.size() == 0) {
            return;
        }

        final CloudNoteBean.ListBean item = (CloudNoteBean.ListBean) dataList.get(position);
        if (item == null) {
            return;
        }

        // The avatar and name are set only when the note carries user info.
        if (item.getUser() != null) {
            final RoundImageView userImageView = (RoundImageView) holder.retrieveView(R.id.cloud_note_user_img);
            // The avatar is requested at 28dp square, converted to pixels.
            ImageLoaderUtil.loadingImg(context, item.getUser().getPortrait(), userImageView, Util.dip2px(28), Util.dip2px(28));
            if (StringUtils.isEmpty(item.getUser().getNickName())) {
                holder.setTextView(R.id.cloud_note_user_name, item.getUser().getUserPhone());
            } else {
                holder.setTextView(R.id.cloud_note_user_name, item.getUser().getNickName());
            }
        }

        holder.setTextView(R.id.cloud_note_content, item.getContent());

        // An empty time clears the text so a recycled row does not show an older note's time.
        if (!StringUtils.isEmpty(item.getCreateTime())) {
            holder.setTextView(R.id.cloud_note_time, DateConvertUtil.getStandardTime(item.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
        } else {
            holder.setTextView(R.id.cloud_note_time, "");
        }

        if (item.isCurrentUserNote()) {
            // Both branches set both visibilities, so a recycled row switches correctly between
            // the delete control and the zan control.
            holder.setVisibiity(R.id.cloud_note_user_zan, false);
            holder.setVisibiity(R.id.cloud_note_delete, true);
            holder.setOnClickListener(R.id.cloud_note_delete, new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    // A note with no id cannot be deleted, so the tap is ignored.
                    if (StringUtils.isEmpty(item.getId())) {
                        return;
                    }
                    eventClickListener.deleteCloudNote(item.getId());
                }
            });
        } else {
            holder.setVisibiity(R.id.cloud_note_user_zan, true);
            holder.setVisibiity(R.id.cloud_note_delete, false);

            final ImageView zanImage = (ImageView) holder.retrieveView(R.id.cloud_note_user_zan_img);
            final TextView zanNumView = (TextView) holder.retrieveView(R.id.cloud_note_user_zan_num);
            // Tags the count view with the note bound to it. The async reply in updateZan compares
            // this tag to see whether the recycled view still shows the same note.
            zanNumView.setTag(R.id.cloud_note_user_zan_num, item);

            // flag true is drawn as an unselected icon with grey text, and false as a selected
            // icon in the theme colour. The reply handler uses the same mapping.
            if (item.isFlag()) {
                zanImage.setSelected(false);
                zanNumView.setTextColor(ResourceUtils.getColor(R.color.color_939393));
            } else {
                zanImage.setSelected(true);
                zanNumView.setTextColor(ResourceUtils.getColor(R.color.base_theme_color));
            }
            zanNumView.setText("" + item.getZanNum());

            holder.setOnClickListener(R.id.cloud_note_user_zan, new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    updateZan(item, zanImage, zanNumView);
                }
            });
        }

    }

    /**
     * Sends type "0" when the flag is true and "1" otherwise, along with the note id and agentId.
     * The item and views change only when the reply has code 0; errors and other codes leave both
     * as they were.
     */
    private void updateZan(final CloudNoteBean.ListBean item, final ImageView zanImage, final TextView zanNumView) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("id", item.getId());
        if (item.isFlag()) {
            params.put("type", "0");
        } else {
            params.put("type", "1");
        }
        params.put("agentId", Variable.AGENT_ID);
        ExamHttpMgr.updateZanNum(params, new IHttpResponse<JsonObject>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(JsonObject jsonObject) {
                int code = JsonUtils.getInt(jsonObject, "code");
                JsonUtils.getString(jsonObject, "msg");
                if (code == 0) {
                    // When the row has been rebound to another note, the model is still updated
                    // but the views are left alone, so the next bind draws the new state.
                    boolean shown = zanNumView.getTag(R.id.cloud_note_user_zan_num) == item;
                    if (item.isFlag()) {
                        item.setFlag(false);
                        // The count moves by one, e.g. 5 goes to 6 here or to 4 in the other branch.
                        item.setZanNum(item.getZanNum() + 1);
                    } else {
                        item.setFlag(true);
                        item.setZanNum(item.getZanNum() - 1);
                    }
                    if (shown) {
                        // Applies the same flag-to-look mapping as onBindViewHolder, using the
                        // flag just flipped.
                        zanImage.setSelected(!item.isFlag());
                        zanNumView.setTextColor(ResourceUtils.getColor(item.isFlag() ? R.color.color_939393 : R.color.base_theme_color));
                        zanNumView.setText("" + item.getZanNum());
                    }
                }
            }
        });
    }

}

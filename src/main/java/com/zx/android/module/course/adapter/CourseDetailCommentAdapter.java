/*
 * Plain RecyclerView adapter over its own comment list, changed only through clearData and
 * appendData, each of which triggers a full refresh. Row filling lives in the static bind, so
 * CourseCommentAdapter can reuse it on its own holders.
 */
package com.zx.android.module.course.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zx.android.R;
import com.zx.android.bean.CourseCommentBean;
import com.zx.android.utils.ImageLoaderUtil;
import com.zx.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/** Comments shown inside a course's or package's detail; {@link #bind} draws one comment row for every comment list. */
public class CourseDetailCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<CourseCommentBean> comments = new ArrayList<>();

    public CourseDetailCommentAdapter(Context context) {
        this.context = context;
    }

    public void clearData() {
        comments.clear();
        notifyDataSetChanged();
    }

    public void appendData(List<CourseCommentBean> list) {
        // A null list adds nothing but still triggers a refresh.
        if (list != null) comments.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the row.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_course_comment_layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bind(context, holder.itemView, comments.get(position));
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    /**
     * Looks up each field by id in the row and fills it: the portrait goes into the avatar, and
     * the name is the nickname or, when that is empty, the user's phone; score, time and content
     * follow. The score text is the number followed by a string resource, so a score of 4 gives
     * "4" plus that suffix.
     */
    static void bind(Context context, View row, CourseCommentBean bean) {
        ImageLoaderUtil.loadingImg(context, bean.getPortrait(), (ImageView) row.findViewById(R.id.item_course_comment_avatar));
        ((TextView) row.findViewById(R.id.item_course_comment_name)).setText(StringUtils.isEmpty(bean.getNickName()) ? bean.getUserPhone() : bean.getNickName());
        ((TextView) row.findViewById(R.id.item_course_comment_score)).setText(bean.getScore() + context.getString(R.string.course_detail_score));
        ((TextView) row.findViewById(R.id.item_course_comment_time)).setText(bean.getCreateTime());
        ((TextView) row.findViewById(R.id.item_course_comment_content)).setText(bean.getContent());
    }
}

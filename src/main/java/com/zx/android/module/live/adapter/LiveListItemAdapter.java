/*
 * Lists the classes of one class-type group as cards with a cover image, class name, teacher and
 * live title. The cover size is computed once in the constructor from the screen width, then
 * applied to every card as layout params and passed as the size to load. Tapping a card that has a
 * class id sends a user with no token to login; otherwise it opens the live detail screen with the
 * class id and live id.
 */
package com.zx.android.module.live.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zx.android.R;
import com.zx.android.bean.LiveListBean;
import com.zx.android.common.Variable;
import com.zx.android.module.live.Activity.LiveDetailActivity;
import com.zx.android.utils.Go2Util;
import com.zx.android.utils.ImageLoaderUtil;
import com.zx.android.utils.StringUtils;
import com.zx.android.views.roundedimageview.RoundedImageView;

import java.util.List;

public class LiveListItemAdapter extends RecyclerView.Adapter<LiveListItemAdapter.ViewHolder> {
    private Context context;
    private List<LiveListBean.DataBean.ClassListBean> classList;
    private int imageWidth = 0;
    private int imageHeight = 0;
    public LiveListItemAdapter(Context context) {
        this.context = context;
        // The cover is 43% of Variable.WIDTH wide and 54% of that tall, with each cast truncating:
        // a width of 1080 gives 464 by 250.
        imageWidth = (int) (Variable.WIDTH * 0.43);
        imageHeight = (int) (imageWidth * 0.54);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_live_fragment_list2, parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (classList == null || classList.size() <= 0){
            return;
        }
        final LiveListBean.DataBean.ClassListBean classItem = classList.get(position);
        // The size is applied only when layout params exist; without them the view keeps its
        // layout size, while the loader is still asked for imageWidth by imageHeight.
        final ViewGroup.LayoutParams params = holder.image.getLayoutParams();
        if (params != null) {
            params.width = imageWidth;
            params.height = imageHeight;
            holder.image.setLayoutParams(params);
        }
        ImageLoaderUtil.loadingImg(context,classItem.getCoverUrl(),holder.image,imageWidth,imageHeight);
        holder.nameView.setText(classItem.getClassName());
        // String.valueOf turns a null teacher name into the text "null" instead of throwing.
        holder.teacherView.setText(String.valueOf(classItem.getTName()));
        holder.titleView.setText(classItem.getLiveName());
        holder.clickBody.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing or empty class id makes the tap do nothing, and this check comes
                // before the login check, so such a card never prompts a login.
                if (classItem.getClassId() == null || StringUtils.isEmpty(classItem.getClassId())){
                    return;
                }
                if (StringUtils.isEmpty(Variable.USER_TOKEN)) {
                    Go2Util.goLoginActivity(context, context.getClass().getName());
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("live_classid", classItem.getClassId());
                bundle.putString("live_id",classItem.getLiveId());
                Go2Util.startDetailActivity(context, LiveDetailActivity.class, bundle);
            }
        });
    }

    @Override
    public int getItemCount() {
        return classList== null ?0:classList.size();
    }

    /**
     * Keeps the given list itself; a null argument leaves the current list as it is.
     */
    public void appendData(List<LiveListBean.DataBean.ClassListBean> classList) {
        if (classList == null) {
            return;
        }
        this.classList = classList;
        notifyDataSetChanged();
    }

    /**
     * Empties the list object that appendData stored, which is the caller's list; before any
     * appendData it does nothing.
     */
    public void clearData() {
        if (classList == null) {
            return;
        }
        classList.clear();
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout clickBody;
        RoundedImageView image;
        TextView nameView;
        TextView teacherView;
        TextView titleView;
        public ViewHolder(View viewItem) {
            super(viewItem);
            clickBody = viewItem.findViewById(R.id.live_list_click_body);
            image = viewItem.findViewById(R.id.live_list_img);
            nameView = viewItem.findViewById(R.id.live_list_name);
            teacherView = viewItem.findViewById(R.id.live_list_teacher);
            titleView = viewItem.findViewById(R.id.live_list_title);
        }
    }

}

/*
 * Feeds a nested ListView with the sub-sections of one practice bank section. Each row shows a
 * title, a brief built from two of the item's counts, and either an arrow icon or a lock icon.
 * Rows are inflated once and then reused through a ViewHolder kept in the view's tag. A click on a
 * locked row opens the subject-choice dialog. Any other click starts PracticeDetailActivity with a
 * Bundle of mode, ids and title. A row counts as locked when validation is false and the item's
 * isBuy is nonzero, and the same test is used for display and for clicks.
 */
package com.zx.android.module.exam.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zx.android.R;
import com.zx.android.bean.PracticeBankBean;
import com.zx.android.listener.OnClickEffectiveListener;
import com.zx.android.module.exam.activity.PracticeDetailActivity;
import com.zx.android.utils.Go2Util;
import com.zx.android.utils.ResourceUtils;
import com.zx.android.utils.Util;

import java.util.ArrayList;

/**
 * 模拟考试二级列表adapter
 */
public class PracticeBankItemListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<PracticeBankBean.DataBean.SectsBean.SubSectionDetailModelBean>
            items;
    /**
     * typeMode and sId are only passed on to the detail screen, while courseId also goes to the
     * subject dialog.
     */
    private int typeMode;
    private String sId;
    private String courseId;
    /**
     * When true, no row is shown or treated as locked, whatever its isBuy value.
     */
    private boolean validation;

    public PracticeBankItemListAdapter(Context context, ArrayList<PracticeBankBean
            .DataBean.SectsBean.SubSectionDetailModelBean> items, int typeMode,
                                       String sId, String courseId,
                                       boolean validation) {
        this.context = context;
        this.items = items;
        this.typeMode = typeMode;
        this.sId = sId;
        this.courseId = courseId;
        this.validation = validation;
    }

    @Override
    public int getCount() {
        // This returns the same value as items.size(), and items must not be null.
        return items.size()>0?items.size():0;
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row's position is used as its id.
        return i;
    }


    /**
     * Holds the four views found once for each inflated row, so recycled rows skip findViewById.
     */
    private static class ViewHolder {
        private TextView nameText, briefText;
        private ImageView moreIcon,passwordIcon;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        final ViewHolder holder;
        if (convertView == null) {
            // The row is inflated against the parent for its layout params but is not attached,
            // because the ListView attaches it itself.
            convertView = LayoutInflater.from(context).inflate(R.layout
                    .item_practice_bank_type2, viewGroup, false);
            holder = new ViewHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id
                    .item_practice_bank_type2_name);
            holder.briefText = (TextView) convertView.findViewById(R.id
                    .item_practice_bank_type2_brief);
            holder.moreIcon = (ImageView) convertView.findViewById(R.id
                    .item_practice_bank_type2_more);

            holder.passwordIcon = (ImageView) convertView.findViewById(R.id
                    .item_practice_bank_type2_password);

            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        final PracticeBankBean.DataBean.SectsBean.SubSectionDetailModelBean bean =
                items.get(position);
        holder.nameText.setText(bean.getEStitle());
        holder.briefText.setText(String.format(ResourceUtils.getString(R.string
                .practice_bank_brief_tv), bean.getUserCount(), bean.getCount()));

        // Example: validation false with isBuy 1 shows the lock, and isBuy 0 shows the arrow. With
        // validation true the arrow always shows.
        if(!validation && bean.getIsBuy() != 0){
            //没有权限的显示密码图标
            holder.moreIcon.setVisibility(View.GONE);
            holder.passwordIcon.setVisibility(View.VISIBLE);
        }else{
            holder.moreIcon.setVisibility(View.VISIBLE);
            holder.passwordIcon.setVisibility(View.GONE);
        }

        // The listener is set again on every getView so that a recycled row acts on its current
        // bean and not on the one it showed before.
        convertView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if(!validation && bean.getIsBuy() != 0){
                    Util.showChooseSubjectDialog(context,courseId,1);
                }else{
                    // These keys and values match those that PracticeBankSortAdapter sends when a
                    // leaf section is clicked.
                    Bundle bundle = new Bundle();
                    bundle.putInt("type_mode",typeMode);
                    bundle.putString("id",bean.getId());
                    bundle.putString("title",bean.getEStitle());
                    bundle.putString("sId",sId);
                    bundle.putString("courseId",courseId);
                    Go2Util.startDetailActivity(context,PracticeDetailActivity.class,bundle);
                }
            }
        });

        return convertView;
    }
}

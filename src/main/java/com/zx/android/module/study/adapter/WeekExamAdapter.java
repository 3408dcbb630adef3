/*
 * Binds each weekly exam row of a RecyclerView: it sizes the cover image from the screen width,
 * fills in the date, name and issue number, and sets a click action. A click on the first row,
 * when its extend1 is "1" and the shared DataBean flag is set, opens a GoWeekExamDialog whose
 * submit button starts WeekExamDetailActivity for the whole week. Any other click opens
 * WeekExamReportActivity for that row's id. The DataBean given at construction supplies the flag
 * and week id for every row.
 */
package com.zx.android.module.study.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zx.android.R;
import com.zx.android.bean.WeekExamBean;
import com.zx.android.common.Variable;
import com.zx.android.dialog.GoWeekExamDialog;
import com.zx.android.listener.OnClickEffectiveListener;
import com.zx.android.module.study.activity.WeekExamDetailActivity;
import com.zx.android.module.study.activity.WeekExamReportActivity;
import com.zx.android.utils.DateConvertUtil;
import com.zx.android.utils.Go2Util;
import com.zx.android.utils.Util;
import com.zx.android.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zx.android.views.recyclerview.adapter.RVBaseViewHolder;

public class WeekExamAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {

    /**
     * Week-level data shared by all rows; only the first-row dialog path reads it, for its flag
     * and week info id.
     */
    private WeekExamBean.DataBean dataBean;
    /**
     * Replaced by a new dialog on each click that takes the dialog path.
     */
    private GoWeekExamDialog examDialog;

    public WeekExamAdapter(Context c, WeekExamBean.DataBean dataBean) {
        super(c);
        this.dataBean = dataBean;
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int position, boolean hasHeader) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_week_exam, viewGroup, false);
        return new RVBaseViewHolder(view);
    }

    /**
     * Holds the image view of the row bound most recently, since each bind overwrites it.
     */
    private ImageView weekExamImage;

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, final int position, boolean hasHeader) {
        super.onBindViewHolder(holder, position, hasHeader);
        // Rows come from the base class dataList and are cast to WeekListBean; a null row is left
        // unbound.
        final WeekExamBean.DataBean.WeekListBean weekListBean = (WeekExamBean.DataBean.WeekListBean) dataList.get(position);
        if (weekListBean == null) {
            return;
        }
        // The cover is 26.4% of Variable.WIDTH wide and 1.34 times as tall, e.g. WIDTH 1000 gives
        // 264 wide and 353 high after truncation.
        double imageWidth = Variable.WIDTH * 0.264d;

        Util.dip2px((int) imageWidth);
        imageWidth = (int) imageWidth;
        weekExamImage = (ImageView) holder.retrieveView(R.id.week_exam_image);
        ViewGroup.LayoutParams layoutParams = weekExamImage.getLayoutParams();
        layoutParams.width = (int) imageWidth;
        layoutParams.height = (int) (imageWidth * 1.34d);

        weekExamImage.setLayoutParams(layoutParams);

        holder.setTextView(R.id.week_exam_time, weekListBean.getExamName());
        // The time view shows getCreateName converted by DateConvertUtil with the pattern
        // yyyy-MM-dd.
        holder.setTextView(R.id.week_exam_time, DateConvertUtil.getStandardTime(weekListBean.getCreateName(), "yyyy-MM-dd"));
        holder.setTextView(R.id.week_exam_name, weekListBean.getExamName());
        // The issue label is one-based, so position 0 shows 第1期.
        holder.setTextView(R.id.week_exam_array, "第" + String.valueOf(position + 1) + "期");

        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // position is checked first, so only row 0 reaches the equals call; for that row
                // getExtend1 must be non-null.
                if (position == 0 && weekListBean.getExtend1().equals("1") && dataBean.isFlog()) {
                    examDialog = new GoWeekExamDialog(context);
                    // The submit/cancel listener is attached when the dialog is shown, not when it
                    // is built.
                    examDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialog) {
                            examDialog.setDialogEventClickListener(new GoWeekExamDialog.DialogEventClickListener() {
                                @Override
                                public void onSubmit() {
                                    Bundle bundle = new Bundle();
                                    // The detail screen gets the week id from the shared DataBean,
                                    // with type_mode 0 and api 1.
                                    bundle.putString("weekinfoid", dataBean.getWeekInfoId());
                                    bundle.putInt("type_mode", 0);
                                    bundle.putInt("api", 1);
                                    Go2Util.startDetailActivity(context, WeekExamDetailActivity.class, bundle);
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                        }
                    });
                    // The context must be an Activity for this cast; the dialog is not shown if
                    // that Activity is already finishing.
                    if (!((Activity) context).isFinishing()) {
                        examDialog.show();
                    }
                } else {
                    // The report screen gets this row's id and first_report 2.
                    Bundle bundle = new Bundle();
                    bundle.putString("list_id", weekListBean.getId());
                    bundle.putInt("first_report", 2);
                    Go2Util.startDetailActivity(context, WeekExamReportActivity.class, bundle);
                }
            }
        });
    }
}

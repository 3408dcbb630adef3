/*
 * Lists the exams in a category by name. Tapping a row posts a bus event with key 1000 that
 * carries that exam's bean, so the reaction to the tap lies with whoever subscribes to key 1000,
 * not with the adapter. Items come from the base adapter's dataList and must be AppExamDtoBean.
 */
package com.zx.android.module.exam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zx.android.R;
import com.zx.android.bean.ChooseExamBean;
import com.zx.android.listener.OnClickEffectiveListener;
import com.zx.android.rx.RxBean;
import com.zx.android.rx.RxBus;
import com.zx.android.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zx.android.views.recyclerview.adapter.RVBaseViewHolder;

public class ChooseExamRightAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {

    public ChooseExamRightAdapter(Context context) {
        super(context);
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_subject_content_right, parent, false);
        return new RVBaseViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);

        // Binding does nothing while there is no data, so get(position) is never called on an
        // empty list.
        if (dataList == null || dataList.size() == 0) {
            return;
        }

        final ChooseExamBean.DataBean.AppExamDtoBean examBean = (ChooseExamBean.DataBean.AppExamDtoBean) dataList.get(position);
        if (examBean == null) {
            return;
        }

        holder.setTextView(R.id.subject_content_tv, examBean.getName());

        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Posts the bean captured at bind time, so the event names the exam shown in the
                // tapped row.
                RxBus.getDefault().post(RxBean.instance(1000, examBean));
            }
        });
    }

}

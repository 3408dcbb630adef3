/*
 * Lets the user pick one exam course from a list, or ask to switch subject or exam, and reports
 * the choice through DialogEventClickListener. The constructor inflates the layout, builds the
 * list adapter and registers the click handlers. initData then gives the same list to the
 * examCourses field and to the adapter, so a row position maps straight to an entry of
 * examCourses. Every handled action calls the listener and then dismisses, so the listener must be
 * set before the dialog is shown.
 */
package com.zx.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zx.android.R;
import com.zx.android.bean.ChooseExamBean;
import com.zx.android.utils.AntiShakeUtils;

import java.util.ArrayList;
import java.util.List;

public class ChooseExamDialog extends Dialog implements View.OnClickListener {
    private TextView switchSubjectView;
    private TextView switchExamView;
    private ListView subjectList;
    private Context context;
    /**
     * The same list the adapter shows. onItemClick indexes it by row position, so it must stay in
     * step with the adapter's items.
     */
    List<ChooseExamBean.DataBean.AppExamDtoBean.AppCourseDtoBean> examCourses;
    private ExamSubjectAdapter adapter;
    private DialogEventClickListener eventListener;

    public ChooseExamDialog(Context context) {
        super(context, R.style.ObjectInformationActivityDialog);
        super.setContentView(R.layout.dialog_choose_exam_layout);
        this.context = context;
        initViews();
    }

    protected void initViews() {
        subjectList = (ListView) this.findViewById(R.id.exam_subject_list);
        switchSubjectView = (TextView) this.findViewById(R.id.switch_subject);
        switchExamView = (TextView) this.findViewById(R.id.switch_exam);
        switchSubjectView.setOnClickListener(this);
        switchExamView.setOnClickListener(this);
        adapter = new ExamSubjectAdapter(context);
        subjectList.setAdapter(adapter);
        subjectList.setDividerHeight(0);
        subjectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                eventListener.currentSubject(examCourses.get(i));
                dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (AntiShakeUtils.isInvalidClick(v))
            return;
        // Only the two switch views are registered with this listener. Any other id falls through
        // to the dismiss below.
        switch (v.getId()) {
            case R.id.switch_subject:
                eventListener.chooseSubject();
                break;
            case R.id.switch_exam:
                eventListener.chooseExam();
                break;
        }
        dismiss();
    }

    /**
     * Null or empty lists are ignored, leaving the previous field and adapter contents in place;
     * otherwise the list replaces both. For example, calling this with an empty list after a
     * three-course list keeps showing the three courses.
     */
    public void initData(List<ChooseExamBean.DataBean.AppExamDtoBean.AppCourseDtoBean> examCourses) {
        if (examCourses != null && examCourses.size() > 0) {
            this.examCourses = examCourses;
            adapter.appendData(examCourses);
        }
    }

    public void setDialogEventClickListener(DialogEventClickListener listener) {
        this.eventListener = listener;
    }

    class ExamSubjectAdapter extends BaseAdapter {
        private Context context;
        private List<ChooseExamBean.DataBean.AppExamDtoBean.AppCourseDtoBean> items = new ArrayList<>();

        public ExamSubjectAdapter(Context context) {
            this.context = context;

        }

        /**
         * Despite the name, this clears the old items before adding, so each call replaces the
         * list rather than extending it. A null list changes nothing.
         */
        public void appendData(List list) {
            if (list == null) return;
            items.clear();
            items.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items != null && items.size() > 0 ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused. A fresh view is inflated, and its name TextView cached in a
            // SubjectViewHolder tag, only when convertView is null; a recycled view reuses the
            // tagged holder, so findViewById runs once per row view.
            ChooseExamBean.DataBean.AppExamDtoBean.AppCourseDtoBean course = (ChooseExamBean.DataBean.AppExamDtoBean.AppCourseDtoBean) getItem(position);
            SubjectViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.dialog_choose_exam_item_layout, null);
                holder = new SubjectViewHolder();
                holder.nameText = (TextView) convertView.findViewById(R.id.exam_subject_name);
                convertView.setTag(holder);
            } else {
                holder = (SubjectViewHolder) convertView.getTag();
            }
            holder.nameText.setText(course.getName());
            return convertView;
        }

        class SubjectViewHolder {
            TextView nameText;
        }
    }

    public interface DialogEventClickListener {
        void chooseSubject();

        void chooseExam();

        void currentSubject(ChooseExamBean.DataBean.AppExamDtoBean.AppCourseDtoBean course);
    }
}

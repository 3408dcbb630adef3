/*
 * Lists the courses of one purchased exam entry as text cells, and a tap turns the chosen course
 * into an exam selection and opens the main screen. The click builds a three-level ChooseExamBean
 * (exam type, then exam, then one course marked current) from the tapped course and the parent
 * DataBean given to the constructor. It stores the result as JSON under "choose_exam", posts an
 * RxBus event and starts MainActivity.
 */
package com.zx.android.module.mine.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zx.android.MainActivity;
import com.zx.android.R;
import com.zx.android.bean.AllBuyCourseBean;
import com.zx.android.bean.ChooseExamBean;
import com.zx.android.db.SQLiteManager;
import com.zx.android.rx.RxBean;
import com.zx.android.rx.RxBus;
import com.zx.android.utils.Go2Util;
import com.zx.android.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class AllCourseTextAdapter extends RecyclerView.Adapter<AllCourseTextAdapter.AllCourseTextHolder> {
    private List<AllBuyCourseBean.DataBean.ExCourseModelBean> courseList;

    private Context context;

    /**
     * The parent entry of every course in the list, which supplies the exam and exam-type ids and
     * names for the saved selection.
     */
    private AllBuyCourseBean.DataBean courseData;

    public AllCourseTextAdapter(Context context, List<AllBuyCourseBean.DataBean.ExCourseModelBean> courseList, AllBuyCourseBean.DataBean courseData) {
        this.context = context;
        this.courseList = courseList;
        this.courseData = courseData;
    }


    @NonNull
    @Override
    public AllCourseTextHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_mine_all_course_inside,viewGroup,false);
        return new AllCourseTextHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AllCourseTextHolder allCourseTextHolder, final int i) {
        allCourseTextHolder.text.setText(courseList.get(i).getCTitle());
        allCourseTextHolder.body.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<ChooseExamBean.DataBean.AppExamDtoBean.AppCourseDtoBean> appCourseList = new ArrayList<>();
                ChooseExamBean.DataBean.AppExamDtoBean.AppCourseDtoBean courseBean = new ChooseExamBean.DataBean.AppExamDtoBean.AppCourseDtoBean();
                // Both the course's eiId and the exam's id take the parent entry's id, which ties
                // the single course to the single exam in the saved record.
                courseBean.setEiId(courseData.getId());
                courseBean.setId(courseList.get(i).getId());
                courseBean.setName(courseList.get(i).getCTitle());
                // The course is flagged as current because it is the only course in the selection
                // being saved.
                courseBean.setCurrentSubject(true);
                appCourseList.add(courseBean);
                ChooseExamBean.DataBean.AppExamDtoBean appExamBean  = new ChooseExamBean.DataBean.AppExamDtoBean();
                appExamBean.setAppCourseDto(appCourseList);
                appExamBean.setId(courseData.getId());
                appExamBean.setName(courseData.getEiTitle());
                ArrayList<ChooseExamBean.DataBean.AppExamDtoBean> appExamList = new ArrayList<>();
                appExamList.add(appExamBean);
                ChooseExamBean.DataBean examBean = new ChooseExamBean.DataBean();
                examBean.setAppExamDto(appExamList);
                // The top level takes the entry's etId as its id and the entry's etType as its
                // name.
                examBean.setId(courseData.getEtId());
                examBean.setName(courseData.getEtType());
                // The record is written before the event is posted and MainActivity is started, so
                // a handler that reads choose_exam after the event sees this selection.
                SQLiteManager.saveList("choose_exam", JsonUtils.toJson(examBean));
                RxBus.getDefault().post(RxBean.instance(1013,0));
                Go2Util.startDetailActivity(context, MainActivity.class, null);
            }
        });
    }

    @Override
    public int getItemCount() {
        // There is one cell per course model of the parent entry.
        return courseList.size();
    }

    static class AllCourseTextHolder extends RecyclerView.ViewHolder{
        private TextView text;

        private LinearLayout body;

        public AllCourseTextHolder(View view) {
            super(view);
            text = view.findViewById(R.id.all_course_inside_text);
            body = view.findViewById(R.id.all_course_inside_body);
        }
    }
}

/*
 * Lets the user tick subjects of the exam whose id came in the extras, then stores them with the
 * saved exam choice and goes to the main screen. On start it reads the "choose_exam" record
 * written by ChooseExamActivity, keeps its first exam entry, and starts a list refresh. onLoadMore
 * then fetches the subjects and pre-ticks those already saved on that entry. Toggles arrive as
 * RxBus events with key 1002 and keep selectedSubjects in step, and the confirm button shows only
 * while that list is non-empty. Confirming rewrites the record with the ticked subjects, posts key
 * 1003 so ChooseExamActivity closes, opens MainActivity and finishes.
 */
package com.zx.android.module.exam.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.zx.android.MainActivity;
import com.zx.android.R;
import com.zx.android.base.BaseActivity;
import com.zx.android.bean.ChooseExamBean;
import com.zx.android.bean.ChooseSubjectBean;
import com.zx.android.callback.IHttpResponse;
import com.zx.android.common.Variable;
import com.zx.android.db.SQLiteManager;
import com.zx.android.http.ExamHttpMgr;
import com.zx.android.log.RLog;
import com.zx.android.module.exam.adapter.ChooseSubjectAdapter;
import com.zx.android.rx.RxBean;
import com.zx.android.rx.RxBus;
import com.zx.android.utils.AntiShakeUtils;
import com.zx.android.utils.JsonUtils;
import com.zx.android.utils.ResourceUtils;
import com.zx.android.utils.StringUtils;
import com.zx.android.utils.Util;
import com.zx.android.views.recyclerview.RecyclerViewLayout;
import com.zx.android.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zx.android.views.recyclerview.listener.RecyclerListener;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * ChooseSubjectActivity<br/>
 * 选择科目界面
 */
public class ChooseSubjectActivity extends BaseActivity implements View.OnClickListener, RecyclerDataLoadListener {

    private ImageView backButton;
    private TextView titleView;
    private TextView confirmView;
    private ChooseSubjectAdapter adapter;
    private RecyclerViewLayout listLayout;
    /**
     * 考试id
     */
    private String examId;
    /**
     * 从数据库读取的已选择的考试信息
     */
    private ChooseExamBean.DataBean.AppExamDtoBean selectedExamDto;
    /**
     * 从数据库读取的已选择的考试信息
     */
    private ChooseExamBean.DataBean examBean;

    /**
     * 已经点击选择的课程
     */
    private ArrayList<ChooseSubjectBean.DataBean> selectedSubjects = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_subject);
        initViews();
        initListeners();
        initData();
    }

    @Override
    protected void readIntentExtras() {
        super.readIntentExtras();
        // examId stays null when there are no extras. It is sent as eiId in the subject request
        // and stored on each saved course.
        if (extraBundle == null) {
            return;
        }
        examId = extraBundle.getString("id");
    }

    @Override
    protected void initViews() {
        backButton = findViewById(R.id.action_bar_back);
        titleView = findViewById(R.id.action_bar_title);
        confirmView = findViewById(R.id.action_bar_right);
        backButton.setVisibility(View.VISIBLE);
        titleView.setText(ResourceUtils.getString(R.string.choose_subject_title));
        confirmView.setText(ResourceUtils.getString(R.string.choose_subject_ok));
        listLayout = findViewById(R.id.choose_subject_rv);
    }

    @Override
    protected void initListeners() {
        backButton.setOnClickListener(this);
        confirmView.setOnClickListener(this);

        subscribeRxBean(new Consumer<RxBean>() {
            @Override
            public void accept(RxBean rxBean) throws Exception {
                if (rxBean.getKey() != 1002) {
                    return;
                }
                if (rxBean.getValue() == null || !(rxBean.getValue() instanceof ChooseSubjectBean.DataBean)) {
                    return;
                }
                // 当点击选中和非选中之后重置选中列表和需要提交的bean对象
                ChooseSubjectBean.DataBean bean = (ChooseSubjectBean.DataBean) rxBean.getValue();
                // Membership decides the toggle, compared through the bean's equals. The same bean
                // posted twice is added and then removed.
                if (selectedSubjects.contains(bean)) {
                    selectedSubjects.remove(bean);
                } else {
                    selectedSubjects.add(bean);
                }
                if (selectedSubjects.size() > 0) {
                    Util.setVisibility(confirmView, View.VISIBLE);
                } else {
                    Util.setVisibility(confirmView, View.GONE);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // When nothing is stored, a blank record and a blank exam entry are used, so saving still
        // has objects to fill. An existing record supplies its first exam entry, whose course list
        // drives the pre-ticking in onLoadMore. setListLoadCall registers this activity as the
        // loader before the refresh starts.
        String _dbData = SQLiteManager.findListStr("choose_exam");
        if (StringUtils.isEmpty(_dbData)) {
            examBean = new ChooseExamBean.DataBean();
        } else {
            examBean = JsonUtils.fromJson(_dbData, ChooseExamBean.DataBean.class);
        }
        if (examBean.getAppExamDto() == null) {
            selectedExamDto = new ChooseExamBean.DataBean.AppExamDtoBean();
        } else {
            selectedExamDto = examBean.getAppExamDto().get(0);
        }

        adapter = new ChooseSubjectAdapter(context);
        listLayout.setAdapter(adapter);
        listLayout.setListLoadCall(this);
        listLayout.startRefresh();
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat clicks are rejected by AntiShakeUtils before the id switch.
        if (AntiShakeUtils.isInvalidClick(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.action_bar_back:
                finish();
                break;
            case R.id.action_bar_right:
                goToMain();
                break;
            default:
                break;
        }
    }

    /**
     * Saving happens first, so the record is written before key 1003 closes ChooseExamActivity and
     * MainActivity starts.
     */
    private void goToMain() {
        // 最后选择之后保存并退出
        saveSelectedSubjects();
        // 点击确定的通知
        RxBus.getDefault().post(RxBean.instance(1003));
        // 跳转到主页
        startAnimActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /**
     * 保存已经选择的课程列表
     */
    private void saveSelectedSubjects() {
        // Builds one course entry per ticked subject in selectedSubjects order, with the subject
        // id, CTitle as name and examId as eiId. It then replaces the exam entry's whole course
        // list, so unticked subjects drop out; ticking s2 then s1 saves [s2, s1]. The record is
        // stored with that single exam entry, keeping the category fields ChooseExamActivity
        // saved.
        ArrayList<ChooseExamBean.DataBean.AppExamDtoBean.AppCourseDtoBean> selectedList = new ArrayList<>();
        for (int i = 0; i < selectedSubjects.size(); i++) {
            ChooseSubjectBean.DataBean bean = selectedSubjects.get(i);
            ChooseExamBean.DataBean.AppExamDtoBean.AppCourseDtoBean dtoBean = new ChooseExamBean.DataBean.AppExamDtoBean.AppCourseDtoBean();
            dtoBean.setId(bean.getId());
            dtoBean.setName(bean.getCTitle());
            dtoBean.setEiId(examId);
            selectedList.add(dtoBean);
        }
        selectedExamDto.setAppCourseDto(selectedList);
        ArrayList<ChooseExamBean.DataBean.AppExamDtoBean> examDtoBeanList = new ArrayList<>();
        examDtoBeanList.add(selectedExamDto);
        examBean.setAppExamDto(examDtoBeanList);
        // 之前已经选择过考试信息，当前需要保存课程信息，保存课程的时候需要把之前的考试信息也一起保存
        SQLiteManager.saveList("choose_exam", JsonUtils.toJson(examBean));
    }

    @Override
    public void onLoadMore(final RecyclerListener listener, boolean isRefresh) {
        // isRefresh is ignored; each call requests the whole subject list for examId. The body is
        // parsed into ChooseSubjectBean only to rule out a null result, then its "data" array is
        // parsed separately into the list that is shown.
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("eiId", examId);
        paramMap.put("agentId", Variable.AGENT_ID);

        ExamHttpMgr.getSubject(paramMap, new IHttpResponse<JsonObject>() {
            @Override
            public void onError(Throwable e) {
                listener.showFailure();
            }

            @Override
            public void onNext(JsonObject data) {
                ChooseSubjectBean subjectBean = JsonUtils.fromJson(data.toString(), ChooseSubjectBean.class);
                if (subjectBean == null) {
                    listener.showEmpty();
                    return;
                }
                ArrayList<ChooseSubjectBean.DataBean> dataList = JsonUtils.fromJson(data.get("data").toString(), new TypeToken<ArrayList<ChooseSubjectBean.DataBean>>() {
                });
                if (dataList == null || dataList.size() <= 0) {
                    listener.showEmpty();
                } else {
                    // Clearing first means each load rebuilds selectedSubjects from the saved
                    // courses, so ticks made before a reload give way to the stored ones. Matching
                    // compares ids in a nested loop: saved ids [7] against subjects [5, 7] tick
                    // only 7 and show the confirm button.
                    selectedSubjects.clear();
                    if (selectedExamDto != null && selectedExamDto.getAppCourseDto() != null
                            && selectedExamDto.getAppCourseDto().size() > 0) {
                        List<ChooseExamBean.DataBean.AppExamDtoBean.AppCourseDtoBean> selectedCourseDtoBeans =
                                selectedExamDto.getAppCourseDto();
                        for (ChooseSubjectBean.DataBean bean : dataList) {
                            for (ChooseExamBean.DataBean.AppExamDtoBean.AppCourseDtoBean selectedCourseDtoBean :
                                    selectedCourseDtoBeans) {
                                if (TextUtils.equals(bean.getId(), selectedCourseDtoBean.getId())) {
                                    bean.setSelected(true);
                                    selectedSubjects.add(bean);
                                    Util.setVisibility(confirmView, View.VISIBLE);
                                }
                            }
                        }
                    }
                    // The adapter is refilled after the matching, so subjects set as selected
                    // appear ticked.
                    adapter.clearData();
                    adapter.appendData(dataList);
                    listener.showData(true);
                }
            }

            @Override
            public void onCompleted() {
                RLog.d("onCompleted");
            }
        });
    }
}

/*
 * Lets the user pick an exam category from a left list and an exam within it from a two-column
 * grid on the right, then confirm and move on to subject selection. Categories come first from a
 * JSON string cached under the appExam key and shown at once, then from a network request; a
 * successful non-empty result replaces both the list and the cache. Left-list clicks and showExams
 * both go through selectExam, which sets selectedExam and refills the grid. An RxBus event with
 * key 1000 carrying an exam opens a confirm dialog; confirming saves the choice under
 * "choose_exam", posts key 1001 and opens ChooseSubjectActivity. Key 1003, posted by
 * ChooseSubjectActivity on its own confirm, finishes this screen.
 */
package com.zx.android.module.exam.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zx.android.R;
import com.zx.android.base.BaseActivity;
import com.zx.android.bean.ChooseExamBean;
import com.zx.android.callback.IHttpResponse;
import com.zx.android.common.Variable;
import com.zx.android.db.SQLiteManager;
import com.zx.android.dialog.CustomDialog;
import com.zx.android.http.ExamHttpMgr;
import com.zx.android.listener.OnClickEffectiveListener;
import com.zx.android.log.RLog;
import com.zx.android.module.exam.adapter.ChooseExamLeftAdapter;
import com.zx.android.module.exam.adapter.ChooseExamRightAdapter;
import com.zx.android.rx.RxBean;
import com.zx.android.rx.RxBus;
import com.zx.android.utils.JsonUtils;
import com.zx.android.utils.ResourceUtils;
import com.zx.android.utils.StringUtils;
import com.zx.android.utils.Util;
import com.zx.android.views.recyclerview.RecyclerViewLayout;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * ChooseExamActivity
 */
public class ChooseExamActivity extends BaseActivity implements ChooseExamLeftAdapter.SubjectClickListener {

    /**
     * 当前选择的考试uid的key
     */
    public static final String CURRENT_EXAM = "current_exam";
    /**
     * 主布局
     */
    private LinearLayout mainLayout;
    /**
     * main title top view
     */
    private TextView titleView;
    private ImageView backButton;
    /**
     * rv left
     */
    private RecyclerView leftRecycler;
    /**
     * rv right
     */
    private RecyclerViewLayout rightLayout;
    private ChooseExamLeftAdapter leftAdapter;
    private ChooseExamRightAdapter rightAdapter;

    private CustomDialog confirmDialog;
    /**
     * 科目列表
     */
    private ArrayList<ChooseExamBean.DataBean> exams;
    /**
     * 已选择的科目详细内容
     */
    private ChooseExamBean.DataBean selectedExam;

    /**
     * 当前已经选择的考试信息
     */
    private String currentExamId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_exam);
        // The order matters. initViews reads currentExamId, initListeners wires the inherited
        // loadingFailureLayout, and initData starts loading into the adapters that initViews
        // created.
        initBaseViews();
        initViews();
        initListeners();
        initData();
    }

    @Override
    protected void readIntentExtras() {
        super.readIntentExtras();
        // currentExamId stays null when there are no extras. That hides the back button and makes
        // showExams start on the first category.
        if (extraBundle == null) {
            return;
        }
        currentExamId = extraBundle.getString(CURRENT_EXAM);
    }

    @Override
    protected void initViews() {
        backButton = findViewById(R.id.action_bar_back);
        titleView = findViewById(R.id.action_bar_title);
        mainLayout = findViewById(R.id.main_layout);
        leftRecycler = findViewById(R.id.left_view);
        rightLayout = findViewById(R.id.right_view);
        rightLayout.setPadding(Util.dip2px(6), Util.dip2px(6), Util.dip2px(6), Util.dip2px(6));
        // Relies on currentExamId having already been read from the extras. The back button shows
        // only when an exam id was passed in.
        if (StringUtils.isEmpty(currentExamId)) {
            backButton.setVisibility(View.GONE);
        } else {
            backButton.setVisibility(View.VISIBLE);
        }
        titleView.setText(ResourceUtils.getString(R.string.choose_exam_title));

        // left
        leftAdapter = new ChooseExamLeftAdapter();
        leftAdapter.setSubjectClickListener(this);
        leftRecycler.setAdapter(leftAdapter);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        leftRecycler.setLayoutManager(llm);

        // right
        rightAdapter = new ChooseExamRightAdapter(context);
        rightLayout.setAdapter(rightAdapter);
        rightLayout.setPullLoadEnable(false);
        rightLayout.setPullRefreshEnable(false);
        // The right side shows two exams per row. The header below is inflated with a null parent
        // and attached through setHeaderView.
        GridLayoutManager manager = new GridLayoutManager(context, 2);
        rightLayout.setLayoutManager(manager);
        rightLayout.setItemAnimator(new DefaultItemAnimator());

        View v = LayoutInflater.from(this).inflate(R.layout.header_exam_content_right, null);
        rightLayout.setHeaderView(v);
    }

    @Override
    protected void initListeners() {
        // Tapping the failure layout retries the full load, including the cache read.
        loadingFailureLayout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                loadExams();
            }
        });
        backButton.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                finish();
            }
        });
        // 监听需要在对话框点击选择确定之后关闭选择科目界面
        subscribeRxBean(new Consumer<RxBean>() {
            @Override
            public void accept(RxBean rxBean) throws Exception {
                // Key 1000 is acted on only when its value is an exam item; any other value is
                // ignored. Key 1003 comes from ChooseSubjectActivity's confirm, so this screen
                // closes once subjects are chosen.
                switch (rxBean.getKey()) {
                    case 1000:
                        if (rxBean.getValue() == null || !(rxBean.getValue() instanceof ChooseExamBean.DataBean.AppExamDtoBean)) {
                            return;
                        }
                        ChooseExamBean.DataBean.AppExamDtoBean bean = (ChooseExamBean.DataBean.AppExamDtoBean) rxBean.getValue();
                        showConfirmDialog(bean);
                        break;
                    case 1003:
                        // 选择专业结束当前界面
                        finish();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void showConfirmDialog(final ChooseExamBean.DataBean.AppExamDtoBean bean) {
        // A new dialog is created on each request, and its submit listener is attached in onShow.
        // On submit, the choice is saved before ChooseSubjectActivity opens with the exam id under
        // "id", the key that activity reads.
        confirmDialog = new CustomDialog(this,
                ResourceUtils.getString(R.string.choose_exam_confirm_title),
                ResourceUtils.getString(R.string.choose_exam_confirm_content),
                ResourceUtils.getString(R.string.choose_exam_confirm_cancel),
                ResourceUtils.getString(R.string.choose_exam_confirm_ok));
        confirmDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                confirmDialog.setDialogEventClickListener(new CustomDialog.DialogEventClickListener() {
                    @Override
                    public void onSubmit() {
                        // 生成需要保存的bean
                        saveExamChoice(bean);
                        // 打开科目选择
                        Intent toChooseSubject = new Intent(context, ChooseSubjectActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("id", bean.getId());
                        toChooseSubject.putExtra("extra", bundle);
                        startAnimActivity(toChooseSubject);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        });
        // Skips showing the dialog once the activity is finishing.
        if (!((Activity) context).isFinishing()) {
            confirmDialog.show();
        }
    }

    /**
     * 保存选择的考试
     *
     * @param bean 选择的考试
     */
    private void saveExamChoice(ChooseExamBean.DataBean.AppExamDtoBean bean) {
        // Merges into the record stored under "choose_exam". The category id and name come from
        // selectedExam, and the exam id and name come from bean. If a record exists, its first
        // exam entry is reused with only its id and name changed, so any course list stored on it
        // is kept. For example, stored exam X with courses [c1], after choosing exam Y, is saved
        // as Y with [c1]. The exam list is rebuilt with that single entry, and the result is
        // posted as key 1001.
        String _dbData = SQLiteManager.findListStr("choose_exam");
        ChooseExamBean.DataBean dataBean;
        if (StringUtils.isEmpty(_dbData)) {
            dataBean = new ChooseExamBean.DataBean();
        } else {
            dataBean = JsonUtils.fromJson(_dbData, ChooseExamBean.DataBean.class);
        }
        dataBean.setId(selectedExam.getId());
        dataBean.setName(selectedExam.getName());
        ChooseExamBean.DataBean.AppExamDtoBean examDtoBean;
        if (dataBean.getAppExamDto() == null) {
            examDtoBean = new ChooseExamBean.DataBean.AppExamDtoBean();
        } else {
            examDtoBean = dataBean.getAppExamDto().get(0);
        }
        examDtoBean.setId(bean.getId());
        examDtoBean.setName(bean.getName());
        ArrayList<ChooseExamBean.DataBean.AppExamDtoBean> dtoList = new ArrayList<>();
        dtoList.add(examDtoBean);
        dataBean.setAppExamDto(dtoList);
        SQLiteManager.saveList("choose_exam", JsonUtils.toJson(dataBean));
        // 选择的考试信息更新
        RxBus.getDefault().post(RxBean.instance(1001, dataBean));
    }

    @Override
    protected void initData() {
        loadExams();
    }

    /**
     * 初始化数据
     */
    private void loadExams() {
        // If cached categories exist, they are shown immediately and the loading state is cleared;
        // the request runs either way. On error, a non-empty list already loaded stays on screen,
        // and the failure state shows only when there is none. A successful non-empty response
        // replaces exams and redraws, while a null parse or an empty list shows the empty state.
        showLoading(false, mainLayout);
        String cache = SQLiteManager.findListStr("product/zaixue_app/appExam");
        if (!StringUtils.isEmpty(cache)) {
            ChooseExamBean chooseExamBean = JsonUtils.fromJson(cache, ChooseExamBean.class);
            if (chooseExamBean != null && chooseExamBean.getData() != null && chooseExamBean.getData().size() > 0) {
                exams = chooseExamBean.getData();
                showExams();
                showContent(false, mainLayout);
            }
        }
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("agentId", Variable.AGENT_ID);
        ExamHttpMgr.getExam(paramMap, new IHttpResponse<JsonObject>() {
            @Override
            public void onError(Throwable e) {
                if (exams == null || exams.size() <= 0) {
                    // 如果没有数据则更新状态
                    showFailure(false, mainLayout);
                } else {
                    showExams();
                    showContent(false, mainLayout);
                }
            }

            @Override
            public void onNext(JsonObject data) {
                ChooseExamBean chooseExamBean = JsonUtils.fromJson(data.toString(), ChooseExamBean.class);
                if (chooseExamBean == null) {
                    showEmpty(false, mainLayout);
                    return;
                }
                exams = chooseExamBean.getData();
                if (exams == null || exams.size() <= 0) {
                    showEmpty(false, mainLayout);
                    return;
                } else {
                    showContent(false, mainLayout);
                }
                // The cache is written only after the response proves non-empty, so an empty reply
                // never overwrites the stored categories.
                SQLiteManager.saveList("product/zaixue_app/appExam", data.toString());
                showExams();
            }

            @Override
            public void onCompleted() {
                RLog.d("onCompleted");
            }
        });
    }

    @Override
    public void click(String id, int position) {
        // Left-list clicks use only the position; the id is ignored.
        selectExam(position);
    }

    /**
     * Redraws the left list and selects the category whose id equals currentExamId, or position 0
     * when no id was given or none matches. The loop does not stop at a match, so the last match
     * wins: ids [a, b, a] with current id a select position 2. Every caller calls this only after
     * checking that exams is non-empty.
     */
    private void showExams() {
        leftAdapter.clearData();
        leftAdapter.appendData(exams);
        int position = 0;
        // 到新的列表之后的选择
        if (!StringUtils.isEmpty(currentExamId)) {
            for (int i = 0; i < exams.size(); i++) {
                ChooseExamBean.DataBean exam = exams.get(i);
                if (exam != null && TextUtils.equals(exam.getId(), currentExamId)) {
                    position = i;
                }
            }
        }

        // The highlight is set on the left adapter before the right grid is refilled for the same
        // position.
        leftAdapter.setSelected(position);
        selectExam(position);
    }

    private void selectExam(int position) {
        // selectedExam is later read by saveExamChoice for the category id and name. A category
        // with no exams leaves the grid empty, but showData is still called.
        selectedExam = exams.get(position);
        ChooseExamBean.DataBean bean = exams.get(position);
        rightAdapter.clearData();
        if (bean != null && bean.getAppExamDto() != null && bean.getAppExamDto().size() > 0) {
            rightAdapter.appendData(bean.getAppExamDto());
        }
        rightLayout.showData(true);
    }
}

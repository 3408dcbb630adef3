/*
 * Shows one exam question: the question text and images sit in a header above a list of cloud
 * notes, followed by up to six answer options labelled A to F. newInstance packs the question bean
 * and display flags into the fragment arguments, and onCreateView unpacks them. The option views,
 * the analysis section and the note requests all read and write that one question bean. Tapping an
 * option writes the chosen letters back with setUserAnswer. The analysis section is inflated once,
 * either from a button or at once when mode is 2, and holds the controls that fetch paged notes
 * and add, change or delete the user's own note, each success reloading page one.
 */
package com.zx.android.module.study;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zx.android.R;
import com.zx.android.base.BaseFragment;
import com.zx.android.bean.CloudNoteBean;
import com.zx.android.bean.WeekExamDetailBean;
import com.zx.android.callback.IHttpResponse;
import com.zx.android.common.Variable;
import com.zx.android.dialog.InputBoxDialog;
import com.zx.android.http.ExamHttpMgr;
import com.zx.android.http.HttpConstant;
import com.zx.android.log.RLog;
import com.zx.android.module.exam.adapter.CloudNoteAdapter;
import com.zx.android.utils.AntiShakeUtils;
import com.zx.android.utils.ImageLoaderUtil;
import com.zx.android.utils.JsonUtils;
import com.zx.android.utils.ResourceUtils;
import com.zx.android.utils.StringUtils;
import com.zx.android.utils.Util;
import com.zx.android.views.recyclerview.RecyclerViewLayout;
import com.zx.android.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zx.android.views.recyclerview.listener.RecyclerListener;
import com.zx.android.widget.CustomToast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * @Description 试题详情
 */
public class ExamDetailFragment extends BaseFragment implements CloudNoteAdapter.OnEventClickListener, RecyclerDataLoadListener {

    private View rootView;                    // 当前fragment的根视图
    private int position;
    private int size;
    /**
     * Question shown by this fragment. It is read by almost every method, and the option taps and
     * the note requests write into it, so its user answer, note id and note content reflect what
     * the user has done here.
     */
    private WeekExamDetailBean.DataBean detailBean;
    /**
     * Chooses how the analysis is reached: 0 shows the analysis button, 1 hides it, 2 inflates the
     * analysis at once. Any other value leaves the button as the layout defines it.
     */
    private int mode;

    private RecyclerViewLayout notesList;
    private View headerView;
    private CloudNoteAdapter noteAdapter;
    /**
     * Next note page to request. reloadNotes resets it to 1, and it grows by one after each page
     * the server marks as having a next page.
     */
    private int pageNum;

    private TextView subjectTypeTextView;
    private LinearLayout issueLayout;
    private ViewStub analysisViewStub;
    private TextView analysisButton;

    private TextView answerText;
    private LinearLayout noteLayout;
    /**
     * Notes from the most recent page response only, not the full list held by the adapter.
     */
    private List<CloudNoteBean.ListBean> notes;
    private LinearLayout analysisLayout;
    private LinearLayout watchNoteLayout;
    private LinearLayout addNoteLayout;
    private TextView addNoteTextView;
    private InputBoxDialog inputDialog;
    private TextView notesEmptyTextView;

    /**
     * Read from the "isExam" argument. Values 1 and 4 hide the note section inside the analysis.
     */
    private int examFlag;

    //以下playout对应的变量
    private RelativeLayout answerARelativeLayout;
    private TextView answerATextView;
    private TextView answerALabelView;
    private RelativeLayout answerBRelativeLayout;
    private TextView answerBTextView;
    private TextView answerBLabelView;
    private RelativeLayout answerCRelativeLayout;
    private TextView answerCTextView;
    private TextView answerCLabelView;
    private RelativeLayout answerDRelativeLayout;
    private TextView answerDTextView;
    private TextView answerDLabelView;
    private RelativeLayout answerERelativeLayout;
    private TextView answerETextView;
    private TextView answerELabelView;
    private RelativeLayout answerFRelativeLayout;
    private TextView answerFTextView;
    private TextView answerFLabelView;

    //以下playout对应的设置
    private ArrayList<Integer> answerViewIds;
    private String subjectId;

    /**
     * The exam flag is stored under the key "isExam", and onCreateView reads it back under that
     * key. Renaming a key here requires the matching change there.
     */
    public static ExamDetailFragment newInstance(int position, int size, WeekExamDetailBean.DataBean detailBean, int mode, int examFlag, String subjectId) {
        ExamDetailFragment fragment = new ExamDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", detailBean);
        bundle.putInt("position", position);
        bundle.putInt("size", size);
        bundle.putInt("mode", mode);
        bundle.putInt("isExam", examFlag);
        bundle.putString("subjectId", subjectId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Fields keep their defaults (0, null) when no arguments were set. The steps then run in a
        // fixed order: views are looked up first, then listeners attached, then data filled in,
        // because initData and setAnswersView write into header views created by initViews.
        rootView = inflater.inflate(R.layout.fragment_exam_detail, container, false);
        // With no arguments, detailBean stays null, and setAnswersView dereferences it during
        // initData.
        Bundle bundle = getArguments();
        if (bundle != null) {
            position = bundle.getInt("position");
            size = bundle.getInt("size");
            detailBean = (WeekExamDetailBean.DataBean) bundle.getSerializable("data");
            mode = bundle.getInt("mode");
            examFlag = bundle.getInt("isExam");
            subjectId = bundle.getString("subjectId");
        }
        initViews();
        initListeners();
        initData();
        return rootView;
    }

    /**
     * Builds the note list with a separately inflated header. The header holds the question, the
     * options and the analysis stub, so every view looked up in initHeaderViews is searched in
     * headerView rather than rootView.
     */
    @Override
    protected void initViews() {
        notesList = (RecyclerViewLayout) rootView.findViewById(R.id.exam_detail_notes);
        analysisButton = (TextView) rootView.findViewById(R.id.exam_detail_analysis_btn);
        // Inflated without a parent, so the layout params are set by hand below before the header
        // is handed to the list.
        headerView = LayoutInflater.from(context).inflate(R.layout.header_exam_detail, null);
        noteAdapter = new CloudNoteAdapter(context);
        noteAdapter.setOnEventClickListener(this);
        notesList.setAdapter(noteAdapter);
        notesList.setLayoutManager(new LinearLayoutManager(context));
        initHeaderViews();
        headerView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        notesList.setHeaderView(headerView);
        notesList.setListLoadCall(this);
        // Paging is switched on only later, by onLoadMore, when the server reports that another
        // page exists.
        notesList.setPullRefreshEnable(false);// 不需要刷新功能
        notesList.setPullLoadEnable(false);// 不需要加载功能
        // initAnalysisView runs here in mode 2, before initListeners and initData. It already
        // needs detailBean, which onCreateView has filled by this point.
        switch (mode) {
            case 0://显示解析按钮
                Util.setVisibility(analysisButton, View.VISIBLE);
                break;
            case 1://隐藏解析按钮
                Util.setVisibility(analysisButton, View.GONE);
                break;
            case 2: //直接显示解析
                initAnalysisView();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initListeners() {
        // Only the analysis button is wired here. Option rows get their listener in
        // bindAnswerOption, and the note buttons get theirs in initAnalysisView, once those views
        // exist.
        analysisButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Joins stem, issue and stem tail with line breaks. For stem "S", issue "I" and tail "T"
        // the result is "S\nI\nT". With an empty issue it is "S\n\nT", because the stem always
        // adds a trailing break and the tail always adds a leading one.
        if (detailBean != null) {
            Util.setText(subjectTypeTextView, detailBean.getStName());
            StringBuffer stringBuffer = new StringBuffer();
            String stem = detailBean.getStem();
            if (!StringUtils.isEmpty(stem)) {
                stringBuffer.append(stem);
                stringBuffer.append("\n");
            }
            String issue = detailBean.getIssue();
            if (!StringUtils.isEmpty(issue)) {
                stringBuffer.append(issue);
            }
            String stemTail = detailBean.getStemTail();
            if (!StringUtils.isEmpty(stemTail)) {
                stringBuffer.append("\n");
                stringBuffer.append(stemTail);
            }

            // When a subject-type name is present, the text is prefixed with a fixed run of
            // spaces, so its first line starts further right. Without a name, no padding is added.
            if (StringUtils.isEmpty(detailBean.getStName())) {
                renderContent(stringBuffer.toString(), issueLayout, 17, ResourceUtils.getColor(R.color.color_323232));
            } else {
                renderContent("                      " + stringBuffer.toString(), issueLayout, 17, ResourceUtils.getColor(R.color.color_323232));
            }
        }

        // Runs even when detailBean is null, and it reads detailBean without checking it.
        setAnswersView();
        notesList.showData(true);
    }

    @Override
    public void onClick(View v) {
        // A click that AntiShakeUtils rejects is dropped before any selection or request happens.
        if (AntiShakeUtils.isInvalidClick(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.exam_detail_analysis_btn:
                initAnalysisView();
                break;
            case R.id.rl_answera:
            case R.id.rl_answerb:
            case R.id.rl_answerc:
            case R.id.rl_answerd:
            case R.id.rl_answere:
            case R.id.rl_answerf:
                // Answer modes 2 and 4 allow several options to be selected. Every other mode
                // toggles a single option. Mode 0 never reaches this point, because
                // bindAnswerOption attaches no listener in that mode.
                if (detailBean.getAnswerMode() == 2 || detailBean.getAnswerMode() == 4) {//多选题，可多选
                    onMultiChoiceSelected(v);
                } else {
                    onSingleChoiceSelected(v);
                }
                break;
            case R.id.practice_detail_watch_note://查看笔记
                reloadNotes();
                break;
            case R.id.practice_detail_add_note://添加笔记
                showNoteDialog();
                break;
        }
    }

    /**
     * Restarts paging at page 1 as a refresh, so the adapter is cleared before the new page is
     * added. It is used after opening notes and after each successful add, update or delete.
     */
    private void reloadNotes() {
        pageNum = 1;
        onLoadMore(notesList, true);
    }

    /**
     * Looks up the six option rows with their letter and text views, and links each row to its
     * letter view through the row tag.
     */
    public void initHeaderViews() {
        subjectTypeTextView = (TextView) headerView.findViewById(R.id.exam_detail_subject_type);
        issueLayout = (LinearLayout) headerView.findViewById(R.id.exam_detail_issue);
        analysisViewStub = (ViewStub) headerView.findViewById(R.id.exam_detail_analysis_view);
        answerARelativeLayout = (RelativeLayout) headerView.findViewById(R.id.rl_answera);
        answerBRelativeLayout = (RelativeLayout) headerView.findViewById(R.id.rl_answerb);
        answerCRelativeLayout = (RelativeLayout) headerView.findViewById(R.id.rl_answerc);
        answerDRelativeLayout = (RelativeLayout) headerView.findViewById(R.id.rl_answerd);
        answerERelativeLayout = (RelativeLayout) headerView.findViewById(R.id.rl_answere);
        answerFRelativeLayout = (RelativeLayout) headerView.findViewById(R.id.rl_answerf);
        answerATextView = (TextView) headerView.findViewById(R.id.tv_answera);
        answerBTextView = (TextView) headerView.findViewById(R.id.tv_answerb);
        answerCTextView = (TextView) headerView.findViewById(R.id.tv_answerc);
        answerDTextView = (TextView) headerView.findViewById(R.id.tv_answerd);
        answerETextView = (TextView) headerView.findViewById(R.id.tv_answere);
        answerFTextView = (TextView) headerView.findViewById(R.id.tv_answerf);

        answerALabelView = (TextView) headerView.findViewById(R.id.cb_answera);
        answerBLabelView = (TextView) headerView.findViewById(R.id.cb_answerb);
        answerCLabelView = (TextView) headerView.findViewById(R.id.cb_answerc);
        answerDLabelView = (TextView) headerView.findViewById(R.id.cb_answerd);
        answerELabelView = (TextView) headerView.findViewById(R.id.cb_answere);
        answerFLabelView = (TextView) headerView.findViewById(R.id.cb_answerf);

        // The selection handlers recover a row's letter view through this tag, so the tag must
        // always hold the TextView with the letter.
        answerARelativeLayout.setTag(answerATextView);
        answerBRelativeLayout.setTag(answerBTextView);
        answerCRelativeLayout.setTag(answerCTextView);
        answerDRelativeLayout.setTag(answerDTextView);
        answerERelativeLayout.setTag(answerETextView);
        answerFRelativeLayout.setTag(answerFTextView);

        // The order A to F here sets the order in which the selection handlers visit the rows. It
        // also sets the order of letters in a multi-choice answer string.
        answerViewIds = new ArrayList<>();
        answerViewIds.add(R.id.rl_answera);
        answerViewIds.add(R.id.rl_answerb);
        answerViewIds.add(R.id.rl_answerc);
        answerViewIds.add(R.id.rl_answerd);
        answerViewIds.add(R.id.rl_answere);
        answerViewIds.add(R.id.rl_answerf);
    }

    /**
     * Hides all six rows first. Only options present in the bean's option string are shown again,
     * by bindAnswerOption.
     */
    public void setAnswersView() {
        Util.setVisibility(answerARelativeLayout, View.GONE);
        Util.setVisibility(answerBRelativeLayout, View.GONE);
        Util.setVisibility(answerCRelativeLayout, View.GONE);
        Util.setVisibility(answerDRelativeLayout, View.GONE);
        Util.setVisibility(answerERelativeLayout, View.GONE);
        Util.setVisibility(answerFRelativeLayout, View.GONE);
        //检测是否有用户答案
        String userAnswer = detailBean.getUserAnswer();
        if (!StringUtils.isEmpty(userAnswer)) {
            //用户答案
            String[] useAnswers = userAnswer.split(",");
            // Marks a row selected for each comma-separated letter in the saved answer. For
            // example, "A,C" selects rows A and C. Tokens other than A to F are ignored. This runs
            // before the options are bound, so bindAnswerOption can style rows by their selected
            // state.
            for (int i = 0; i < useAnswers.length; i++) {
                if (TextUtils.equals(useAnswers[i], "A")) {
                    answerARelativeLayout.setSelected(true);
                } else if (TextUtils.equals(useAnswers[i], "B")) {
                    answerBRelativeLayout.setSelected(true);
                } else if (TextUtils.equals(useAnswers[i], "C")) {
                    answerCRelativeLayout.setSelected(true);
                } else if (TextUtils.equals(useAnswers[i], "D")) {
                    answerDRelativeLayout.setSelected(true);
                } else if (TextUtils.equals(useAnswers[i], "E")) {
                    answerERelativeLayout.setSelected(true);
                } else if (TextUtils.equals(useAnswers[i], "F")) {
                    answerFRelativeLayout.setSelected(true);
                }
            }
        }


        //答案列表
        String sOption = detailBean.getSOption();
        if (!StringUtils.isEmpty(sOption)) {
            // Options are separated by "##", and their position decides the row: the first goes to
            // A and the sixth to F. Options after the sixth are not shown, and an empty piece
            // leaves its row hidden.
            String[] answers = sOption.split("##");//选项
            if (answers != null && answers.length > 0) {
                for (int i = 0; i < answers.length; i++) {
                    String answer = answers[i];
                    if (!StringUtils.isEmpty(answer)) {
                        // Splits on the first and any later dot, so the letter is as[0]. Text that
                        // itself contains dots is rebuilt below from the raw string.
                        String[] as = answer.split("\\.");//这里需要进行正则匹配
                        if (as != null && as.length != 0) {
                            String final_answer = "";
                            // Takes everything after the first two characters, assuming a
                            // one-letter prefix and a dot. For "A.3.5 kg", as is ["A","3","5 kg"],
                            // and as[1] becomes "3.5 kg". For a string of two characters or fewer,
                            // this stays empty and as[1] is kept.
                            if (answer.length() > 2) {
                                final_answer = answer.substring(2);
                            }
                            if (as.length > 1 && !StringUtils.isEmpty(final_answer)) {
                                as[1] = final_answer;
                            }
                            if (i == 0) {//第一个选项
                                bindAnswerOption(answerARelativeLayout, answerATextView, answerALabelView, as);
                            } else if (i == 1) {
                                bindAnswerOption(answerBRelativeLayout, answerBTextView, answerBLabelView, as);
                            } else if (i == 2) {
                                bindAnswerOption(answerCRelativeLayout, answerCTextView, answerCLabelView, as);
                            } else if (i == 3) {
                                bindAnswerOption(answerDRelativeLayout, answerDTextView, answerDLabelView, as);
                            } else if (i == 4) {
                                bindAnswerOption(answerERelativeLayout, answerETextView, answerELabelView, as);
                            } else if (i == 5) {
                                bindAnswerOption(answerFRelativeLayout, answerFTextView, answerFLabelView, as);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Fills one option row. The letter goes into tv and the option text into label. The letter's
     * shape and colour follow the row's current selection, and the row gets a click listener only
     * when the answer mode is not 0.
     */
    private void bindAnswerOption(RelativeLayout layout, TextView tv, TextView label, String[] as) {
        if (detailBean.getAnswerMode() == 0) {//0：选项不可点击
            layout.setClickable(false);
        } else {
            layout.setClickable(true);
        }
        // The letter written here is what the selection handlers read back into the user answer.
        // Changing it changes the stored answer.
        tv.setText(as[0]);
        if (as.length > 1) {
            label.setText(as[1]);
        }
        // Multi-choice modes use the rectangle background and all other modes use the circle one.
        // The selection handlers must pass the same shape for each mode, or a tap changes the
        // look.
        if ((detailBean.getAnswerMode() == 2) || (detailBean.getAnswerMode() == 4)) {//多选

            applyAnswerStyle(tv, layout.isSelected(), false);//设置显示点击时的样式，选中
        } else {
            applyAnswerStyle(tv, layout.isSelected(), true);//设置显示点击时的样式，选中
        }
        Util.setVisibility(layout, View.VISIBLE);
        // In mode 0 the rows are only displayed. With no listener, no tap can change the saved
        // user answer.
        if (detailBean.getAnswerMode() != 0) {
            layout.setOnClickListener(this);
        }
    }

    /**
     * 设置答案背景样式
     *
     * @param tv     选项文字控件
     * @param select 是否选择选项
     * @param isping 是否是矩形两边半圆背景
     */
    private void applyAnswerStyle(TextView tv, boolean select, boolean isping) {
        // The background drawables carry their own selected state, which is why setSelected is
        // called on the letter view together with the text colour below.
        if (isping) {
            tv.setBackgroundResource(R.drawable.answer_circle_bg);
        } else {
            tv.setBackgroundResource(R.drawable.answer_rectangle_bg);
        }

        if (select) {
            tv.setTextColor(ResourceUtils.getColor(R.color.white));
            tv.setSelected(true);
        } else {
            tv.setTextColor(ResourceUtils.getColor(R.color.color_323232));
            tv.setSelected(false);
        }
    }

    /**
     * Keeps at most one row selected. Tapping a selected row clears it, giving an empty answer.
     * Tapping another row moves the selection there. The answer becomes the letter of the row left
     * selected, or "" if none is.
     */
    private void onSingleChoiceSelected(View view) {

        int clickId = view.getId();
        String userAnswer = "";

        // Looks up all six rows, including hidden ones, so every letter view is restyled on each
        // tap.
        for (Integer id : answerViewIds) {
            RelativeLayout rl = (RelativeLayout) headerView.findViewById(id);
            TextView tv = (TextView) rl.getTag();
            if (id != clickId) {
                rl.setSelected(false);
            } else {
                // Toggles instead of always selecting, so a second tap on the same option
                // withdraws the answer.
                rl.setSelected(!rl.isSelected());
            }

            applyAnswerStyle(tv, rl.isSelected(), true);//设置显示点击时的样式，选中

            if (rl.isSelected()) {
                userAnswer = tv.getText().toString();
            }
        }
        // Only the bean changes here. Nothing is sent to the server by this method.
        detailBean.setUserAnswer(userAnswer);
    }

    /**
     * Flips only the tapped row and keeps the others. It then rebuilds the whole answer from every
     * selected row in A to F order. For example, tapping C and then A stores "A,C".
     */
    private void onMultiChoiceSelected(View view) {
        int clickId = view.getId();

        StringBuilder sb = new StringBuilder();
        for (Integer id : answerViewIds) {
            RelativeLayout rl = (RelativeLayout) headerView.findViewById(id);
            TextView tv = (TextView) rl.getTag();
            // Only the tapped row is restyled, because the other rows keep their state and so
            // their look.
            if (id == clickId) {
                rl.setSelected(!rl.isSelected());
                applyAnswerStyle(tv, rl.isSelected(), false);//设置显示点击时的样式，选中
            }

            if (rl.isSelected()) {
                sb.append(tv.getText().toString()).append(",");
            }
        }
        // Removes the single trailing comma left by the loop. With no row selected the answer
        // becomes "".
        String final_str = sb.toString();
        if (final_str.endsWith(",")) {
            final_str = final_str.substring(0, final_str.length() - 1);
        }
        detailBean.setUserAnswer(final_str);
    }

    /**
     * Requests one page of notes for this question from the server. With refresh true, an empty
     * page clears the adapter and shows the empty text, and any other page replaces the list. With
     * refresh false, the page is appended. The method is reached through reloadNotes, or from the
     * list once paging has been enabled.
     */
    @Override
    public void onLoadMore(final RecyclerListener listener, final boolean refresh) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("agentId", Variable.AGENT_ID);
        params.put("subjectId", detailBean.getId());
        params.put("pageNum", pageNum + "");
        // Page size is fixed at 10, and the server's hasNextPage flag decides whether paging stays
        // on.
        params.put("pageSize", "10");

        ExamHttpMgr.getCloudNotes(params, new IHttpResponse<JsonObject>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                CustomToast.getInstance(context).showToast("获取笔记失败");
            }

            @Override
            public void onNext(JsonObject response) {
                JsonObject data = JsonUtils.getJsonObject(response, "data");
                CloudNoteBean bean = JsonUtils.fromJson(data.toString(), CloudNoteBean.class);
                // A null bean from the response shows the empty text but leaves any notes already
                // in the adapter.
                if (bean == null) {//数据为空
                    Util.setVisibility(notesEmptyTextView, View.VISIBLE);
                    return;
                }
                notes = bean.getList();
                //true : 刷新
                if (refresh) {
                    // An empty refresh returns here, before appendData and showData, so the list
                    // ends up with no notes and only the empty text.
                    if (notes == null || notes.size() <= 0) {//数据为空
                        noteAdapter.clearData();
                        Util.setVisibility(notesEmptyTextView, View.VISIBLE);
                        return;
                    } else {
                        Util.setVisibility(notesEmptyTextView, View.GONE);
                    }
                    noteAdapter.clearData();
                }
                //刷新或者加载后追加数据
                noteAdapter.appendData(notes);
                notesList.showData(true);
                //更多
                if (bean.isHasNextPage()) {
                    // Moves to the next page only when one exists, so a later load-more call asks
                    // for the following page.
                    ++pageNum;
                    notesList.setPullLoadEnable(true);
                } else {
                    notesList.setPullLoadEnable(false);
                }
            }
        });
    }

    /**
     * 显示笔记弹框
     */
    private void showNoteDialog() {
        // The dialog starts from the bean's current note id and content. An empty id means the
        // user has no note yet.
        inputDialog = new InputBoxDialog(context, detailBean.getCloudId(), detailBean.getContent());
        inputDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The submit handler is attached each time the dialog is shown, and it chooses the
                // request when submit happens. A note added by an earlier submit therefore turns
                // later submits into updates.
                inputDialog.setDialogEventClickListener(new InputBoxDialog.DialogEventClickListener() {
                    @Override
                    public void onSubmit(String content) {
                        // An empty cloud id leads to creating a note, and any other id leads to
                        // updating that note. submitNewNote stores the new id and deleteCloudNote
                        // clears it, which keeps this choice in step with the server.
                        if (StringUtils.isEmpty(detailBean.getCloudId())) {
                            submitNewNote(content);
                        } else {
                            submitNoteUpdate(content);
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }
        });

        // Casts the context to an Activity and shows the dialog only while that activity is not
        // finishing.
        if (!((Activity) context).isFinishing()) {
            inputDialog.show();
        }
    }

    /**
     * 修改笔记内容
     *
     * @param content 笔记内容
     */
    private void submitNoteUpdate(final String content) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("cloudnoteId", detailBean.getCloudId());
        params.put("content", content);
        params.put("agentId", Variable.AGENT_ID);
        ExamHttpMgr.updateCloudNote(params, new IHttpResponse<JsonObject>() {
            @Override
            public void onCompleted() {
                RLog.d("onCompleted");
            }

            @Override
            public void onError(Throwable e) {
                CustomToast.getInstance(context).showToast("修改笔记失败");
            }

            @Override
            public void onNext(JsonObject response) {
                // The server's message is shown in a toast whatever the code is. Only code 0
                // changes local state.
                int code = JsonUtils.getInt(response, "code");
                String msg = JsonUtils.getString(response, "msg");
                CustomToast.getInstance(context).showToast(msg);

                // The new content is kept in the bean, so the next dialog opens with the text just
                // saved.
                if (code == 0) {//成功刷新数据
                    detailBean.setContent(content);
                    reloadNotes();
                }
            }
        });
    }

    /**
     * 添加新的笔记
     *
     * @param content 笔记内容
     */
    private void submitNewNote(final String content) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("subjectId", detailBean.getId());
        params.put("content", content);
        params.put("agentId", Variable.AGENT_ID);
        ExamHttpMgr.addCloudNote(params, new IHttpResponse<JsonObject>() {
            @Override
            public void onCompleted() {
                RLog.d("onCompleted");
            }

            @Override
            public void onError(Throwable e) {
                CustomToast.getInstance(context).showToast(ResourceUtils.getString(R.string.input_box_add_fail)); //添加失败提示
            }

            @Override
            public void onNext(JsonObject response) {
                int code = JsonUtils.getInt(response, "code");
                String msg = JsonUtils.getString(response, "msg");
                // On success the server returns the new note's id in "data". Storing it below
                // switches later submits to updates.
                String cloudNoteId = JsonUtils.getString(response, "data");
                CustomToast.getInstance(context).showToast(msg);
                if (code == 0) {//成功刷新数据
                    // Sets the id, content and button label together, so the bean and the "修改笔记"
                    // label both mark that a note exists.
                    detailBean.setCloudId(cloudNoteId);
                    detailBean.setContent(content);
                    addNoteTextView.setText("修改笔记");
                    reloadNotes();
                }
            }
        });
    }


    /**
     * Called through CloudNoteAdapter's event listener with the id of the note to delete.
     */
    @Override
    public void deleteCloudNote(String cloudNoteId) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("cloudnoteId", cloudNoteId);
        params.put("agentId", Variable.AGENT_ID);
        ExamHttpMgr.deleteCloudNote(params, new IHttpResponse<JsonObject>() {
            @Override
            public void onCompleted() {
                RLog.d("onCompleted");
            }

            @Override
            public void onError(Throwable e) {
                CustomToast.getInstance(context).showToast("删除笔记失败");
            }

            @Override
            public void onNext(JsonObject response) {
                int code = JsonUtils.getInt(response, "code");
                String msg = JsonUtils.getString(response, "msg");
                CustomToast.getInstance(context).showToast(msg);

                if (code == 0) {//成功刷新数据
                    // Clears the stored id and content, so the next dialog opens empty and the
                    // next submit creates a new note.
                    detailBean.setCloudId("");
                    detailBean.setContent("");
                    addNoteTextView.setText("添加笔记");
                    reloadNotes();
                }
            }
        });
    }

    /***
     * 渲染内容，「」之间的路径按图片显示，其余按文字显示
     * @param content   要渲染的内容
     * @param parent    承载内容的容器
     * @param textSize  文字大小
     * @param textColor 文字颜色
     */
    private void renderContent(String content, LinearLayout parent, float textSize, int textColor) {
        // Splits the text into pieces at 「 and 」, turns some pieces into image URLs, and then
        // replaces everything in parent with one view per piece. An empty string returns before
        // the old views are removed.
        if (StringUtils.isEmpty(content)) {
            return;
        }
        List<String> contents = new ArrayList<>();
        // For example, "see「a/b/c」done" splits at 「 into "see" and "a/b/c」done". The second piece
        // splits at 」 into "a/b/c" and "done".
        if (content.contains("「")) {
            String[] richContent = content.split("「");
            for (int j = 0; j < richContent.length; j++) {
                // Every piece that follows a 「 goes through the URL check below, including text
                // after the closing 」. A piece before any 「 is kept as text.
                if (richContent[j].contains("」")) {
                    String[] imageUrls = richContent[j].split("」");
                    for (int k = 0; k < imageUrls.length; k++) {
                        String imageUrl = imageUrls[k];
                        if (!StringUtils.isEmpty(imageUrl)) {
                            // A piece with a slash that splits into more than two parts is
                            // prefixed with HttpConstant.IMG_URL. If it does not end in "jpg" or
                            // "png", ".jpg" is appended: "a/b/c" becomes IMG_URL + "a/b/c.jpg".
                            // Any other piece is kept unchanged.
                            if (imageUrl.contains("/")) { //联网图片地址
                                String[] splitUrl = imageUrl.split("/");
                                if (splitUrl.length > 2) {
                                    if (imageUrl.endsWith("jpg") || imageUrl.endsWith("png")) {
                                        contents.add(HttpConstant.IMG_URL + imageUrl);
                                    } else {
                                        contents.add(HttpConstant.IMG_URL + imageUrl + ".jpg");
                                    }
                                } else {
                                    contents.add(imageUrl);
                                }
                            } else {
                                contents.add(imageUrl);
                            }
                        }
                    }

                } else {
                    if (!StringUtils.isEmpty(richContent[j])) {
                        contents.add(richContent[j]);
                    }
                }
            }
        } else {
            // Without a 「 marker, the whole text becomes a single text view, and even a slash
            // inside it is not treated as a URL.
            contents.add(content);
        }

        //移除所有的
        parent.removeAllViews();

        //开始增加
        for (int i = 0; i < contents.size(); i++) {
            // A piece counts as an image only if it contains "http". Whether a prefixed path does
            // so depends on HttpConstant.IMG_URL.
            String content1 = contents.get(i);
            if (content1.contains("http")) {//是图片
                ImageView imageView = new ImageView(context);
                imageView.setAdjustViewBounds(true);//根据比例调整
                // Images span Variable.WIDTH minus 23dp on each side. Their height follows the
                // image aspect ratio through setAdjustViewBounds.
                LinearLayout.LayoutParams imageViewViewParams = new LinearLayout.LayoutParams(Variable.WIDTH - Util.dip2px(23 * 2), ViewGroup.LayoutParams.WRAP_CONTENT);
                imageViewViewParams.setMargins(0, Util.dip2px(5), 0, 0);
                imageView.setLayoutParams(imageViewViewParams);
                ImageLoaderUtil.loadingImg(context, content1, imageView, R.drawable.deflaut_empty_icon);
                parent.addView(imageView);
            } else {//其他内容
                TextView contentTv = new TextView(context);
                // Line spacing multiplier 1.2, with the size and colour passed in by the caller:
                // 17 for the question, 14 for the analysis.
                contentTv.setLineSpacing(0, 1.2f);
                contentTv.setTextColor(textColor);
                contentTv.setTextSize(textSize);
                contentTv.setText(content1);
                LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                itemParams.setMargins(0, Util.dip2px(5), 0, 0);
                contentTv.setLayoutParams(itemParams);
                parent.addView(contentTv);
            }
        }
    }

    /**
     * Inflates the analysis section from its stub, looks up the answer, analysis and note views
     * inside it, and fills in the correct answer and the analysis text.
     */
    private void initAnalysisView() {
        // Hiding the button first means the button cannot call this method a second time, because
        // a ViewStub can be inflated only once.
        analysisButton.setVisibility(View.GONE);
        View inflate = analysisViewStub.inflate();
        noteLayout = (LinearLayout) inflate.findViewById(R.id.practice_detail_note_press);
        // Only the note section is hidden. The answer and analysis still show for these flags.
        if (examFlag == 1 || examFlag == 4) {//isExam为1或4时不显示笔记
            noteLayout.setVisibility(View.GONE);
        }
        answerText = (TextView) inflate.findViewById(R.id.practice_detail_answer);
        analysisLayout = (LinearLayout) inflate.findViewById(R.id.practice_detail_analysis_tv);
        watchNoteLayout = (LinearLayout) inflate.findViewById(R.id.practice_detail_watch_note);
        addNoteLayout = (LinearLayout) inflate.findViewById(R.id.practice_detail_add_note);
        addNoteTextView = (TextView) inflate.findViewById(R.id.practice_detail_add_note_tv);
        notesEmptyTextView = (TextView) inflate.findViewById(R.id.practice_detail_notes_empty);
        watchNoteLayout.setOnClickListener(this);
        addNoteLayout.setOnClickListener(this);

        // The label follows whether the bean already holds a note id. submitNewNote and
        // deleteCloudNote change it later.
        if (StringUtils.isEmpty(detailBean.getCloudId())) {
            addNoteTextView.setText("添加笔记");
        } else {
            addNoteTextView.setText("修改笔记");
        }

        // Inserts the correct answer into the string resource practice_detail_answer_tv with
        // String.format.
        answerText.setText(String.format(ResourceUtils.getString(context, R.string.practice_detail_answer_tv), detailBean.getAnswer()));//答案
        // An empty analysis leaves analysisLayout as inflated, because renderContent returns early
        // on empty text.
        renderContent(detailBean.getAnalysis(), analysisLayout, 14, ResourceUtils.getColor(R.color.color_373737));
    }

}

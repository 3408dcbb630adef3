/*
 * Shows one practice question as the header of a cloud-note list, records the user's chosen answer
 * and lets the user view, add, edit and delete notes on that question. newInstance packs the
 * question bean and counters into arguments, and onCreateView unpacks them before running
 * initViews, initListeners and initData in that order: the header views must be bound before
 * initData and refreshAnswers fill them. Taps on option rows go through onClick to a single-choice
 * or multi-choice handler, which updates detailData's chosen answer and sends it with
 * submitAnswer. Each successful note add, update or delete resets paging through reloadNotes,
 * which fetches page 1 through onLoadMore.
 */
package com.zx.android.module.exam.fragment;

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
import com.zx.android.bean.PracticeDetailBean;
import com.zx.android.callback.IHttpResponse;
import com.zx.android.common.Variable;
import com.zx.android.dialog.InputBoxDialog;
import com.zx.android.http.ExamHttpMgr;
import com.zx.android.http.HttpConstant;
import com.zx.android.log.RLog;
import com.zx.android.module.exam.adapter.CloudNoteAdapter;
import com.zx.android.rx.RxBean;
import com.zx.android.rx.RxBus;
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
 * 练习详情界面
 */
public class PracticeDetailFragment extends BaseFragment implements CloudNoteAdapter.OnEventClickListener, RecyclerDataLoadListener {

    private TextView answerModeText;
    private TextView currentText;
    private TextView totalText;
    private LinearLayout issueLayout;
    private LinearLayout answersLayout;
    private RelativeLayout answerALayout;
    private TextView answerAText;
    private TextView answerACheck;
    private RelativeLayout answerBLayout;
    private TextView answerBText;
    private TextView answerBCheck;
    private RelativeLayout answerCLayout;
    private TextView answerCText;
    private TextView answerCCheck;
    private RelativeLayout answerDLayout;
    private TextView answerDText;
    private TextView answerDCheck;
    private RelativeLayout answerELayout;
    private TextView answerEText;
    private TextView answerECheck;
    private RelativeLayout answerFLayout;
    private TextView answerFText;
    private TextView answerFCheck;
    private TextView analysisButton;
    private ViewStub analysisStub;
    private TextView answerText;
    private LinearLayout analysisLayout;
    private LinearLayout watchNoteLayout;
    private LinearLayout addNoteLayout;
    private TextView addNoteText;
    private TextView emptyNotesText;

    /**
     * List view that hosts headerView above the cloud notes; its pull-to-load is switched on only
     * while the server reports another page.
     */
    private RecyclerViewLayout notesLayout;
    private CloudNoteAdapter noteAdapter;

    /**
     * practiceMode picks how the analysis section appears (0: button shown, 1: button hidden, 2:
     * opened at once); position and totalCount are only displayed; pageNum is the next notes page
     * to request.
     */
    private int practiceMode, totalCount, position, pageNum;
    private String examId, courseId, sessionId;
    /**
     * Question bean shared by every handler; the click handlers write the user's choice back into
     * it through setChooseAnswer, and the note callbacks keep its cloud id and content in step
     * with the server.
     */
    private PracticeDetailBean.DataBean detailData;

    private View headerView;
    /**
     * Held in a field so the OnShowListener can reach the dialog that is being shown and attach
     * the submit listener to it.
     */
    private InputBoxDialog inputDialog;

    /**
     * Ids of the six option rows in A–F order; the click handlers walk this list, so that order
     * decides the order of letters in a multi-choice answer.
     */
    private ArrayList<Integer> answerLayoutIds;

    /**
     * 获取实例
     */
    public static PracticeDetailFragment newInstance(int currentSize, int totalSize, PracticeDetailBean.DataBean data,
                                                     int practiceMode, String examId, String courseId, String sessionId) {
        // The keys written here must match the keys read back in onCreateView, or those fields
        // keep their defaults (0 or null).
        PracticeDetailFragment detailFragment = new PracticeDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", data);
        bundle.putInt("type_mode", practiceMode);
        bundle.putString("exId", examId);
        bundle.putString("courseId", courseId);
        bundle.putString("sId", sessionId);
        bundle.putInt("position", currentSize);
        bundle.putInt("size", totalSize);
        detailFragment.setArguments(bundle);
        return detailFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_practice_detail, container, false);
        // With no arguments every field keeps its default, and detailData stays null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            practiceMode = bundle.getInt("type_mode");
            examId = bundle.getString("exId");
            courseId = bundle.getString("courseId");
            sessionId = bundle.getString("sId");
            position = bundle.getInt("position");
            totalCount = bundle.getInt("size");
            detailData = (PracticeDetailBean.DataBean) bundle.getSerializable("data");
        }
        // This order matters: initData and the mode switch in initViews both use views that
        // initViews binds.
        initViews();
        initListeners();
        initData();
        return rootView;
    }

    @Override
    protected void initViews() {
        notesLayout = rootView.findViewById(R.id.practice_detail_notes);
        analysisButton = rootView.findViewById(R.id.practice_detail_analysis_btn);
        // The fragment is the adapter's event listener, so a delete request from a note row ends
        // up in deleteCloudNote.
        noteAdapter = new CloudNoteAdapter(context);
        noteAdapter.setOnEventClickListener(this);

        notesLayout.setAdapter(noteAdapter);
        notesLayout.setLayoutManager(new LinearLayoutManager(context));

        // Inflating with a null parent drops the layout parameters of the header's root, so they
        // are set by hand two lines below: full width, height wrapping the content.
        headerView = LayoutInflater.from(context).inflate(R.layout.header_practice_detail, null);
        bindHeaderViews();
        headerView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        notesLayout.setHeaderView(headerView);
        notesLayout.setListLoadCall(this);
        // Both pull gestures start off; onLoadMore turns pull-to-load on only after a page reports
        // that another page follows.
        notesLayout.setPullRefreshEnable(false);
        notesLayout.setPullLoadEnable(false);

        // In mode 2 the analysis stub is inflated right away, and initAnalysisView also hides the
        // analysis button; in mode 0 the button stays until the user taps it.
        switch (practiceMode) {
            case 0:
                Util.setVisibility(analysisButton, View.VISIBLE);
                break;
            case 1:
                Util.setVisibility(analysisButton, View.GONE);
                break;
            case 2:
                initAnalysisView();
                break;
            default:
                break;
        }
    }

    private void bindHeaderViews() {
        answerModeText = headerView.findViewById(R.id.practice_detail_answer_mode);
        currentText = headerView.findViewById(R.id.practice_detail_current);
        totalText = headerView.findViewById(R.id.practice_detail_allsize);
        issueLayout = headerView.findViewById(R.id.practice_detail_issue);
        answersLayout = headerView.findViewById(R.id.practice_detail_answers);
        analysisStub = headerView.findViewById(R.id.practice_detail_analysis_view);

        answerALayout = headerView.findViewById(R.id.rl_answer_a);
        answerBLayout = headerView.findViewById(R.id.rl_answer_b);
        answerCLayout = headerView.findViewById(R.id.rl_answer_c);
        answerDLayout = headerView.findViewById(R.id.rl_answer_d);
        answerELayout = headerView.findViewById(R.id.rl_answer_e);
        answerFLayout = headerView.findViewById(R.id.rl_answer_f);

        answerAText = headerView.findViewById(R.id.tv_answer_a);
        answerBText = headerView.findViewById(R.id.tv_answer_b);
        answerCText = headerView.findViewById(R.id.tv_answer_c);
        answerDText = headerView.findViewById(R.id.tv_answer_d);
        answerEText = headerView.findViewById(R.id.tv_answer_e);
        answerFText = headerView.findViewById(R.id.tv_answer_f);

        answerACheck = headerView.findViewById(R.id.cb_answer_a);
        answerBCheck = headerView.findViewById(R.id.cb_answer_b);
        answerCCheck = headerView.findViewById(R.id.cb_answer_c);
        answerDCheck = headerView.findViewById(R.id.cb_answer_d);
        answerECheck = headerView.findViewById(R.id.cb_answer_e);
        answerFCheck = headerView.findViewById(R.id.cb_answer_f);

        // Each option row is tagged with its label TextView, so the click handlers can get the
        // label straight from the row they fetch by id.
        answerALayout.setTag(answerAText);
        answerBLayout.setTag(answerBText);
        answerCLayout.setTag(answerCText);
        answerDLayout.setTag(answerDText);
        answerELayout.setTag(answerEText);
        answerFLayout.setTag(answerFText);

        answerLayoutIds = new ArrayList<>();
        answerLayoutIds.add(R.id.rl_answer_a);
        answerLayoutIds.add(R.id.rl_answer_b);
        answerLayoutIds.add(R.id.rl_answer_c);
        answerLayoutIds.add(R.id.rl_answer_d);
        answerLayoutIds.add(R.id.rl_answer_e);
        answerLayoutIds.add(R.id.rl_answer_f);
    }

    @Override
    protected void initListeners() {
        // Only the analysis button gets a listener here; the option rows get theirs in
        // setupOption, and the note rows get theirs in initAnalysisView.
        analysisButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        if (detailData != null) {
            Util.setText(answerModeText, detailData.getStName());
            // Builds the question text as position, "、", stem, issue and stem tail; for example
            // position 3, stem "S", issue "I" and no tail give "3、S\nI". The newline after the
            // stem is added only when the stem is present.
            StringBuffer buffer = new StringBuffer();
            buffer.append(position);
            buffer.append("、");
            String stem = detailData.getStem();
            if (!StringUtils.isEmpty(stem)) {
                buffer.append(stem);
                buffer.append("\n");
            }
            String issue = detailData.getIssue();
            if (!StringUtils.isEmpty(issue)) {
                buffer.append(issue);
            }
            String stemTail = detailData.getStemTail();
            if (!StringUtils.isEmpty(stemTail)) {
                buffer.append("\n");
                buffer.append(stemTail);
            }
            // Question text is drawn at size 17; the analysis uses 14 and a different color,
            // through the same renderer.
            renderContent(buffer.toString(), issueLayout, 17, ResourceUtils.getColor(R.color.color_323232));
        }
        // Shows the counter as the current number plus "/total", for example "3" beside "/20".
        currentText.setText("" + position);
        totalText.setText("/" + totalCount);

        // refreshAnswers reads detailData without a null check, so it needs the question bean from
        // the arguments.
        refreshAnswers();
        notesLayout.showData(true);
    }

    /**
     * 渲染内容
     */
    private void renderContent(String content, LinearLayout parent, float textSize, int textColor) {
        // Splits the text on 「 and 」 into pieces that become a vertical run of text and image
        // views in parent. An empty or missing text leaves parent's old views in place.
        if (StringUtils.isEmpty(content)) return;
        List<String> contents = new ArrayList<>();
        // Trace for "Q「a/b/c」tail": the split on 「 gives "Q" and "a/b/c」tail". "Q" has no 」 and is
        // kept as text. The second piece splits on 」 into "a/b/c", which becomes an image path,
        // and "tail", which is kept as text.
        if (content.contains("「")) {
            String[] items = content.split("「");
            for (int i = 0; i < items.length; i++) {
                String item = items[i];
                if (item.contains("」")) {
                    String[] items2 = item.split("」");
                    for (int j = 0; j < items2.length; j++) {
                        String item2 = items2[j];
                        if (!StringUtils.isEmpty(item2)) {
                            // A bracketed piece counts as an image path only when splitting it on
                            // "/" gives more than two parts. "a/b/c" qualifies; "a/b" stays text.
                            if (item2.contains("/") && item2.split("/").length > 2) {
                                // A path without a jpg or png ending gets ".jpg" added, and every
                                // path gets the HttpConstant.IMG_URL prefix.
                                if (!item2.endsWith("jpg") && !item2.endsWith("png")) {
                                    contents.add(HttpConstant.IMG_URL + item2 + ".jpg");
                                } else {
                                    contents.add(HttpConstant.IMG_URL + item2);
                                }
                            } else {
                                contents.add(item2);
                            }
                        }
                    }
                } else {
                    if (!StringUtils.isEmpty(items[i])) {
                        contents.add(items[i]);
                    }
                }
            }
        } else {
            contents.add(content);
        }
        // Old children are cleared only once there is content, so calling the method again
        // replaces the previous rendering instead of adding to it.
        parent.removeAllViews();
        for (int i = 0; i < contents.size(); i++) {
            String item = contents.get(i);
            // Any piece that contains "http" is drawn as an image, plain text pieces included;
            // everything else becomes a TextView.
            if (item.contains("http")) {
                ImageView imageView = new ImageView(context);
                imageView.setAdjustViewBounds(true);
                // Image width is Variable.WIDTH less 46dp; adjustViewBounds lets the height follow
                // the loaded image's aspect ratio.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Variable.WIDTH - Util.dip2px(46),
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, Util.dip2px(5), 0, 0);
                imageView.setLayoutParams(params);
                ImageLoaderUtil.loadingImg(context, item, imageView, R.drawable.deflaut_empty_icon);
                parent.addView(imageView);
            } else {
                TextView textView = new TextView(context);
                // Line spacing multiplier 1.2 with no extra spacing; each piece also gets a 5dp
                // top margin.
                textView.setLineSpacing(0, (float) 1.2);
                textView.setTextColor(textColor);
                textView.setTextSize(textSize);
                textView.setText(item);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, Util.dip2px(5), 0, 0);
                textView.setLayoutParams(params);
                parent.addView(textView);
            }
        }
    }

    /**
     * 刷新答案布局
     */
    private void refreshAnswers() {
        // Every row starts hidden; setupOption makes a row visible only when sOption has an entry
        // for it, so a question with three options shows only A–C.
        Util.setVisibility(answerALayout, View.GONE);
        Util.setVisibility(answerBLayout, View.GONE);
        Util.setVisibility(answerCLayout, View.GONE);
        Util.setVisibility(answerDLayout, View.GONE);
        Util.setVisibility(answerELayout, View.GONE);
        Util.setVisibility(answerFLayout, View.GONE);
        // The choice made in this session wins over the answer stored from an earlier attempt; the
        // stored one is used only when no choice has been made.
        String answerOption = detailData.getChooseAnswer();
        if (StringUtils.isEmpty(answerOption)) {
            answerOption = detailData.getUserAnswer();
        }
        if (!StringUtils.isEmpty(answerOption)) {
            // Answers are comma-separated letters; "A,C" marks rows A and C as selected, and
            // tokens other than A–F are ignored.
            String[] answers = answerOption.split(",");
            for (int i = 0; i < answers.length; i++) {
                if (TextUtils.equals(answers[i], "A")) {
                    answerALayout.setSelected(true);
                } else if (TextUtils.equals(answers[i], "B")) {
                    answerBLayout.setSelected(true);
                } else if (TextUtils.equals(answers[i], "C")) {
                    answerCLayout.setSelected(true);
                } else if (TextUtils.equals(answers[i], "D")) {
                    answerDLayout.setSelected(true);
                } else if (TextUtils.equals(answers[i], "E")) {
                    answerELayout.setSelected(true);
                } else if (TextUtils.equals(answers[i], "F")) {
                    answerFLayout.setSelected(true);
                }
            }
        }
        // Selection is set before setupOption runs, because setupOption styles each label from its
        // row's isSelected state.
        String sOption = detailData.getSOption();
        if (!StringUtils.isEmpty(sOption)) {
            // Options are separated by "##", and the index of each entry decides its row (0 to A
            // through 5 to F); entries after the sixth are dropped.
            String[] options = sOption.split("##");
            if (options != null && options.length > 0) {
                for (int i = 0; i < options.length; i++) {
                    String op = options[i];
                    if (!StringUtils.isEmpty(op)) {
                        // Each entry is split on "." into label and text. Because the option text
                        // may itself contain dots, the text is taken again as everything after the
                        // first two characters. For "A.3.5 kg" the split gives ["A","3","5 kg"]
                        // and the substring gives "3.5 kg", which replaces ops[1].
                        String[] ops = op.split("\\.");
                        if (ops != null && ops.length != 0) {
                            String value = "";
                            // The substring assumes a one-character label followed by a dot;
                            // entries of two characters or fewer keep the plain split result.
                            if (op.length() > 2) {
                                value = op.substring(2);
                            }
                            if (ops.length > 1 && !StringUtils.isEmpty(value)) {
                                ops[1] = value;
                            }
                            // An empty entry is skipped, but its index still counts, so the
                            // entries after it keep their A–F positions.
                            if (i == 0) {
                                setupOption(answerALayout, answerAText, answerACheck, ops);
                            } else if (i == 1) {
                                setupOption(answerBLayout, answerBText, answerBCheck, ops);
                            } else if (i == 2) {
                                setupOption(answerCLayout, answerCText, answerCCheck, ops);
                            } else if (i == 3) {
                                setupOption(answerDLayout, answerDText, answerDCheck, ops);
                            } else if (i == 4) {
                                setupOption(answerELayout, answerEText, answerECheck, ops);
                            } else if (i == 5) {
                                setupOption(answerFLayout, answerFText, answerFCheck, ops);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 设置选项
     *
     * @param layout 布局
     * @param text   选项编号
     * @param check  选项文本
     * @param ops    选项信息
     */
    private void setupOption(RelativeLayout layout, TextView text, TextView check, String[] ops) {
        // answerMode 0 makes the row read-only, so taps on it are not delivered; the listener is set
        // first because setOnClickListener makes a view clickable again.
        layout.setOnClickListener(this);
        if (detailData.getAnswerMode() == 0) {
            layout.setClickable(false);
        } else {
            layout.setClickable(true);
        }
        // ops[0] is the option letter shown in the label; ops[1], when present, is the option text
        // shown in the second view.
        text.setText(ops[0]);
        if (ops.length > 1) {
            check.setText(ops[1]);
        }
        // Answer modes 2 and 4 are the multi-choice modes and get square labels; every other mode
        // gets round ones. onClick uses the same test to pick the click handler.
        if (detailData.getAnswerMode() != 2 && detailData.getAnswerMode() != 4) {
            applyOptionStyle(text, layout.isSelected(), true);
        } else {
            applyOptionStyle(text, layout.isSelected(), false);
        }
        Util.setVisibility(layout, View.VISIBLE);
    }

    /**
     * 应用选项样式
     *
     * @param option   选项编号
     * @param selected 是否选中
     * @param isCircle 是否是单选
     */
    private void applyOptionStyle(TextView option, boolean selected, boolean isCircle) {
        // Only the label changes: its background shape depends on the kind of choice, and its
        // selected state and color follow the row.
        if (isCircle) {
            option.setBackgroundResource(R.drawable.answer_circle_bg);
        } else {
            option.setBackgroundResource(R.drawable.answer_rectangle_bg);
        }
        if (selected) {
            option.setTextColor(ResourceUtils.getColor(R.color.white));
            option.setSelected(true);
        } else {
            option.setTextColor(ResourceUtils.getColor(R.color.color_323232));
            option.setSelected(false);
        }
    }

    /**
     * 单选点击事件
     *
     * @param v 点击控件
     */
    private void onSingleChoiceClick(View v) {
        // Radio-style selection: the tapped row toggles and every other row is cleared, hidden
        // rows included. choose ends as the tapped label's letter, or "" when the tap deselects
        // it.
        int id = v.getId();
        String choose = "";
        for (Integer integer : answerLayoutIds) {
            RelativeLayout layout = (RelativeLayout) headerView.findViewById(integer);
            TextView option = (TextView) layout.getTag();
            if (integer != id) {
                layout.setSelected(false);
            } else {
                layout.setSelected(!layout.isSelected());
            }
            // Every row is restyled, so a previously selected label goes back to the unselected
            // color.
            applyOptionStyle(option, layout.isSelected(), true);
            if (layout.isSelected()) {
                choose = option.getText().toString();
            }
        }
        detailData.setChooseAnswer(choose);
        // Only mode 1 posts RxBus event 1007, 200 ms after the tap; the answer is submitted
        // straight away in every mode.
        if (practiceMode == 1) {//选择答案后自动跳转到下一题
            Util.getHandler(context).postDelayed(new Runnable() {
                @Override
                public void run() {
                    RxBus.getDefault().post(RxBean.instance(1007, null));
                }
            }, 200);
        }
        //提交用户答案
        submitAnswer(choose);
    }

    /**
     *提交用户答案
     **/
    private void submitAnswer(String answer){
        // Sends session id, question id and answer; an empty answer is sent as well, after a
        // deselecting tap.
        LinkedHashMap<String, String> paramMap2 = new LinkedHashMap<>();
        //设置请求参数
        paramMap2.put("sId", sessionId);
        paramMap2.put("subjectId", detailData.getId());
        paramMap2.put("answer", answer);
        paramMap2.put("agentId", Variable.AGENT_ID);
        //进行网络请求
        ExamHttpMgr.updateUserAnswer(paramMap2, new IHttpResponse<JsonObject>() {
            // The three callbacks do nothing, so the saved choice stays in detailData whatever the
            // server replies.
            @Override
            public void onNext(JsonObject jsonObject) {

            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * 多选点击事件
     *
     * @param v 点击控件
     */
    private void onMultiChoiceClick(View v) {
        // Checkbox-style selection: only the tapped row toggles and is restyled, and the other
        // rows keep their state.
        int id = v.getId();
        StringBuilder builder = new StringBuilder();
        for (Integer integer : answerLayoutIds) {
            RelativeLayout layout = (RelativeLayout) headerView.findViewById(integer);
            TextView option = (TextView) layout.getTag();
            if (integer == id) {
                layout.setSelected(!layout.isSelected());
                applyOptionStyle(option, layout.isSelected(), false);
            }
            // Letters are collected in A–F order, not tap order; with A and C selected the result
            // is "A,C".
            if (layout.isSelected()) {
                builder.append(option.getText().toString());
                builder.append(",");
            }
        }
        String result = builder.toString();
        // Removes the trailing comma; with nothing selected the result is "" and that is what gets
        // submitted.
        if (result.endsWith(",")) {
            result = result.substring(0, result.length() - 1);
        }
        detailData.setChooseAnswer(result);
        submitAnswer(result);
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps on the same view are filtered out before any handler runs.
        if (AntiShakeUtils.isInvalidClick(v)) return;
        int id = v.getId();
        switch (id) {
            case R.id.rl_answer_a:
            case R.id.rl_answer_b:
            case R.id.rl_answer_c:
            case R.id.rl_answer_d:
            case R.id.rl_answer_e:
            case R.id.rl_answer_f:
                // Modes 2 and 4 toggle rows independently; all other modes allow one selection at
                // a time.
                if (detailData.getAnswerMode() == 2 || detailData.getAnswerMode() == 4) {//多选
                    onMultiChoiceClick(v);
                } else {
                    onSingleChoiceClick(v);
                }
                break;
            case R.id.practice_detail_analysis_btn:
                // The analysis button is hidden by initAnalysisView, so this branch can be reached
                // only once per view.
                initAnalysisView();
                break;
            case R.id.practice_detail_watch_note:
                reloadNotes();
                break;
            case R.id.practice_detail_add_note:
                showNoteDialog();
                break;
            default:
                break;
        }
    }

    /**
     * 显示笔记对话窗
     */
    private void showNoteDialog() {
        // The dialog starts with the existing note id and content, so an existing note opens for
        // editing.
        inputDialog = new InputBoxDialog(context, detailData.getCloudId(), detailData.getContent());
        inputDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The submit listener is attached only once the dialog is showing.
                inputDialog.setDialogEventClickListener(new InputBoxDialog.DialogEventClickListener() {
                    @Override
                    public void onSubmit(String s) {
                        // An empty cloud id means no note exists yet, so the text is posted as a
                        // new note; otherwise the existing note is updated.
                        if (StringUtils.isEmpty(detailData.getCloudId())) {//添加笔记
                            addNote(s);
                        } else {//修改笔记
                            updateNote(s);
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }
        });
        // Assumes context is an Activity; the dialog is not shown while that activity is
        // finishing.
        if(!((Activity)context).isFinishing()) {
            inputDialog.show();
        }
    }

    /**
     * 添加笔记
     *
     * @param noteContent 笔记内容
     */
    private void addNote(final String noteContent) {
        // A new note is keyed by question id; the server's reply carries the new note's id in its
        // "data" field.
        LinkedHashMap<String, String> paramMap2 = new LinkedHashMap<>();
        //设置请求参数
        paramMap2.put("subjectId", detailData.getId());
        paramMap2.put("content", noteContent);
        paramMap2.put("agentId", Variable.AGENT_ID);

        //进行网络请求
        ExamHttpMgr.addCloudNote(paramMap2, new IHttpResponse<JsonObject>() {
            @Override
            public void onError(Throwable e) {
                CustomToast.getInstance(context).showToast("添加笔记失败");
            }

            @Override
            public void onCompleted() {
                RLog.d("onCompleted");
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                // The server message is shown whatever the code; local state changes only when
                // code is 0.
                int code = JsonUtils.getInt(jsonObject, "code");
                String msg = JsonUtils.getString(jsonObject, "msg");
                String cloudId = JsonUtils.getString(jsonObject, "data");
                CustomToast.getInstance(context).showToast(msg);
                if (code == 0) {
                    addNoteText.setText("修改笔记");
                    // Recording the new id makes the next dialog submit an update instead of a
                    // second add.
                    detailData.setCloudId(cloudId);
                    detailData.setContent(noteContent);
                    reloadNotes();
                }
            }
        });

    }

    /**
     * 修改笔记
     *
     * @param noteContent 笔记内容
     */
    private void updateNote(final String noteContent) {
        // An update is keyed by the note id stored on the question, not by the question id.
        LinkedHashMap<String, String> paramMap2 = new LinkedHashMap<>();
        //设置请求参数
        paramMap2.put("cloudnoteId", detailData.getCloudId());
        paramMap2.put("content", noteContent);
        paramMap2.put("agentId", Variable.AGENT_ID);

        //进行网络请求
        ExamHttpMgr.updateCloudNote(paramMap2, new IHttpResponse<JsonObject>() {
            @Override
            public void onError(Throwable e) {
                CustomToast.getInstance(context).showToast("更新笔记失败");
            }

            @Override
            public void onCompleted() {
                RLog.d("onCompleted");
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                int code = JsonUtils.getInt(jsonObject, "code");
                String msg = JsonUtils.getString(jsonObject, "msg");
                CustomToast.getInstance(context).showToast(msg);
                // On success the stored content is replaced, so the next dialog opens with the
                // edited text, and the list is reloaded from page 1.
                if (code == 0) {
                    detailData.setContent(noteContent);
                    reloadNotes();
                }
            }
        });

    }

    /**
     * 重新加载笔记
     */
    private void reloadNotes() {
        // Resets paging before the fetch; needRefresh true makes the response replace the list
        // instead of appending to it.
        pageNum = 1;
        onLoadMore(notesLayout, true);
    }

    /**
     * 初始化解析视图
     */
    private void initAnalysisView() {
        // Inflates the answer and analysis section from its stub and wires the note buttons. Every
        // later use of addNoteText and emptyNotesText depends on this running first.
        analysisButton.setVisibility(View.GONE);
        View view = analysisStub.inflate();
        answerText = view.findViewById(R.id.practice_detail_answer);
        analysisLayout = view.findViewById(R.id.practice_detail_analysis_tv);
        watchNoteLayout = view.findViewById(R.id.practice_detail_watch_note);
        addNoteLayout = view.findViewById(R.id.practice_detail_add_note);
        addNoteText = view.findViewById(R.id.practice_detail_add_note_tv);
        emptyNotesText = view.findViewById(R.id.practice_detail_notes_empty);

        watchNoteLayout.setOnClickListener(this);
        addNoteLayout.setOnClickListener(this);
        // The note button reads "添加笔记" when no note exists and "修改笔记" when one does; the note
        // callbacks switch it as notes are added or deleted.
        if (StringUtils.isEmpty(detailData.getCloudId())) {
            addNoteText.setText("添加笔记");
        } else {
            addNoteText.setText("修改笔记");
        }
        // Fills the answer line from a string resource format with the correct answer; the
        // analysis is rendered with the same bracket rules as the question.
        answerText.setText(String.format(ResourceUtils.getString(context, R.string.practice_detail_answer_tv), detailData.getAnswer()));
        renderContent(detailData.getAnalysis(), analysisLayout, 14, ResourceUtils.getColor(R.color.color_373737));
    }

    @Override
    public void deleteCloudNote(String cloudNoteId) {
        // Called by the note adapter for a row's delete action, keyed by that note's id.
        LinkedHashMap<String, String> paramMap2 = new LinkedHashMap<>();
        //设置请求参数
        paramMap2.put("cloudnoteId", cloudNoteId);
        paramMap2.put("agentId", Variable.AGENT_ID);

        //进行网络请求
        ExamHttpMgr.deleteCloudNote(paramMap2, new IHttpResponse<JsonObject>() {
            @Override
            public void onError(Throwable e) {
                CustomToast.getInstance(context).showToast("删除笔记失败");
            }

            @Override
            public void onCompleted() {
                RLog.d("onCompleted");
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                int code = JsonUtils.getInt(jsonObject, "code");
                String msg = JsonUtils.getString(jsonObject, "msg");
                CustomToast.getInstance(context).showToast(msg);
                // On success the stored id and content are cleared, so the next dialog submit adds
                // a new note again.
                if (code == 0) {
                    addNoteText.setText("添加笔记");
                    detailData.setCloudId("");
                    detailData.setContent("");
                    reloadNotes();
                }
            }
        });
    }

    @Override
    public void onLoadMore(RecyclerListener recyclerListener, final boolean needRefresh) {
        // Requests page pageNum of this question's notes, 10 per page.
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("subjectId", detailData.getId());
        paramMap.put("pageNum", "" + pageNum);
        paramMap.put("pageSize", "" + 10);
        paramMap.put("agentId", Variable.AGENT_ID);

        ExamHttpMgr.getCloudNotes(paramMap, new IHttpResponse<JsonObject>() {

            @Override
            public void onError(Throwable e) {
                CustomToast.getInstance(context).showToast("获取笔记失败");
                notesLayout.showData(true);
            }

            @Override
            public void onCompleted() {
                RLog.d("onCompleted");
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                // A reply with no "data" field counts as no notes: the list is cleared, the empty
                // label is shown, and paging is left as it was.
                CloudNoteBean noteBean = jsonObject.get("data") == null ? null : JsonUtils.fromJson(jsonObject.get("data").toString(), CloudNoteBean.class);
                if (noteBean == null) {
                    noteAdapter.clearData();
                    Util.setVisibility(emptyNotesText, View.VISIBLE);
                    return;
                }
                List<CloudNoteBean.ListBean> lists = noteBean.getList();
                // On a refresh an empty page clears the list and shows the empty label; a
                // non-empty page hides the label and clears the old rows before appending.
                if (needRefresh) {
                    if (lists == null || lists.size() <= 0) {
                        noteAdapter.clearData();
                        Util.setVisibility(emptyNotesText, View.VISIBLE);
                        return;
                    } else {
                        Util.setVisibility(emptyNotesText, View.GONE);
                        noteAdapter.clearData();
                    }
                }
                // Without needRefresh the page is added after the rows already in the list.
                noteAdapter.appendData(lists);
                notesLayout.showData(true);

                //判断是否还有下一页
                if (noteBean.isHasNextPage()) {
                    // Advances to the next page only when the server reports one; for example,
                    // after a reload page 1 with more to come sets pageNum to 2 and enables
                    // pull-to-load.
                    pageNum++;
                    notesLayout.setPullLoadEnable(true);
                } else {
                    notesLayout.setPullLoadEnable(false);
                }
            }
        });
    }
}

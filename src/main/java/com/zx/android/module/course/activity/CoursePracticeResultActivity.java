/*
 * Scores a finished practice test and shows the result. The question list and the answer list
 * arrive as serializable extras and are paired by index. initData counts matches, turns the count
 * into a whole percentage and greets the user by nickname or phone number. For wrong answers it
 * shows up to four of their 1-based question numbers as badges. Both the back and next buttons
 * close the screen.
 */
package com.zx.android.module.course.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zx.android.R;
import com.zx.android.base.BaseActivity;
import com.zx.android.bean.PracticeAnswerBean;
import com.zx.android.bean.UserBean;
import com.zx.android.bean.WeekExamDetailBean;
import com.zx.android.db.SQLiteManager;
import com.zx.android.utils.AntiShakeUtils;
import com.zx.android.utils.ResourceUtils;
import com.zx.android.utils.StringUtils;
import com.zx.android.utils.Util;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

public class CoursePracticeResultActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Extra keys under which readIntentExtras reads the question and answer lists.
     */
    public static final String EXAM_DATA = "exam_data";
    public static final String ANSWER_DATA = "answer_data";
    private ImageView backButton;
    private TextView titleView;
    private RelativeLayout resultLayout;
    private LinearLayout explainLayout;
    private TextView goodView;
    private TextView errorTipView;
    private LinearLayout errorsLayout;
    private TextView rateView;
    private TextView analyzeView;
    private TextView nextButton;

    /**
     * Questions and answers are matched by index, so answerList needs at least as many items as
     * examList.
     */
    private List<WeekExamDetailBean.DataBean> examList;
    private List<PracticeAnswerBean> answerList;
    private String nickName;
    /**
     * Incremented only in initData's scoring loop.
     */
    private int correctCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_practice_result);

        initViews();
        initListeners();
        initData();
    }

    @Override
    protected void readIntentExtras() {
        super.readIntentExtras();
        if (extraBundle == null) {
            return;
        }
        examList = (List<WeekExamDetailBean.DataBean>) extraBundle.getSerializable(EXAM_DATA);
        answerList = (List<PracticeAnswerBean>) extraBundle.getSerializable(ANSWER_DATA);
    }

    @Override
    protected void initViews() {
        backButton = findViewById(R.id.action_bar_back);
        titleView = findViewById(R.id.action_bar_title);

        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        titleView.setText("测评结果");

        resultLayout = findViewById(R.id.course_practice_result_view);
        explainLayout = findViewById(R.id.course_practice_result_explain);
        goodView = findViewById(R.id.course_practice_result_good);
        errorTipView = findViewById(R.id.course_practice_result_error_tv);
        errorsLayout = findViewById(R.id.course_practice_result_errors);
        rateView = findViewById(R.id.course_practice_result_rate);
        analyzeView = findViewById(R.id.course_practice_result_analyze_tv);
        nextButton = findViewById(R.id.course_practice_result_next);
    }

    @Override
    protected void initListeners() {
        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Only the first stored user is used; with no stored user, nickName stays null.
        List<UserBean> users = SQLiteManager.findAll(UserBean.class);
        if (users != null && users.size() > 0) {
            UserBean bean = users.get(0);
            if (!StringUtils.isEmpty(bean.getNickName())) {
                nickName = bean.getNickName();
            } else {
                nickName = bean.getUserPhone();
            }
        }
        StringBuilder builder = new StringBuilder();
        // TextUtils.equals treats two nulls as equal, so a question whose answer and key are both
        // null counts as correct.
        for (int i = 0; i < examList.size(); i++) {
            if (TextUtils.equals(answerList.get(i).getAnswer(), examList.get(i).getAnswer())) {
                correctCount++;
            } else {
                // Wrong questions are recorded 1-based with a trailing comma; misses at indexes 1
                // and 4 give "2,5,".
                builder.append(i + 1);
                builder.append(",");
            }
        }

        int allCount = examList.size();
        //保留两位小数
        BigDecimal rateBig = new BigDecimal((float) correctCount / allCount);
        double rate = rateBig.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        Double rateNum = rate * 100;
        int intRate = Integer.parseInt(new DecimalFormat("0").format(rateNum));

        rateView.setText(intRate + "%");
        // This branch is the all-correct case, where every answer matched its question.
        if (correctCount == allCount) {
            //全对
            Util.setVisibility(goodView, View.VISIBLE);
            Util.setVisibility(errorTipView, View.GONE);
            Util.setVisibility(errorsLayout, View.GONE);
            analyzeView.setText("Hi " + nickName + "  本此测试正确100%！学霸诞生！");
        } else {
            Util.setVisibility(goodView, View.GONE);
            Util.setVisibility(errorTipView, View.VISIBLE);
            Util.setVisibility(errorsLayout, View.VISIBLE);
            analyzeView.setText("Hi " + nickName + "  本此测试正确" + intRate + "%！继续加油，您还有很大的进步空间！");
            String errors = builder.toString();
            // Trims the trailing comma so the split yields only numbers: "2,5," becomes ["2","5"].
            if (errors.endsWith(",")) {
                errors = errors.substring(0, errors.length() - 1);
            }
            String[] errorArray = errors.split(",");
            if (errorArray != null) {
                // Old badges are removed so the layout holds only this result.
                errorsLayout.removeAllViews();
                // At most four wrong question numbers are shown; with six misses, only the first
                // four appear.
                int length = errorArray.length >= 4 ? 4 : errorArray.length;
                for (int i = 0; i < length; i++) {
                    LinearLayout layout = new LinearLayout(context);
                    // Zero width with weight 1 makes the badge cells share the row equally.
                    layout.setLayoutParams(new LinearLayout.LayoutParams(0, Util.dip2px(35), 1));
                    TextView textView = new TextView(context);
                    textView.setWidth(Util.dip2px(35));
                    textView.setHeight(Util.dip2px(35));
                    textView.setGravity(Gravity.CENTER);
                    textView.setBackgroundResource(R.drawable.course_practice_result_errors_bg);
                    textView.setTextColor(ResourceUtils.getColor(R.color.color_5F5E5E));
                    textView.setTextSize(14);
                    textView.setText(errorArray[i]);
                    layout.addView(textView);
                    errorsLayout.addView(layout);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (AntiShakeUtils.isInvalidClick(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.action_bar_back:
                finish();
                break;
            // Next does the same as back and closes the screen.
            case R.id.course_practice_result_next:
                finish();
                break;
        }
    }
}

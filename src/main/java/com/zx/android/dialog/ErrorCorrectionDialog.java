/*
 * Lets the user report a problem with a question by picking a category from a fixed grid and/or
 * typing up to 100 characters, then posts the report to the server. The constructor inflates the
 * views first, then builds six category beans with ids 1 to 6 and binds them to the grid adapter.
 * setData resets that state and records the question id before each use. The OK click takes type
 * and content from the views, calls submitFeedback and dismisses without waiting; the response is
 * reported only through toasts.
 */
package com.zx.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zx.android.R;
import com.zx.android.adapter.ErrorCorrectionGridAdapter;
import com.zx.android.bean.ErrorCorrectionBean;
import com.zx.android.callback.IHttpResponse;
import com.zx.android.common.Variable;
import com.zx.android.http.ExamHttpMgr;
import com.zx.android.utils.AntiShakeUtils;
import com.zx.android.utils.JsonUtils;
import com.zx.android.utils.StringUtils;
import com.zx.android.widget.CustomToast;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class ErrorCorrectionDialog extends Dialog implements View.OnClickListener {
    private GridView typeGrid;
    private EditText inputEdit;
    private TextView sizeView;
    private TextView cancelView;
    private TextView okView;
    private ErrorCorrectionGridAdapter gridAdapter;
    private Context context;
    /**
     * A single list shared by the grid adapter, setData and onClick. Selection lives on each
     * bean's selected flag.
     */
    private ArrayList<ErrorCorrectionBean> errorBeans;
    private String content;
    private String subjectId;
    /**
     * The selected category id, where 0 means none; ids 1 to 6 come from initData.
     */
    private int type = 0;

    public ErrorCorrectionDialog(Context context) {
        super(context, R.style.ObjectInformationActivityDialog);
        super.setContentView(R.layout.dialog_error_correction_layout);
        this.context = context;
        setCanceledOnTouchOutside(false);
        initViews();
        // Must follow initViews, because initData binds the adapter to typeGrid, which initViews
        // looks up.
        initData();
    }

    private void initData() {
        errorBeans = new ArrayList<>();
        ErrorCorrectionBean errorCorrectionBean;

        errorCorrectionBean = new ErrorCorrectionBean();
        errorCorrectionBean.setId(1);
        errorCorrectionBean.setName("答案错误");
        errorBeans.add(errorCorrectionBean);

        errorCorrectionBean = new ErrorCorrectionBean();
        errorCorrectionBean.setId(2);
        errorCorrectionBean.setName("解析错误");
        errorBeans.add(errorCorrectionBean);

        errorCorrectionBean = new ErrorCorrectionBean();
        errorCorrectionBean.setId(3);
        errorCorrectionBean.setName("题目不严谨");
        errorBeans.add(errorCorrectionBean);

        errorCorrectionBean = new ErrorCorrectionBean();
        errorCorrectionBean.setId(4);
        errorCorrectionBean.setName("选项错误");
        errorBeans.add(errorCorrectionBean);

        errorCorrectionBean = new ErrorCorrectionBean();
        errorCorrectionBean.setId(5);
        errorCorrectionBean.setName("错别字或乱码");
        errorBeans.add(errorCorrectionBean);

        errorCorrectionBean = new ErrorCorrectionBean();
        errorCorrectionBean.setId(6);
        errorCorrectionBean.setName("其他");
        errorBeans.add(errorCorrectionBean);

        gridAdapter = new ErrorCorrectionGridAdapter(context);
        gridAdapter.appendData(errorBeans);
        typeGrid.setAdapter(gridAdapter);
    }

    protected void initViews() {
        typeGrid = (GridView) this.findViewById(R.id.error_correction_type_gv);
        inputEdit = (EditText) this.findViewById(R.id.input_box_edit);
        sizeView = (TextView) this.findViewById(R.id.input_box_size);
        cancelView = (TextView) this.findViewById(R.id.input_box_cancel_action);
        okView = (TextView) this.findViewById(R.id.input_box_ok_action);
        cancelView.setOnClickListener(this);
        okView.setOnClickListener(this);
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Uses the same trim-and-cap logic as the comment dialog. A 120-character paste is
                // cut to its first 100 trimmed characters, and setText re-fires this watcher,
                // which then shows "100" from the else branch.
                String input = s.toString().trim();
                if (StringUtils.isEmpty(input)) {
                    sizeView.setText("0");
                } else {
                    // Input is capped at 100 characters
                    if (input.length() > 100) {
                        sizeView.setText("100");
                        input = input.substring(0, 100);
                        inputEdit.setText(input);
                        inputEdit.setSelection(input.length());
                    } else {
                        sizeView.setText(input.length() + "");
                    }
                }
            }
        });
    }

    /**
     * Call before showing the dialog for a new question. It clears every bean's selection, pushes
     * the cleared list back to the adapter, empties the input and resets type, so nothing carries
     * over from the previous report.
     */
    public void setData(String subjectId) {
        for (ErrorCorrectionBean bean : errorBeans) {
            bean.setSelected(false);
        }
        gridAdapter.appendData(errorBeans);
        inputEdit.setText("");
        type = 0;
        this.subjectId = subjectId;
    }

    @Override
    public void onClick(View v) {
        if (AntiShakeUtils.isInvalidClick(v)) return;
        switch (v.getId()) {
            case R.id.input_box_cancel_action:
                dismiss();
                break;
            case R.id.input_box_ok_action:
                // If several beans are selected, the last one in list order sets type. With none
                // selected, type keeps its current value, which setData has reset to 0.
                for (ErrorCorrectionBean bean : errorBeans) {
                    if (bean.isSelected()) {
                        type = bean.getId();
                    }
                }
                content = inputEdit.getText().toString().trim();
                // A report needs a category or some text. With no category, empty input returns
                // and keeps the dialog open; once a category is chosen, empty text is allowed.
                if (type == 0) {
                    if (StringUtils.isEmpty(content)) return;
                }
                submitFeedback();
                dismiss();
                break;
        }
    }

    /**
     * Submits the error report for the current question.
     */
    private void submitFeedback() {
        // Insertion order is kept. type is sent as its decimal string, so 3 becomes "3".
        LinkedHashMap params = new LinkedHashMap<>();
        params.put("subjectId", subjectId);
        params.put("type", type + "");
        params.put("content", content);

        params.put("agentId", Variable.AGENT_ID);
        ExamHttpMgr.insSubjectFeedback(params, new IHttpResponse<JsonObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                CustomToast.getInstance(context).showToast("反馈提交失败，请稍后重试");
            }

            @Override
            public void onNext(JsonObject model) {
                String msg = JsonUtils.getString(model, "msg");
                int code = JsonUtils.getInt(model, "code");
                // code 0 is treated as success and shows a fixed thanks toast; any other code
                // shows the server's msg text as it is.
                if (code == 0) {
                    CustomToast.getInstance(context).showToast("您的反馈已提交，感谢您对我们的支持");
                } else {
                    CustomToast.getInstance(context).showToast(msg);
                }
            }
        });
    }
}

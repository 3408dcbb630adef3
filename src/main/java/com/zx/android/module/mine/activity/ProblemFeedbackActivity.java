/*
 * Lets the user pick one of five fixed problem types, type a description of up to 150 characters,
 * optionally attach one image, and submit it all as feedback. onCreate finds the views, attaches
 * the listeners and builds the type tags, in that order, because the later two steps use the
 * fields the first one fills. An image goes through a permission request, the Matisse picker and
 * onActivityResult, and is then compressed and uploaded; the URL the server returns is kept in
 * imageUrl. submitFeedback reads selectedTypeId, the description text and imageUrl. An image is
 * therefore sent only if its upload answered code 0 before the submit tap.
 */
package com.zx.android.module.mine.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.JsonObject;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;
import com.zx.android.R;
import com.zx.android.base.BaseActivity;
import com.zx.android.bean.ErrorCorrectionBean;
import com.zx.android.callback.IHttpResponse;
import com.zx.android.common.Variable;
import com.zx.android.http.UserHttpMgr;
import com.zx.android.listener.OnClickEffectiveListener;
import com.zx.android.utils.AntiShakeUtils;
import com.zx.android.utils.ImageProcessUtils;
import com.zx.android.utils.JsonUtils;
import com.zx.android.utils.ResourceUtils;
import com.zx.android.utils.StringUtils;
import com.zx.android.utils.Util;
import com.zx.android.widget.CustomToast;
import com.zx.android.widget.GlideLoadEngine;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

/**
 * @Description: 问题反馈
 */
public class ProblemFeedbackActivity extends BaseActivity implements View.OnClickListener{

    private ImageView backButton;
    private TextView titleView;

    /**
     * 问题类型列表
     */
    private ArrayList<ErrorCorrectionBean> problemTypes;

    /**
     * 问题类型标签布局
     */
    private FlexboxLayout tagLayout;

    /**
     * 描述编辑框
     */
    private EditText descriptionEdit;
    /**
     * 输入字数显示
     */
    private TextView sizeText;

    /**
     * 查证图
     */
    private RelativeLayout imageLayout;
    private ImageView imagePreview;

    /**
     * 提交反馈
     */
    private TextView submitButton;

    /**
     * 选中的问题类型
     */
    private int selectedTypeId;

    /**
     * imageFile holds the file picked last. imageUrl stays null until an upload succeeds, and each
     * later successful upload overwrites it.
     */
    private File imageFile;
    private String imageUrl;
    /**
     * Passed to forResult and checked again in onActivityResult, so that only the picker's result
     * is handled there.
     */
    private final int requestCode = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_problem_feedback);
        initViews();
        initListeners();
        initData();
    }


    /**
     * @Description: 首次执行view相关的事件
     */
    @Override
    protected void initViews() {
        backButton = (ImageView) findViewById(R.id.action_bar_back);
        titleView = (TextView) findViewById(R.id.action_bar_title);
        backButton.setVisibility(View.VISIBLE);
        titleView.setText(ResourceUtils.getString(R.string.problem_feedback_title));

        tagLayout = (FlexboxLayout) findViewById(R.id.problem_feedback_flexbox);
        descriptionEdit = (EditText) findViewById(R.id.problem_feedback_edit);
        sizeText = (TextView) findViewById(R.id.problem_feedback_edit_size);

        imageLayout = (RelativeLayout) findViewById(R.id.problem_feedback_img_view);
        imagePreview = (ImageView) findViewById(R.id.problem_feedback_img);
        submitButton = (TextView) findViewById(R.id.problem_feedback_submit);
    }

    /**
     * @Description: control 的初始化
     */
    @Override
    protected void initListeners() {
        backButton.setOnClickListener(this);
        imageLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        descriptionEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The count is taken on trimmed text, so " abc " shows 3. Past 150 characters the
                // trimmed text is cut and set back into the field. That also drops leading and
                // trailing spaces, but only in this over-limit case.
                String description = s.toString().trim();
                if (StringUtils.isEmpty(description)) {
                    sizeText.setText("0");
                } else if (description.length() > 150) {
                    sizeText.setText("150");
                    // Calling setText inside this watcher runs afterTextChanged once more. For
                    // example, 160 typed characters are cut to 150, and the second pass sees 150
                    // and takes the else branch, so it does not loop. setSelection puts the cursor
                    // at the end, since setText would otherwise move it.
                    String text = description.substring(0, 150);
                    descriptionEdit.setText(text);
                    descriptionEdit.setSelection(text.length());
                } else {
                    sizeText.setText(description.length() + "");
                }
            }
        });
    }

    /**
     * 加载问题类型
     */
    @Override
    protected void initData() {
        // The list is rebuilt on every call. The ids 1 to 5 are the values later sent as
        // "problem". selectedTypeId starts at 0, and submitFeedback rejects 0 until a tag is
        // tapped.
        problemTypes = new ArrayList<>();
        ErrorCorrectionBean bean1 = new ErrorCorrectionBean();
        bean1.setId(1);
        bean1.setName("异常反馈");
        problemTypes.add(bean1);

        ErrorCorrectionBean bean2 = new ErrorCorrectionBean();
        bean2.setId(2);
        bean2.setName("视频课程");
        problemTypes.add(bean2);

        ErrorCorrectionBean bean3 = new ErrorCorrectionBean();
        bean3.setId(3);
        bean3.setName("功能讲义");
        problemTypes.add(bean3);

        ErrorCorrectionBean bean4 = new ErrorCorrectionBean();
        bean4.setId(4);
        bean4.setName("支付订单问题");
        problemTypes.add(bean4);

        ErrorCorrectionBean bean5 = new ErrorCorrectionBean();
        bean5.setId(5);
        bean5.setName("账号问题");
        problemTypes.add(bean5);

        // 添加问题类型标签
        if (tagLayout.getChildCount() > 0) {
            tagLayout.removeAllViews();
        }

        for (final ErrorCorrectionBean problemType : problemTypes) {
            final TextView tagView = new TextView(context);
            tagView.setTag(false);
            tagView.setText(problemType.getName());
            tagView.setTextColor(context.getResources().getColor(R.color.color_7D7D7D));
            tagView.setTextSize(12);
            tagView.setMaxLines(1);
            tagView.setEllipsize(TextUtils.TruncateAt.END);
            tagView.setBackgroundResource(R.drawable.problem_radius12_bg);
            tagView.setPadding(Util.dip2px(13), Util.dip2px(5), Util.dip2px(13), Util.dip2px(5));
            FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Each tag gets 14dp above it and 32dp to its right. The FlexboxLayout wraps the tags
            // onto new lines when a row is full.
            params.setMargins(0, Util.dip2px(14), Util.dip2px(32), 0);
            // 设置文字居中
            tagView.setGravity(Gravity.CENTER);
            tagView.setLayoutParams(params);
            // Makes the tags a single choice. Every child is first reset to grey and unselected,
            // then only the tapped tag gets the theme colour and the selected state, and its id
            // goes into selectedTypeId. The cast relies on tagLayout holding only the TextViews
            // added in this loop.
            tagView.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    int childCount = tagLayout.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        TextView myView = (TextView) tagLayout.getChildAt(i);
                        myView.setTextColor(ResourceUtils.getColor(R.color.color_7D7D7D));
                        myView.setSelected(false);
                    }
                    selectedTypeId = problemType.getId();
                    tagView.setTextColor(ResourceUtils.getColor(R.color.base_theme_color));
                    tagView.setSelected(true);
                }
            });
            tagLayout.addView(tagView);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks that AntiShakeUtils judges invalid are dropped before any handler runs.
        if (AntiShakeUtils.isInvalidClick(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.action_bar_back:
                finish();
                break;
            case R.id.problem_feedback_img_view:
                requestCameraPermission();
                break;
            case R.id.problem_feedback_submit:
                submitFeedback();
                break;
            default:
                break;
        }
    }

    /**
     * 请求相机及存储权限
     */
    private void requestCameraPermission() {
        // RxPermissions' request emits a single Boolean, which is true only when camera, write and
        // read storage are all granted. One denial shows the reminder toast and the picker does
        // not open.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            // 开启选择页
                            openImagePicker();
                        } else {
                            CustomToast.getInstance(context).showToast(ResourceUtils.getString(R.string.permissions_remind));
                        }
                    }
                });
    }

    private void openImagePicker() {
        // Sets the picker to images only, with camera capture saved through the given
        // file-provider authority. At most one image can be chosen, the picker is locked to
        // portrait and thumbnails load with Glide. The chosen paths come back to onActivityResult
        // under requestCode.
        Matisse.from(this)
                .choose(MimeType.ofImage(), false)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, "com.zx.android.fileprovider"))
                .theme(R.style.Matisse_Zhihu)
                .countable(true)
                .maxSelectable(1)
                .addFilter(new Filter() {
                    @Override
                    protected Set<MimeType> constraintTypes() {
                        return null;
                    }

                    @Override
                    public IncapableCause filter(Context context, Item item) {
                        // With inJustDecodeBounds set, only the image size is decoded, not its
                        // pixels. The stream is closed in finally whether or not opening it threw.
                        // The filter returns null, so no item is rejected.
                        InputStream ois = null;
                        try {
                            ois = getContentResolver().openInputStream(item.getContentUri());
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inJustDecodeBounds = true;
                            BitmapFactory.decodeStream(ois, null, options);
                            int width = options.outWidth;
                            int height = options.outHeight;
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } finally {
                            if (ois != null) {
                                try {
                                    ois.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        return null;
                    }
                })
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.87f)
                .imageEngine(new GlideLoadEngine())
                .forResult(requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a result with this screen's request code and RESULT_OK is handled. Cancelling the
        // picker leaves imageFile, the preview and imageUrl as they were.
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            List<String> pathList = Matisse.obtainPathResult(data);
            // With maxSelectable(1) the list holds at most one path. That gives one preview load
            // and one upload per pick, and each new pick replaces imageFile.
            for (String path: pathList) {
                imageFile = new File(path);
                Glide.with(this).load(path).into(imagePreview);
                // 上传反馈图片
                uploadFeedbackImage();
            }
        }
    }

    /**
     * Compresses the image with compressAndGenImage(path, 512, false) and uploads the file that
     * results. If compressing throws, a failure toast shows and no request is sent.
     */
    private void uploadFeedbackImage() {
        String imageImgPath = null;
        try {
            imageImgPath = ImageProcessUtils.compressAndGenImage(imageFile.getPath(), 512, false);
        } catch (Exception e) {
            e.printStackTrace();
            CustomToast.getInstance(context).showToast("图片上传失败");
            return;
        }
        File imageImgFile = new File(imageImgPath);

        UserHttpMgr.uploadFeedBackImg(imageImgFile, new IHttpResponse<JsonObject>() {
            @Override
            public void onNext(JsonObject result) {
                // The server's msg is shown whatever the code. Only code 0 stores "data" as
                // imageUrl, so a failed upload keeps any URL from an earlier success.
                int code = JsonUtils.getInt(result, "code");
                String msg = JsonUtils.getString(result, "msg");
                CustomToast.getInstance(context).showToast(msg);
                if (code == 0) {
                    // 存储图片 url
                    imageUrl = JsonUtils.getString(result, "data");
                }
            }

            @Override
            public void onError(Throwable arg0) {
                // A network or parse error leaves imageUrl unchanged; only the toast is shown.
                CustomToast.getInstance(context).showToast("图片上传失败");
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    /**
     * 提交反馈
     */
    private void submitFeedback() {
        // Checks run in order: problem type first, then description. Each failed check shows a
        // toast and returns before the request is built.
        if (selectedTypeId <= 0) {
            CustomToast.getInstance(context).showToast(
                    "请选择问题类型");
            return;
        }
        // A LinkedHashMap keeps insertion order, so the fields go out as description, optional
        // prourl, problem, agentId.
        LinkedHashMap params = new LinkedHashMap<>();
        String description = descriptionEdit.getText().toString();
        if (StringUtils.isEmpty(description)) {
            CustomToast.getInstance(context).showToast(
                    "请输入问题描述");
            return;
        }
        params.put("description", description);
        // prourl is added only after a successful upload. Without one, the feedback is sent with
        // no image.
        if (!StringUtils.isEmpty(imageUrl)) {
            params.put("prourl", imageUrl);
        }
        params.put("problem", selectedTypeId + "");
        params.put("agentId", Variable.AGENT_ID);

        UserHttpMgr.feedBack(params, new IHttpResponse<JsonObject>() {
            @Override
            public void onNext(JsonObject iosData) {
                int code = JsonUtils.getInt(iosData, "code");
                String msg = JsonUtils.getString(iosData, "msg");
                // On code 0 the screen closes and shows a thank-you toast. Any other code keeps
                // the screen open and shows the server's msg, so the user can edit and retry.
                if (code == 0) {
                    finish();
                    CustomToast.getInstance(context).showToast(
                            "提交完成，感谢您对我们的支持");
                } else {
                    CustomToast.getInstance(context).showToast(msg);
                }
            }

            @Override
            public void onError(Throwable arg0) {
                // Transport errors show a fixed string resource, not a server message.
                CustomToast.getInstance(context).showToast(
                        ResourceUtils.getString(R.string.update_userinfo_fail));
            }

            @Override
            public void onCompleted() {
            }
        });
    }
}

/*
 * Shows a payment screen for one pay method taken from the launching extras: an Alipay or WeChat
 * QR image, or, for bank payment, a list of account cards built from a comma-separated string,
 * plus the price. onCreate runs initViews, initListeners and initData in that order, and all three
 * read payMethod, so readIntentExtras must have filled it before they run. Long-pressing the QR
 * image decodes the loaded bitmap with ZXing through parsePic and, for Alipay, offers to open
 * Alipay with the decoded text. The footer links open customer service or the user's orders, and
 * users without a token are sent to login first.
 */
package com.zx.android.module.buy.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zx.android.R;
import com.zx.android.base.BaseActivity;
import com.zx.android.bean.PayMethodBean;
import com.zx.android.common.Variable;
import com.zx.android.dialog.CustomDialog;
import com.zx.android.module.mine.activity.MyFormActivity;
import com.zx.android.utils.AntiShakeUtils;
import com.zx.android.utils.AppUtil;
import com.zx.android.utils.Go2Util;
import com.zx.android.utils.ImageLoaderUtil;
import com.zx.android.utils.ResourceUtils;
import com.zx.android.utils.StringUtils;
import com.zx.android.utils.Util;
import com.zx.android.widget.CustomToast;

import java.util.Hashtable;

public class QRCodePayActivity extends BaseActivity implements View.OnClickListener {
    /* 标题 */
    private TextView titleView;
    /* 返回键 */
    private ImageView backIcon;
    /* 二维码 */
    private ImageView qrImage;
    /* 支付方式 */
    private PayMethodBean payMethod;
    /* 二维码容器的宽度 */
    private int qrWidth;
    /* 二维码容器的高度 */
    private int qrHeight;

    /* 账号容器 */
    private LinearLayout accountLayout;
    /* 支付提示 */
    private TextView payTipView;
    /* 金额 */
    private TextView moneyView;
    /* 联系客服 */
    private TextView contactView;
    /* 我的订单 */
    private TextView myOrderView;
    /* 价格 */
    private double price;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code_pay);
        initViews();
        initListeners();
        initData();
    }

    @Override
    protected void readIntentExtras() {
        super.readIntentExtras();
        // Without extras, price stays 0.0 and payMethod stays null; the later init steps
        // dereference payMethod, so callers must pass the "data" extra.
        if(extraBundle == null) {
            return;
        }
        price = extraBundle.getDouble("price");
        // The "data" extra must be a Serializable PayMethodBean, or this cast throws
        // ClassCastException.
        payMethod = (PayMethodBean) extraBundle.getSerializable("data");
    }

    @Override
    protected void initViews() {
        backIcon = findViewById(R.id.action_bar_back);
        titleView = findViewById(R.id.action_bar_title);
        backIcon.setVisibility(View.VISIBLE);
        backIcon.setOnClickListener(this);

        qrImage = findViewById(R.id.qr_code_pay_img);
        accountLayout = findViewById(R.id.qr_code_pay_account);
        payTipView = findViewById(R.id.qr_code_pay_tv);
        contactView = findViewById(R.id.qr_code_pay_contact);
        moneyView = findViewById(R.id.qr_code_pay_money);
        myOrderView = findViewById(R.id.qr_code_pay_my);

        // The QR box is 0.67 of Variable.WIDTH wide, and its height is 1.33 times that width, each
        // truncated to int; for example, 1080 gives 723 by 961. initData passes the same size to
        // the image loader.
        qrWidth = (int) (Variable.WIDTH * 0.67);
        qrHeight = (int) (qrWidth * 1.33);
        ViewGroup.LayoutParams qrImageParams = qrImage.getLayoutParams();
        qrImageParams.width = qrWidth;
        qrImageParams.height = qrHeight;
        qrImage.setLayoutParams(qrImageParams);

        // Method names other than the three known ones leave the title and tip text as the layout
        // defines them.
        if(TextUtils.equals(payMethod.getMethodName(), "aliPayUrl")) {
            titleView.setText(ResourceUtils.getString(R.string.ali_pay_qr_title));
            payTipView.setText(ResourceUtils.getString(R.string.ali_pay_qr_tv));

        } else if(TextUtils.equals(payMethod.getMethodName(), "weChatPayUrl")) {
            titleView.setText(ResourceUtils.getString(R.string.wechat_pay_qr_title));
            payTipView.setText(ResourceUtils.getString(R.string.wechat_pay_qr_tv));

        } else if(TextUtils.equals(payMethod.getMethodName(), "bankPay")) {
            titleView.setText(ResourceUtils.getString(R.string.bank_pay_qr_title));
            payTipView.setText(ResourceUtils.getString(R.string.bank_pay_qr_tv));
        }

    }

    @Override
    protected void initListeners() {
        backIcon.setOnClickListener(this);
        contactView.setOnClickListener(this);
        myOrderView.setOnClickListener(this);
        /*
         * 长按识别二维码
         */
        qrImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // result stays null when the image holds no BitmapDrawable, for instance before
                // the loader has set one, and that case is handled like a failed decode.
                Result result = null;
                Drawable drawable = qrImage.getDrawable();
                if(drawable instanceof BitmapDrawable) {
                    Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                    result = parsePic(bitmap);
                }

                // Only Alipay acts on the decoded text; WeChat always just shows a tip, whether or
                // not decoding worked, and bank payment does nothing.
                if(TextUtils.equals(payMethod.getMethodName(), "aliPayUrl")) {
                    if(result != null) {
                        if(Util.checkAliPayInstalled(context)) {
                            showAlipayDialog(result.getText());
                        } else {
                            CustomToast.getInstance(context).showToast(ResourceUtils.getString(R.string.not_isntall_alipay));
                        }

                    } else {
                        CustomToast.getInstance(context).showToast(ResourceUtils.getString(R.string.ali_pay_qr_tip));
                    }
                } else if(TextUtils.equals(payMethod.getMethodName(), "weChatPayUrl")) {
                    CustomToast.getInstance(context).showToast(ResourceUtils.getString(R.string.wechat_pay_qr_tip));
                }
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
    }

    /**
     * Asks the user to confirm before opening Alipay with the decoded QR text; null or empty text,
     * as from an unreadable code, returns at once without a dialog.
     */
    private void showAlipayDialog(final String url) {
        if(StringUtils.isEmpty(url)) {
            return;
        }

        final CustomDialog dialog = new CustomDialog(context, "温馨提示", "请确认是否打开支付宝？", "取消", "确定");
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    // The submit handler is attached only once the dialog is shown, so a dialog
                    // that never shows never launches Alipay.
                    dialog.setDialogEventClickListener(new CustomDialog.DialogEventClickListener() {
                        @Override
                        public void onSubmit() {
                            String payUrl = url;
                            // When the text contains the Alipay QR host prefix, as many leading
                            // characters as the prefix has are dropped, which for a url starting
                            // with it leaves just the part after the host; other text is passed on
                            // whole.
                            if(url.contains("https://qr.alipay.com/")) {
                                payUrl = url.substring("https://qr.alipay.com/".length());
                            }
                            Util.startAlipay(QRCodePayActivity.this, payUrl);
                        }

                        @Override
                        public void onCancel() {}
                    });
                }
            });

        // The dialog is not shown when the activity is finishing, since its window may already be
        // going away.
        if(!((Activity)context).isFinishing()) {
            dialog.show();
        }
    }

    @Override
    protected void initData() {
        if(TextUtils.equals(payMethod.getMethodName(), "aliPayUrl")) {
            qrImage.setVisibility(View.VISIBLE);
            accountLayout.setVisibility(View.GONE);
            ImageLoaderUtil.loadingImg(context, payMethod.getPayUrl(), qrImage, qrWidth, qrHeight);

        } else if(TextUtils.equals(payMethod.getMethodName(), "weChatPayUrl")) {
            qrImage.setVisibility(View.VISIBLE);
            accountLayout.setVisibility(View.GONE);
            ImageLoaderUtil.loadingImg(context, payMethod.getPayUrl(), qrImage, qrWidth, qrHeight);

        } else if(TextUtils.equals(payMethod.getMethodName(), "bankPay")) {
            qrImage.setVisibility(View.GONE);
            accountLayout.setVisibility(View.VISIBLE);
            // Cleared first so that repeated calls do not stack duplicate account cards.
            accountLayout.removeAllViews();
            // 每四项为一个银行账户：银行、账号、开户地址、户名
            String[] tempArray = payMethod.getPayDetail().split(",");
            // Integer division drops an incomplete trailing group: 8 fields make 2 cards, while 7
            // fields make only 1 and the last 3 fields are ignored.
            for(int i = 0; i < tempArray.length / 4; i++) {
                View rootView = LayoutInflater.from(context).inflate(R.layout.bank_pay_item_layout, null);
                TextView bankView = rootView.findViewById(R.id.bank_pay_item_bank);
                TextView accountView = rootView.findViewById(R.id.bank_pay_item_account);
                TextView addrView = rootView.findViewById(R.id.bank_pay_item_addr);
                TextView nameView = rootView.findViewById(R.id.bank_pay_item_name);
                bankView.setText(String.format(ResourceUtils.getString(R.string.bank_pay_item_bank), tempArray[i * 4 + 0]));
                accountView.setText(String.format(ResourceUtils.getString(R.string.bank_pay_item_account), tempArray[i * 4 + 1]));
                addrView.setText(String.format(ResourceUtils.getString(R.string.bank_pay_item_addr), tempArray[i * 4 + 2]));
                nameView.setText(String.format(ResourceUtils.getString(R.string.bank_pay_item_name), tempArray[i * 4 + 3]));
                accountLayout.addView(rootView);
            }
        }
        // Uses the double's string form, so 99.5 shows as ￥99.5 and 100 shows as ￥100.0.
        moneyView.setText("￥" + price);
    }

    /**
     * Decodes a QR code from the bitmap's pixels and returns null when ZXing finds none or
     * decoding fails for any other reason; bitmap must not be null.
     */
    public Result parsePic(Bitmap bitmap) {
        Hashtable<DecodeHintType, Object> hints = new Hashtable<>();

        /*
         * 解码设置编码方式为：utf-8
         */
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        // Holds one packed ARGB int per pixel, read row by row with a stride equal to the width,
        // which is the layout RGBLuminanceSource expects.
        int[] bitmapPixels = new int[bitmapWidth * bitmapHeight];
        bitmap.getPixels(bitmapPixels, 0, bitmapWidth, 0, 0, bitmapWidth, bitmapHeight);
        RGBLuminanceSource source = new RGBLuminanceSource(bitmapWidth, bitmapHeight, bitmapPixels);
        // HybridBinarizer turns the luminance values into black and white using local thresholds
        // before the reader looks for the code.
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
        QRCodeReader reader = new QRCodeReader();
        Result result = null;
        try {
            result = reader.decode(binaryBitmap, hints);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void onClick(View view) {
        // Clicks that AntiShakeUtils flags as invalid are dropped before any action runs.
        if(AntiShakeUtils.isInvalidClick(view)) {
            return;
        }
        switch(view.getId()) {
            case R.id.action_bar_back:
                finish();
                break;

            case R.id.qr_code_pay_contact:
                AppUtil.goCustomerService(context);
                break;

            case R.id.qr_code_pay_my:
                // Orders need a signed-in user: with no USER_TOKEN, the login screen opens and is
                // given this activity's class name.
                if(StringUtils.isEmpty(Variable.USER_TOKEN)) {
                    Go2Util.goLoginActivity(context, context.getClass().getName());
                    return;
                }
                Go2Util.startDetailActivity(context, MyFormActivity.class, null);
                break;

        }
    }

}

/*
 * Static helpers that turn dp into pixels using the display density and set views while tolerating
 * null. Other helpers check connectivity, running services and whether a context is still usable,
 * and find the current subject from the stored exam choice. The rest shape HTML and image URLs,
 * and start Alipay, QQ or the main screen through intents. Several helpers read the application
 * context from BaseApplication instead of taking one.
 */
package com.zx.android.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zx.android.BaseApplication;
import com.zx.android.MainActivity;
import com.zx.android.bean.ChooseExamBean;
import com.zx.android.db.SQLiteManager;
import com.zx.android.dialog.BuyRemindDialog;
import com.zx.android.http.HttpConstant;
import com.zx.android.rx.RxBean;
import com.zx.android.rx.RxBus;
import com.zx.android.widget.CustomToast;

import java.util.LinkedHashSet;
import java.util.List;

public class Util {
    /**
     * One main-thread Handler, created on first use and shared by all callers.
     */
    private static Handler handler;

    private static float density() {
        Context context = BaseApplication.getApplication();
        // Before the application context exists, the system resources' density is used.
        return context != null ? context.getResources().getDisplayMetrics().density
                : android.content.res.Resources.getSystem().getDisplayMetrics().density;
    }

    public static int dip2px(float dip) {
        // Adding 0.5 rounds to the nearest pixel. For example, 33 dp at density 1.5 is 49.5, plus
        // 0.5 gives 50.
        return (int) (dip * density() + 0.5f);
    }

    public static int toDip(float dip) {
        return dip2px(dip);
    }

    public static void setVisibility(View view, int visibility) {
        // A null view is ignored, and the visibility is set only when it changes.
        if (view != null && view.getVisibility() != visibility) view.setVisibility(visibility);
    }

    public static void setText(TextView view, String text) {
        setTextView(view, text);
    }

    public static void setTextView(TextView view, String text) {
        // A null text is shown as "", and a null view is ignored.
        if (view != null) view.setText(text == null ? "" : text);
    }

    public static Handler getHandler(Context context) {
        // The handler is bound to the main looper whichever thread calls first.
        if (handler == null) handler = new Handler(Looper.getMainLooper());
        return handler;
    }

    public static String getString(int resId) {
        return ResourceUtils.getString(resId);
    }

    public static TextView getNewTextView(Context context) {
        return new TextView(context);
    }

    /** The subject (course) marked current in the stored "choose_exam" entry, or null. */
    public static ChooseExamBean.DataBean.AppExamDtoBean.AppCourseDtoBean getCurrentSubject() {
        // The stored "choose_exam" text is parsed. fromJson returns null for missing or unreadable
        // text, and then so does this method.
        ChooseExamBean.DataBean exam = JsonUtils.fromJson(SQLiteManager.findListStr("choose_exam"), ChooseExamBean.DataBean.class);
        if (exam == null || exam.getAppExamDto() == null) return null;
        for (ChooseExamBean.DataBean.AppExamDtoBean dto : exam.getAppExamDto()) {
            if (dto.getAppCourseDto() == null) continue;
            for (ChooseExamBean.DataBean.AppExamDtoBean.AppCourseDtoBean course : dto.getAppCourseDto()) {
                // The scan goes through exams in order, then their courses, and returns the first
                // course marked current.
                if (course.isCurrentSubject()) return course;
            }
        }
        return null;
    }

    public static boolean isNetworkAvailable() {
        return NetworkUtils.isConnected();
    }

    public static boolean isWifiActive(Context context) {
        // The application context is used. The result is true only when the active network is
        // connected and is Wi-Fi.
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) return false;
        for (ActivityManager.RunningServiceInfo info : am.getRunningServices(Integer.MAX_VALUE)) {
            // Service names must match the full class name exactly.
            if (info.service.getClassName().equals(className)) return true;
        }
        return false;
    }

    /** True when the context can no longer show anything: null, or an Activity finishing or destroyed. */
    public static boolean isActivityRun(Context context) {
        // A null context counts as unusable, so callers skip their work.
        if (context == null) return true;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return activity.isFinishing() || activity.isDestroyed();
        }
        return false;
    }

    public static String getImageUrlByWidthHeight(String url, int width) {
        return url;
    }

    public static String getImageUrlByWidthHeight(String url, int width, int height) {
        return url;
    }

    /** Wraps an HTML fragment so images and text fit the screen width. */
    public static String getHtmlContent(String body) {
        return "<html><head><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<style>img{max-width:100%;height:auto;}body{word-wrap:break-word;}</style></head><body>"
                + (body == null ? "" : body) + "</body></html>";
    }

    /** A relative image path is taken on the image host. */
    public static String getImgUrl(String url) {
        // Null or empty input is returned as is. Any URL beginning with "http", https included, is
        // already absolute.
        if (TextUtils.isEmpty(url) || url.startsWith("http")) return url;
        return HttpConstant.IMG_URL + url;
    }

    /** Removes repeated entries in place, keeping the first of each. */
    public static void deleteRepeat(List<String> list) {
        if (list == null) return;
        // A LinkedHashSet keeps insertion order, so [a, b, a, c] becomes [a, b, c] in the same
        // list object.
        LinkedHashSet<String> set = new LinkedHashSet<>(list);
        list.clear();
        list.addAll(set);
    }

    private static boolean isInstalled(Context context, String pkg) {
        try {
            // Flags 0 asks only for the basic record. NameNotFoundException means the package is
            // absent.
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean checkAliPayInstalled(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp"));
        // Alipay counts as installed when some app can open its URL scheme.
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    /** opens Alipay's scanner (saId 10000007) on the QR code https://qr.alipay.com/{code} */
    public static void startAlipay(Activity activity, String code) {
        try {
            // The QR URL is percent-encoded so its slashes and colon survive as one query value.
            String qrcode = Uri.encode("https://qr.alipay.com/" + code);
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startapp?saId=10000007&qrcode=" + qrcode)));
        } catch (Exception e) {
            // A missing handler makes startActivity throw, and the user gets a toast instead of a
            // crash.
            CustomToast.getInstance(activity).showToast("未安装支付宝");
        }
    }

    public static boolean isQQClientAvailable(Context context) {
        // Either QQ or TIM counts as an available QQ client.
        return isInstalled(context, "com.tencent.mobileqq") || isInstalled(context, "com.tencent.tim");
    }

    public static void openQqChat(Context context, String qq) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + qq));
        // Starting from a non-Activity context needs a new task.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            CustomToast.getInstance(context).showToast("未安装QQ");
        }
    }

    public static boolean hasStorage() {
        // True only when external storage is mounted for reading and writing.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static String getPath() {
        Context context = BaseApplication.getApplication();
        // The app's internal cache folder, with a trailing slash.
        return context.getCacheDir().getAbsolutePath() + "/";
    }

    /** A locked question bank: reminds to buy; "去购买" goes back to the main screen on the given tab. */
    public static void showChooseSubjectDialog(final Context context, String courseId, final int tab) {
        BuyRemindDialog dialog = new BuyRemindDialog(context);
        dialog.setDialogEventClickListener(new BuyRemindDialog.DialogEventClickListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onSubmit() {
                // The chosen tab travels over RxBus rather than as an intent extra, and it is
                // posted before the main screen is brought forward.
                RxBus.getDefault().post(RxBean.instance(1013, tab));
                Intent intent = new Intent(context, MainActivity.class);
                // CLEAR_TOP finishes the screens above an existing main screen. SINGLE_TOP
                // delivers the intent to that instance instead of creating a new one.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        dialog.show();
    }
}

/*
 * Keeps a static reference to the application, stops any leftover download and update services
 * when the process starts, and initialises the QR-code library and Umeng with uncaught-exception
 * capture. init sets up screen metrics, system properties, the toast helper and the database.
 * reportError also forwards each error to Umeng.
 */
package com.zx.android;

import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.uuzuche.lib_zxing.activity.ZXingLibrary;
import com.zx.android.common.Variable;
import com.zx.android.db.SQLiteManager;
import com.zx.android.download.FileDownloadService;
import com.zx.android.log.RLog;
import com.zx.android.service.UpdateVersionService;
import com.zx.android.utils.ScreenUtils;
import com.zx.android.utils.SystemPropertyUtil;
import com.zx.android.widget.CustomToast;

public class MainApplication extends BaseApplication {
    /**
     * Set in onCreate and null before it runs.
     */
    private static BaseApplication application;

    public static BaseApplication getApplication() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        // Both services are stopped as soon as the application is created, before any activity
        // runs.
        FileDownloadService.stopDownload(application);//下载服务
        UpdateVersionService.stopDownload(application);//更新服务
        //二维码初始化
        ZXingLibrary.initDisplayOpinion(this);
        //友盟
        UMConfigure.init(this, 1, "");//友盟初始化
        MobclickAgent.setCatchUncaughtExceptions(true);//true表示友盟组件会自己捕获未捕获到的异常
    }

    @Override
    public void init() {
        ScreenUtils.initScreenProperties(this);
        if (TextUtils.isEmpty(Variable.FILE_PATH))
            SystemPropertyUtil.initSystemProperties(getApplicationContext());
        CustomToast.getInstance(this);//加载工具类
        // The database is opened here, so the "choose_exam" lookups in the activities depend on
        // init having run.
        SQLiteManager.initDB(getApplicationContext());
    }

    /**
     * 将产生的异常上报到友盟
     */
    @Override
    public void reportError(Throwable e) {
        super.reportError(e);
        MobclickAgent.reportError(this, e);
    }

    @Override
    public void release() {
        RLog.d("release");
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    /**
     * 监听系统内存变化
     */
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }
}

/*
 * Listens for package-installed broadcasts. When the installed package is this application itself,
 * it deletes every downloaded APK file that the local database records, along with its database
 * row.
 */
package com.zx.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.zx.android.MainApplication;
import com.zx.android.bean.DownloadAppInfo;
import com.zx.android.db.SQLiteManager;
import com.zx.android.utils.AppUtils;
import com.zx.android.utils.FileUtils;

import java.util.List;

/**
 * 安装完毕接收器
 *
 */
public class InitApkBroadCastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())
                && intent.getData() != null) {
            // The data URI has the form package:name, so the scheme-specific part is the bare
            // package name compared below.
            String dataString = intent.getData().getSchemeSpecificPart();
            PackageInfo packageInfo = AppUtils.getPackageInfo(MainApplication.getApplication());
            // Cleanup runs only when the added package equals the application's own package name;
            // installs of other packages are ignored.
            if (packageInfo != null && TextUtils.equals(dataString, packageInfo.packageName)) {
                clearDownloadedApks();
            }
        }
    }

    private void clearDownloadedApks() {
        List<DownloadAppInfo> downloadAppInfoList = SQLiteManager.findAll(DownloadAppInfo.class);
        if (downloadAppInfoList != null && downloadAppInfoList.size() > 0) {
            for (DownloadAppInfo downloadAppInfo : downloadAppInfoList) {
                // The file path is built as save directory plus "/" plus file name, then the file
                // and its database record are removed together.
                String filePath = downloadAppInfo.getFileSavePath() + "/" + downloadAppInfo.getFileName();
                FileUtils.deleteFile(filePath);
                SQLiteManager.delete(DownloadAppInfo.class, downloadAppInfo);
            }
        }
    }

}

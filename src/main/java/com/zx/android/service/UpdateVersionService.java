/*
 * Downloads an app update APK as a started service, keeps one DownloadAppInfo row per versionCode
 * in SQLite with a numeric status, and shows the progress in one notification. Callers go through
 * startDownload and stopDownload, which send intents that onStartCommand sorts by action. The
 * statuses used here are 0 for waiting, 1 for downloading, 2 and 3 for the two failure or stop
 * outcomes, and 5 for finished. The OkDownload listener updates both the in-memory object and the
 * stored row, and the service stops itself when a download completes or errors. onDestroy cancels
 * the task and clears the notification, and the install intent is handed to RxBus subscribers
 * instead of being started here.
 */
package com.zx.android.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.widget.RemoteViews;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.SpeedCalculator;
import com.liulishuo.okdownload.core.Util;
import com.liulishuo.okdownload.core.breakpoint.BlockInfo;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed;
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend;
import com.zx.android.BaseApplication;
import com.zx.android.MainApplication;
import com.zx.android.R;
import com.zx.android.bean.DownloadAppInfo;
import com.zx.android.db.SQLiteManager;
import com.zx.android.db.dao.DownloadAppInfoDao;
import com.zx.android.rx.RxBean;
import com.zx.android.rx.RxBus;
import com.zx.android.utils.FileUtils;
import com.zx.android.utils.LogUtil;
import com.zx.android.utils.NetworkUtils;
import com.zx.android.utils.ResourceUtils;
import com.zx.android.utils.StringUtils;
import com.zx.android.widget.CustomToast;

import java.io.File;
import java.util.List;
import java.util.Map;

public class UpdateVersionService extends Service {

    /**
     * Intent action that makes onStartCommand mark unfinished rows as stopped and end the service
     * instead of handling a download.
     */
    public final static String StopDownload = "StopDownload";
    private NotificationManager notificationManager;
    /**
     * Created lazily on the first updateNotification call and reused, so text and progress set
     * earlier stay until overwritten.
     */
    private RemoteViews remoteViews;
    private Notification.Builder notificationBuilder;
    //同时只能下载一条
    private int maxDownloadCount = 1;
    /**
     * Every notify and cancel uses this one id, so at most one download notification is shown at a
     * time.
     */
    private int notificationId = 1;

    /**
     * Holds the task from the latest downloadFile call so that onDestroy can cancel it.
     */
    private DownloadTask downloadTask;

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The manager and builder are set here before any onStartCommand, which updateNotification
        // relies on.
        notificationBuilder = new Notification.Builder(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            //暂停正在下载的任务
            if (intent.getAction().equals(StopDownload)) {
                // le(1) selects rows whose status is 1 or lower, meaning downloading (1) or
                // waiting (0), and each one is rewritten to 2.
                List<DownloadAppInfo> infos = SQLiteManager.findAllByOrWhere(DownloadAppInfo.class, DownloadAppInfoDao.Properties.DownloadStatu.le(1));
                if (infos != null && infos.size() > 0) {
                    for (int i = 0; i < infos.size(); i++) {
                        infos.get(i).setDownloadStatu(2);
                        SQLiteManager.update(infos.get(i));
                    }
                }
                // stopSelf leads to onDestroy, which cancels the running downloadTask.
                stopSelf();
                return super.onStartCommand(intent, flags, startId);
            }

            // Extra written by startDownload.
            DownloadAppInfo downloadInfo = (DownloadAppInfo) intent.getSerializableExtra("DOWNLOAD_TASK");

            //删除所有比新版本小的app记录
            List<DownloadAppInfo> appInfoList = SQLiteManager.findAll(DownloadAppInfo.class);
            if (appInfoList != null && appInfoList.size() > 0) {
                for (DownloadAppInfo appInfo : appInfoList) {
                    // Removes the file and row of every stored version strictly lower than the
                    // requested one. For example, a request for 12 deletes the records for 10 and
                    // 11 but keeps a row for 12.
                    if (downloadInfo.getVersionCode() > appInfo.getVersionCode()) {
                        //删除文件
                        FileUtils.deleteFile(appInfo.getFileSavePath() + "/" + appInfo.getFileName());
                        //删除数据库中的此app的记录
                        SQLiteManager.delete(DownloadAppInfo.class, appInfo);
                    }
                }
            }


            // Queried after the cleanup, so deleted older downloads no longer count against
            // maxDownloadCount.
            List<DownloadAppInfo> downloadingList = SQLiteManager.findAllByWhere(DownloadAppInfo.class, " where downloadStatu = ?", "1");

            try {
                //数据库存储下载状态
                DownloadAppInfo appInfo = SQLiteManager.find(DownloadAppInfo.class, " where versionCode = ?", StringUtils.toStr(downloadInfo.getVersionCode()));

                // A new version is saved first and started only if there is a free slot; otherwise
                // it stays saved with the status it arrived with. A finished row (5) installs the
                // existing file, an active one (1) only shows a toast, and a full slot marks the
                // row as waiting (0).
                if (appInfo == null) {
                    //插入数据库
                    SQLiteManager.save(downloadInfo);
                    //正在下载的任务的个数小于最大下载任务的个数,开始下载
                    if (downloadingList == null || downloadingList.size() < maxDownloadCount) {
                        downloadFile(downloadInfo);
                    }
                } else if (appInfo.getDownloadStatu() == 5) {
                    //安装
                    installApk(appInfo);
                } else if (appInfo.getDownloadStatu() == 1) {
                    CustomToast.getInstance(MainApplication.getApplication()).showToast("正在下载...");
                } else if (downloadingList != null && downloadingList.size() >= maxDownloadCount) {
                    //已达最大下载数,标记为等待
                    appInfo.setDownloadStatu(0);
                    SQLiteManager.update(appInfo);
                } else {
                    // Reached for stored rows in states such as 0, 2 or 3 when no other row is
                    // downloading, which restarts the download.
                    downloadFile(downloadInfo);
                }

            } catch (Exception e) {
                //数据库查询错误,按下载失败处理
                onDownloadFailed(downloadInfo);
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * The stored row goes to status 1 before the task is enqueued, so a later ERROR callback
     * normally finds status 1 and onDownloadFailed records 3.
     */
    public void downloadFile(final DownloadAppInfo appInfo) {
        try {
            //将数据库中的任务状态置为下载中
            DownloadAppInfo appInfoTemp = SQLiteManager.find(DownloadAppInfo.class, " where versionCode = ?", StringUtils.toStr(appInfo.getVersionCode()));
            if (appInfoTemp != null) {
                appInfoTemp.setDownloadStatu(1);
                SQLiteManager.update(appInfoTemp);
            }
        } catch (Exception e) {
            LogUtil.d("upload", "更新数据库中任务状态错误：" + e);
        }

        //需要下载文件
        appInfo.setDownloadStatu(1);
        File parentFile = FileUtils.getParentFile(BaseApplication.getApplication());
        // The path is kept on the object so that onDownloadFinished can persist it and installApk
        // can rebuild the file location.
        appInfo.setFileSavePath(parentFile.getAbsolutePath());
        downloadTask = new DownloadTask.Builder(
                appInfo.getDownloadUrl(),
                parentFile)
                .setFilename(appInfo.getFileName())
                // the minimal interval millisecond for callback progress
                .setMinIntervalMillisCallbackProcess(30)
                // do re-download even if the task has already been completed in the past.
                .setPassIfAlreadyCompleted(false)
                .build();
        downloadTask.enqueue(new DownloadListener4WithSpeed() {
            // Both fields are filled by infoReady and read by progress; until then totalLength
            // stays 0.
            String totalSizeText;
            long totalLength;

            @Override
            public void infoReady(@NonNull DownloadTask task, @NonNull BreakpointInfo info, boolean fromBreakpoint, @NonNull Listener4SpeedAssistExtend.Listener4SpeedModel model) {
                totalLength = info.getTotalLength();
                totalSizeText = Util.humanReadableBytes(totalLength, true);
                appInfo.setFilesize(totalSizeText);
                // A null progress shows the notification without changing its text or bar.
                updateNotification(null);
            }

            @Override
            public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause, @NonNull SpeedCalculator taskSpeed) {
                task.setTag(null);
                // Only COMPLETED and ERROR update the row and stop the service; any other end
                // cause leaves both as they are.
                if (cause == EndCause.COMPLETED) {
                    //下载完成
                    onDownloadFinished(appInfo);
                    stopSelf();
                } else if (cause == EndCause.ERROR) {
                    //下载失败
                    onDownloadFailed(appInfo);
                    stopSelf();
                }
            }

            @Override
            public void progress(@NonNull DownloadTask task, long currentOffset, @NonNull SpeedCalculator taskSpeed) {
                String currentSizeText = Util.humanReadableBytes(currentOffset, true);
                appInfo.setDownloadSize(currentSizeText);
                appInfo.setNetSpeed(taskSpeed.speed());
                // Whole-number percentage: 2,500,000 of 10,000,000 bytes gives 0.25 × 100 = 25. An
                // unknown total of 0 gives 0 instead of dividing by zero.
                int p = totalLength > 0 ? (int) (currentOffset * 1.0d / totalLength * 100) : 0;
                if (appInfo.getDownloadStatu() == 1) {
                    // The first callback passes because update_time is 0. After that, the
                    // notification and database are written at most once every 100 ms.
                    if (appInfo.getUpdate_time() == 0 || System.currentTimeMillis() - appInfo.getUpdate_time() >= 100) {
                        //更新通知栏
                        appInfo.setUpdate_time(System.currentTimeMillis());
                        appInfo.setProgress(p);
                        updateNotification(p);
                        //更新进度,每100ms更新一次
                        DownloadAppInfo info = SQLiteManager.find(DownloadAppInfo.class, " where versionCode = ?", StringUtils.toStr(appInfo.getVersionCode()));
                        if (info != null) {
                            info.setProgress(p);
                            info.setFilesize(appInfo.getFilesize());
                            info.setDownloadSize(appInfo.getDownloadSize());
                            info.setUpdate_time(System.currentTimeMillis());
                            SQLiteManager.update(info);
                        }
                    }
                }
            }

            @Override
            public void taskStart(@NonNull DownloadTask task) {

            }

            @Override
            public void connectStart(@NonNull DownloadTask task, int blockIndex, @NonNull Map<String, List<String>> requestHeaderFields) {

            }

            @Override
            public void connectEnd(@NonNull DownloadTask task, int blockIndex, int responseCode, @NonNull Map<String, List<String>> responseHeaderFields) {

            }

            @Override
            public void progressBlock(@NonNull DownloadTask task, int blockIndex, long currentBlockOffset, @NonNull SpeedCalculator blockSpeed) {

            }

            @Override
            public void blockEnd(@NonNull DownloadTask task, int blockIndex, BlockInfo info, @NonNull SpeedCalculator blockSpeed) {

            }
        });
    }

    /**
     * 下载结束
     *
     * @param appInfo
     */
    private void onDownloadFinished(DownloadAppInfo appInfo) {
        // Persisting status 5 with the save path lets a later request for the same version skip
        // downloading and go straight to installApk.
        DownloadAppInfo info = SQLiteManager.find(DownloadAppInfo.class, " where versionCode = ?", StringUtils.toStr(appInfo.getVersionCode()));
        if (info != null) {
            info.setDownloadStatu(5);
            info.setFileSavePath(appInfo.getFileSavePath());
            SQLiteManager.update(info);
        }
        // Resets the bar to 0 and then removes the notification entirely.
        updateNotification(0);
        notificationManager.cancel(notificationId);
        installApk(appInfo);
    }

    /**
     * Builds an install intent for the saved APK. On Android N and higher it uses a FileProvider
     * content URI with a read grant, and on older versions it uses a plain file URI.
     */
    private void installApk(DownloadAppInfo appInfo) {
        String filePath = appInfo.getFileSavePath() + "/" + appInfo.getFileName();
        Uri uri = Uri.parse(filePath);
        File apkFile = new File(uri.getPath());
        String path = apkFile.getAbsolutePath();
        Intent install = new Intent(Intent.ACTION_VIEW);
        Uri uriData;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uriData = FileProvider.getUriForFile(MainApplication.getApplication(), "com.zx.android.fileprovider", new File(path));
            install.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uriData = Uri.fromFile(apkFile);
        }
        install.setDataAndType(uriData, "application/vnd.android.package-archive");
        // The intent is only posted under code 1021, so starting the installer depends on an RxBus
        // subscriber.
        RxBus.getDefault().post(RxBean.instance(1021, install));
    }


    /**
     * 下载失败
     *
     * @param appInfo
     */
    private void onDownloadFailed(DownloadAppInfo appInfo) {
        // A row that was downloading (1) becomes 3, and any other status becomes 2. For example,
        // an exception in onStartCommand before the download starts records 2.
        DownloadAppInfo info = SQLiteManager.find(DownloadAppInfo.class, " where versionCode = ?", StringUtils.toStr(appInfo.getVersionCode()));
        if (info != null) {
            if (info.getDownloadStatu() == 1) {
                info.setDownloadStatu(3);
            } else {
                info.setDownloadStatu(2);
            }
            SQLiteManager.update(info);
        }
        updateNotification(0);
        notificationManager.cancel(notificationId);
    }


    /**
     * No intent is sent when the network is down, so nothing reaches onStartCommand. The service
     * is started from the application context, and cxt is only used to build the intent.
     */
    public static void startDownload(Context cxt, DownloadAppInfo downloadInfo) {
        if(!NetworkUtils.isConnected()){
            CustomToast.getInstance(BaseApplication.getApplication()).showToast(ResourceUtils.getString(R.string.network_error_tip));
            return;
        }
        Intent intent = new Intent(cxt, UpdateVersionService.class);
        intent.setAction("DOWNLOAD_TYPE");
        intent.putExtra("DOWNLOAD_TASK", downloadInfo);
        BaseApplication.getApplication().startService(intent);
    }

    /**
     * 更新notification
     */
    private void updateNotification(Integer progress) {
        // On Android O and higher the channel is created and attached to the builder before each
        // build.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "1";
            String channelName = "版本更新";
            int importance = NotificationManager.IMPORTANCE_MIN;
            NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
            notificationManager.createNotificationChannel(channel);
            notificationBuilder.setChannelId(channelId);
        }
        if (null == remoteViews) {
            remoteViews = new RemoteViews(getApplicationContext().getPackageName(), R.layout.notification_download_layout);
        }

        // A null progress keeps the previous text and bar. Otherwise the text is formatted from
        // the title string and the percentage, and the bar is set on a 0–100 scale.
        if (progress != null) {
            remoteViews.setTextViewText(R.id.notification_content, String.format(ResourceUtils.getString(R.string.notification_content_tv), ResourceUtils.getString(R.string.update_version_notification_title), progress));
            remoteViews.setProgressBar(R.id.notification_pb, 100, progress, false);
        }
        notificationBuilder.setContent(remoteViews);
        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
        // An ongoing notification that does not auto-cancel, so it stays until
        // notificationManager.cancel is called.
        notificationBuilder.setOngoing(true);
        notificationBuilder.setAutoCancel(false);
        notificationManager.notify(notificationId, notificationBuilder.build());
    }

    /**
     * Sends the StopDownload action that onStartCommand checks before anything else.
     */
    public static void stopDownload(Context cxt) {
        Intent intent = new Intent(cxt, UpdateVersionService.class);
        intent.setAction(StopDownload);
        BaseApplication.getApplication().startService(intent);
    }


    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public void onDestroy() {
        if (downloadTask != null) {
            downloadTask.cancel();
        }
        // Removes any foreground notification. The following notify and cancel then clear this
        // service's own notification.
        stopForeground(true);
        updateNotification(0);
        notificationManager.cancel(notificationId);
        super.onDestroy();
    }

}

/*
 * Runs as a started service that queues file downloads, keeps each task's state in the database
 * through SQLiteManager, and reports it through status broadcasts and a progress notification.
 * Callers go through startDownload and stopDownload, which deliver intents to onStartCommand; the
 * status inside the passed DownloadInfo picks start, pause or delete. downloadFile marks a row as
 * status 1, hands the job to a FileDownloadUtil kept in downloadUtils, and its callback writes
 * progress back to the database. After a pause, delete, success or error, dispatchNextTask starts
 * the first row stored with status 0 while fewer than maxConcurrentTasks rows hold status 1.
 */
package com.zx.android.download;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.zx.android.BaseApplication;
import com.zx.android.MainApplication;
import com.zx.android.R;
import com.zx.android.bean.DownloadInfo;
import com.zx.android.common.Variable;
import com.zx.android.db.SQLiteManager;
import com.zx.android.db.dao.DownloadInfoDao;
import com.zx.android.module.mine.activity.MyDownloadManageActivity;
import com.zx.android.utils.FileUtils;
import com.zx.android.utils.Go2Util;
import com.zx.android.utils.LogUtil;
import com.zx.android.utils.NetworkUtils;
import com.zx.android.utils.ResourceUtils;
import com.zx.android.utils.StringUtils;
import com.zx.android.widget.CustomToast;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FileDownloadService extends Service {
    /**
     * Action of every status broadcast this service sends; FileDownloadServiceReceiver filters on
     * it through getActionBroadcast.
     */
    public static final String BROADCAST_ACTION = "com.zx.android.single_download.broadcast";    //广播ACTION
    /**
     * Action sent by tapping the progress notification and handled by clickReceiver.
     */
    public static final String CLICK_ACTION = "com.zx.android.download.broadcast.receiver";    //广播ACTION
    /**
     * Extra keys of the status broadcasts: ERROR holds the message, STATUS one of the codes below,
     * PROGRESS a whole percentage, DATA the DownloadInfo.
     */
    public static final String ERROR = "error";
    public static final String STATUS = "status";
    public static final String PROGRESS = "progress";
    public static final String DATA = "data";

    /**
     * Intent action that makes onStartCommand mark every waiting or running row paused and stop
     * the service.
     */
    public static final String StopDownload = "StopDownload";

    /**
     * Codes sent in the STATUS extra. The database reuses the same numbers: 0 marks a row waiting
     * in the queue, 1 running, 2 paused; onSucess stores 5 and onError stores 3, and the queries
     * in onStartCommand and dispatchNextTask depend on these exact values.
     */
    public static final int STATUS_TASK_START = 0;   //开始下载
    public static final int STATUS_IN_PROGRESS = 1;   //下载中
    public static final int STATUS_STOP = 2;    //下载暂停
    public static final int STATUS_SUCCESS = 3;   //下载成功
    public static final int STATUS_ERROR = 4;   //下载错误
    public static final int STATUS_DELETE = 5;   //删除
    public static final int STATUS_COMPLETE = 6;   //全部下载完成
    public static final int STATUS_WAINTING = -1;   //等待中

    /**
     * 最大同时下载任务数
     */
    private int maxConcurrentTasks = 1;

    /**
     * One FileDownloadUtil per downloadId, reused if downloadFile runs again for the same id;
     * entries are removed only when a task is paused or deleted and when the service is destroyed.
     */
    private HashMap<String, FileDownloadUtil> downloadUtils = new HashMap<>();
    private NotificationManager notificationManager;   // 声明一个系统进行的通知栏管理对象
    private Notification.Builder notificationBuilder;
    private RemoteViews remoteViews;
    /**
     * Fixed id, so every showProgressNotification call replaces the same notification and
     * cancel(notificationId) clears it.
     */
    private int notificationId = 0x2;   // 定义通知栏里显示的id
    
    /**
     * The builder and its placeholder content intent, built on an empty Intent, are created once
     * and reused by every progress update; clickReceiver is registered here and unregistered in
     * onDestroy.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationBuilder = new Notification.Builder(this);
        PendingIntent pi = PendingIntent.getActivity(getApplicationContext(), 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder.setContentIntent(pi);
        IntentFilter ft = new IntentFilter();
        ft.addAction(CLICK_ACTION);
        registerReceiver(clickReceiver, ft);
    }

    /**
     * Handles taps on the notification: collapses the status-bar panel, then opens the login
     * screen when Variable.USER_TOKEN is empty, otherwise the download management screen, both
     * started from the application context.
     */
    BroadcastReceiver clickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            collapseStatusBar(context);
            if (intent.getAction().equals(CLICK_ACTION)) {
                if (StringUtils.isEmpty(Variable.USER_TOKEN)) {
                    Go2Util.goLoginActivity(MainApplication.getApplication(), null);
                } else {
                    Go2Util.startDetailActivity(MainApplication.getApplication(), MyDownloadManageActivity.class, null);
                }
            }
        }
    };

    /**
     * 收起通知栏
     *
     * @param context
     */
    private void collapseStatusBar(Context context) {
        Object statusBarManager;
        Method collapse;
        // Uses reflection on the "statusbar" system service: API 16 and below expose collapse,
        // later versions collapsePanels. Any failure, such as a missing method or denied access,
        // is printed and ignored, so the tap still opens a screen.
        try {
            statusBarManager = context.getSystemService("statusbar");
            if (Build.VERSION.SDK_INT <= 16) {
                collapse = statusBarManager.getClass().getMethod("collapse");
            } else {
                collapse = statusBarManager.getClass().getMethod("collapsePanels");
            }
            collapse.invoke(statusBarManager);
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as when the system restarts the service, is ignored and only the base
        // return value is given.
        if (intent != null) {
            if (intent.getAction().equals(StopDownload)) {
                // le(STATUS_IN_PROGRESS) matches statuses -1, 0 and 1, so waiting and running rows
                // are all marked paused before stopSelf; onDestroy then cancels the running
                // transfers.
                List<DownloadInfo> downloadInfoList = SQLiteManager.findAllByOrWhere(DownloadInfo.class, DownloadInfoDao.Properties.DownloadStatu.le(STATUS_IN_PROGRESS));
                if (downloadInfoList != null && downloadInfoList.size() > 0) {
                    for (int i = 0; i < downloadInfoList.size(); i++) {
                        downloadInfoList.get(i).setDownloadStatu(STATUS_STOP);
                        SQLiteManager.update(downloadInfoList.get(i));
                    }
                }
                stopSelf();
            } else {
                // The status inside this extra is the requested action, while the stored row holds
                // the task's current state: 0 means start or resume, 2 pause, 4 delete; any other
                // value does nothing for an existing row.
                DownloadInfo downloadInfo = (DownloadInfo) intent.getSerializableExtra("DOWNLOAD_TASK");
                // Counts running rows to decide whether a slot is free; with maxConcurrentTasks at
                // 1, one running row makes 1 < 1 false, so a new task only waits in the queue.
                List<DownloadInfo> downloadInfoList = SQLiteManager.findAllByWhere(DownloadInfo.class, " where downloadStatu = ?", String.valueOf(STATUS_IN_PROGRESS));
                try {
                    DownloadInfo downloadInfoItem = SQLiteManager.find(DownloadInfo.class, " where downloadId = ?", downloadInfo.getDownloadId());
                    if (downloadInfoItem == null) {    //该任务在数据库中不存在
                        LogUtil.d("download", "保存到数据库，等待状态");
                        // 数据库中 0 表示等待下载
                        downloadInfo.setDownloadStatu(0);
                        SQLiteManager.save(downloadInfo);
                        if (downloadInfoList == null || (downloadInfoList != null && downloadInfoList.size() < maxConcurrentTasks)) {
                            LogUtil.d("download", "此时没有正在下载任务 可以直接下载");
                            //此时没有正在下载的任务
                            downloadFile(downloadInfo);
                        }
                    } else {    //该任务在数据库中已存在
                        LogUtil.d("download", "该任务在数据库中已存在");
                        if (downloadInfo.getDownloadStatu() == 0) {   //该任务重新开始下载
                            LogUtil.d("download", "重新开始下载任务");
                            //先查找当前是否有正在下载的任务
                            if (downloadInfoList == null || (downloadInfoList != null && downloadInfoList.size() < maxConcurrentTasks)) {
                                LogUtil.d("download", "此时没有正在下载任务，直接下载");
                                //此时没有正在下载的任务
                                downloadFile(downloadInfo);
                            } else if (downloadInfoItem.getDownloadStatu() != STATUS_IN_PROGRESS) {
                                LogUtil.d("download", "此时没有正在下载任务，加入到下载队列中等待下载");
                                downloadInfoItem.setDownloadStatu(0);
                                SQLiteManager.update(downloadInfoItem);
                            }
                        } else if (downloadInfo.getDownloadStatu() == STATUS_STOP) {
                            LogUtil.d("download", "暂停下载任务");
                            //暂停该任务下载
                            FileDownloadUtil downloadUtil = downloadUtils.get(downloadInfo.getDownloadId());
                            if (downloadUtil != null) {
                                downloadUtil.stopService();
                                downloadUtils.remove(downloadInfo.getDownloadId());
                            }
                            downloadInfoItem.setDownloadStatu(STATUS_STOP);
                            SQLiteManager.update(downloadInfoItem);
                            //广播通知当前任务暂停
                            broadcastStop(downloadInfoItem);
                            dispatchNextTask(STATUS_STOP);
                        } else if (downloadInfo.getDownloadStatu() == STATUS_ERROR) {
                            //删除该任务下载
                            FileDownloadUtil downloadUtil = downloadUtils.get(downloadInfo.getDownloadId());
                            if (downloadUtil != null) {
                                downloadUtil.stopService();
                                downloadUtils.remove(downloadInfo.getDownloadId());
                            }
                            LogUtil.d("download", "删除下载任务");
                            //广播通知当前任务删除
                            broadcastDelete(downloadInfo);
                            SQLiteManager.delete(DownloadInfo.class, downloadInfo);
                            FileUtils.deleteFile(downloadInfo.getFileSavePath() + "/" + downloadInfo.getFileName());
                            //加载下一个下载任务
                            dispatchNextTask(STATUS_DELETE);
                        }
                    }
                } catch (Exception e) {
                    // Any exception thrown in the steps above is reported to listeners as an error
                    // broadcast for the passed task.
                    broadcastError(downloadInfo, ERROR);
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Sends the task to the service only when the network is connected, otherwise shows a toast.
     * The intent goes through the application context, and its action "DOWNLOAD_TYPE" only has to
     * differ from StopDownload so that onStartCommand takes the task branch.
     */
    public static void startDownload(Context context, DownloadInfo downloadInfo) {
        if (NetworkUtils.isConnected()) {
            Intent intent = new Intent(context, FileDownloadService.class);
            intent.setAction("DOWNLOAD_TYPE");
            intent.putExtra("DOWNLOAD_TASK", downloadInfo);
            BaseApplication.getApplication().startService(intent);
        } else {
            CustomToast.getInstance(BaseApplication.getApplication()).showToast(ResourceUtils.getString(R.string.network_error_tip));
        }
    }

    /**
     * Pauses every waiting and running task and stops the service, through the StopDownload branch
     * of onStartCommand.
     */
    public static void stopDownload(Context context) {
        Intent intent = new Intent(context, FileDownloadService.class);
        intent.setAction(StopDownload);
        BaseApplication.getApplication().startService(intent);
    }

    /**
     * Marks the database row running first so the concurrency counts see it, then marks the passed
     * object running too, because the progress callback ignores updates unless info's status is 1.
     * The progress broadcast with the saved progress lets a resumed task show its old value before
     * the start broadcast. A failed row update is only logged, and the download still starts.
     */
    public void downloadFile(DownloadInfo downloadInfo) {
        try {
            DownloadInfo downloadInfoItem = SQLiteManager.find(DownloadInfo.class, " where downloadId = ?", downloadInfo.getDownloadId());
            if (downloadInfoItem != null) {
                downloadInfoItem.setDownloadStatu(STATUS_IN_PROGRESS);
                SQLiteManager.update(downloadInfoItem);
            }
        } catch (Exception e) {
            LogUtil.d("download", "更新数据库中任务状态错误：" + e);
        }
        downloadInfo.setDownloadStatu(STATUS_IN_PROGRESS);
        broadcastProgress(downloadInfo, downloadInfo.getProgress());
        FileDownloadUtil downloadUtil = downloadUtils.get(downloadInfo.getDownloadId());
        if (downloadUtil == null) {
            downloadUtil = new FileDownloadUtil();
            downloadUtils.put(downloadInfo.getDownloadId(), downloadUtil);
        }
        broadcastTaskStart(downloadInfo);
        downloadUtil.downloadFile(getApplicationContext(), downloadInfo, new DownloadCallback() {
            @Override
            public void onProgress(DownloadInfo info, int progress) {
                if (info.getDownloadStatu() == STATUS_IN_PROGRESS) {
                    // Throttles to one update per 100 ms: with callbacks at 1000, 1030, 1060 and
                    // 1100 ms, only 1000 and 1100 pass; update_time 0 means no update yet, so the
                    // first callback always passes. Each passing update broadcasts, writes
                    // progress and sizes to the database row and refreshes the notification.
                    if (info.getUpdate_time() == 0 || System.currentTimeMillis() - info.getUpdate_time() >= 100) {
                        info.setUpdate_time(System.currentTimeMillis());
                        info.setProgress(progress);
                        broadcastProgress(info, progress);
                        DownloadInfo downloadInfoItem = SQLiteManager.find(DownloadInfo.class, " where downloadId = ?", info.getDownloadId());
                        if (downloadInfoItem != null) {
                            downloadInfoItem.setProgress(progress);
                            downloadInfoItem.setFilesize(info.getFilesize());
                            downloadInfoItem.setDownloadSize(info.getDownloadSize());
                            downloadInfoItem.setUpdate_time(System.currentTimeMillis());
                            SQLiteManager.update(downloadInfoItem);
                        }
                        showProgressNotification(info);
                    }
                }
            }

            // Stores status 5, which takes the row out of the running count before
            // dispatchNextTask and out of its le(STATUS_ERROR) check, so finished tasks do not
            // hold back the all-complete broadcast. The next task is dispatched before the success
            // broadcast goes out.
            @Override
            public void onSucess(DownloadInfo info) {
                LogUtil.d("download", "文件下载成功");
                info.setDownloadStatu(STATUS_DELETE);
                SQLiteManager.update(info);
                dispatchNextTask(STATUS_SUCCESS);
                broadcastSuccess(info);
            }

            @Override
            public void onError(DownloadInfo info, String error) {
                LogUtil.d("download", "文件下载失败：" + error);
                // The stored row decides the outcome: status still 1 means the transfer failed
                // while running, so it stores 3 and broadcasts an error; any other stored status,
                // such as 2 set by a pause, is reported as a stop. Either way the next waiting
                // task is dispatched.
                DownloadInfo downloadInfoItem = SQLiteManager.find(DownloadInfo.class, " where downloadId = ?", downloadInfo.getDownloadId());
                if (downloadInfoItem != null) {
                    if (downloadInfoItem.getDownloadStatu() == STATUS_IN_PROGRESS) {
                        // 数据库中 3 表示下载出错
                        downloadInfoItem.setDownloadStatu(3);
                        broadcastError(info, error);
                    } else {
                        downloadInfoItem.setDownloadStatu(STATUS_STOP);
                        broadcastStop(info);
                    }
                    SQLiteManager.update(downloadInfoItem);
                }
                dispatchNextTask(STATUS_ERROR);
            }
        });
    }

    /**
     * 加载下个下载任务
     *
     * @param lastTaskStatus
     */
    private void dispatchNextTask(int lastTaskStatus) {
        //查看是否有等待中的下载任务
        List<DownloadInfo> downloadInfoList = SQLiteManager.findAllByWhere(DownloadInfo.class, " where downloadStatu = ?", String.valueOf(STATUS_IN_PROGRESS));
        // Acts only when fewer than maxConcurrentTasks rows are running; it then starts the first
        // row with status 0, in the order the query returns them.
        if (downloadInfoList == null || (downloadInfoList != null && downloadInfoList.size() < maxConcurrentTasks)) {
            List<DownloadInfo> downloadInfoWaintingList = SQLiteManager.findAllByWhere(DownloadInfo.class, " where downloadStatu = ?", "0");
            if (downloadInfoWaintingList != null && downloadInfoWaintingList.size() > 0) {
                downloadFile(downloadInfoWaintingList.get(0));
            } else {
                // With nothing waiting, the all-done broadcast is considered only after a success.
                // It is sent when no row has status 4 or lower, so waiting, running, paused, 3 and
                // 4 rows all hold it back, while rows stored as 5 do not.
                if (lastTaskStatus == STATUS_SUCCESS) { //只有成功之后才有全部下载完成的说法
                    List<DownloadInfo> downloadInfoErrorList = SQLiteManager.findAllByOrWhere(DownloadInfo.class, DownloadInfoDao.Properties.DownloadStatu.le(STATUS_ERROR));
                    //所有任务下载完成
                    if (downloadInfoErrorList == null || (downloadInfoErrorList != null && downloadInfoErrorList.size() == 0)) {
                        broadcastComplete();
                    }
                }
            }
        }
    }

    /**
     * 发送广播
     *
     * @param downloadInfo
     */
    private void broadcastTaskStart(DownloadInfo downloadInfo) {
        // Every broadcast uses the same action and tells its kind only through the STATUS extra,
        // which FileDownloadServiceReceiver switches on.
        Intent intent = new Intent(getActionBroadcast());
        intent.putExtra(STATUS, STATUS_TASK_START);
        intent.putExtra(DATA, downloadInfo);
        sendBroadcast(intent);
    }

    /**
     * 发送广播
     *
     * @param downloadInfo
     */
    private void broadcastProgress(DownloadInfo downloadInfo, int progress) {
        Intent intent = new Intent(getActionBroadcast());
        intent.putExtra(STATUS, STATUS_IN_PROGRESS);
        intent.putExtra(DATA, downloadInfo);
        // PROGRESS is a whole percentage from 0 to 100, as computed by FileDownloadUtil.
        intent.putExtra(PROGRESS, progress);
        sendBroadcast(intent);
    }

    /**
     * 广播下载完成
     */
    private void broadcastComplete() {
        // The complete broadcast carries no DATA extra, so receivers get a null DownloadInfo for
        // it.
        removeNotification();
        Intent intent2 = new Intent(getActionBroadcast());
        intent2.setAction(getActionBroadcast());
        intent2.putExtra(STATUS, STATUS_COMPLETE);
        sendBroadcast(intent2);
    }

    /**
     * 广播下载成功
     *
     * @param downloadInfo
     */
    private void broadcastSuccess(DownloadInfo downloadInfo) {
        removeNotification();
        Intent intent = new Intent(getActionBroadcast());
        intent.setAction(getActionBroadcast());
        intent.putExtra(DATA, downloadInfo);
        intent.putExtra(STATUS, STATUS_SUCCESS);
        sendBroadcast(intent);
    }

    /**
     * 广播下载失败
     *
     * @param downloadInfo
     * @param error
     */
    private void broadcastError(DownloadInfo downloadInfo, String error) {
        dismissNotification();
        Intent intent = new Intent(getActionBroadcast());
        intent.setAction(getActionBroadcast());
        intent.putExtra(DATA, downloadInfo);
        intent.putExtra(STATUS, STATUS_ERROR);
        intent.putExtra(ERROR, error);
        sendBroadcast(intent);
    }

    /**
     * 广播暂停下载
     *
     * @param downloadInfo
     */
    private void broadcastStop(DownloadInfo downloadInfo) {
        removeNotification();
        Intent intent = new Intent(getActionBroadcast());
        intent.setAction(getActionBroadcast());
        intent.putExtra(DATA, downloadInfo);
        intent.putExtra(STATUS, STATUS_STOP);
        sendBroadcast(intent);
    }

    /**
     * 广播删除下载
     *
     * @param downloadInfo
     */
    private void broadcastDelete(DownloadInfo downloadInfo) {
        removeNotification();
        Intent intent = new Intent(getActionBroadcast());
        intent.setAction(getActionBroadcast());
        intent.putExtra(DATA, downloadInfo);
        intent.putExtra(STATUS, STATUS_DELETE);
        sendBroadcast(intent);
    }

    /**
     * 获取广播意图
     *
     * @return
     */
    public static String getActionBroadcast() {
        // The single source of the broadcast action; the receiver both registers for it and
        // compares against it.
        return BROADCAST_ACTION;
    }

    /**
     * stopForeground(false) leaves the notification in place, but the cancel that follows removes
     * it, so errors also end with no notification shown.
     */
    private void dismissNotification() {
        stopForeground(false);
        notificationManager.cancel(notificationId);
    }

    //移除前台通知
    private void removeNotification() {
        stopForeground(true);
        notificationManager.cancel(notificationId);
    }


    //创建一个下载提示
    private void showProgressNotification(final DownloadInfo downloadInfo) {
        // From API 26 a notification needs a channel; the channel with id "2" and minimum
        // importance is created on each call, and creating an existing channel again does not
        // duplicate it.
        if (Build.VERSION.SDK_INT >= 26) {
            String channelType = "2";
            String chanelName = "视频下载";
            NotificationChannel notificationChannel = new NotificationChannel(channelType, chanelName, NotificationManager.IMPORTANCE_MIN);
            notificationManager.createNotificationChannel(notificationChannel);
            notificationBuilder.setChannelId(channelType);
        }

        // Built once and updated in place on later calls.
        if (remoteViews == null) {
            remoteViews = new RemoteViews(getApplicationContext().getPackageName(), R.layout.notification_download_layout);
        }
        if (downloadInfo != null) {       //更新进度条
            remoteViews.setTextViewText(R.id.notification_content, String.format(ResourceUtils.getString(R.string.notification_content_tv), downloadInfo.getFileName(), downloadInfo.getProgress()));
            // The bar's maximum is 100 to match the percentage: progress 42 fills 42 of 100.
            remoteViews.setProgressBar(R.id.notification_pb, 100, downloadInfo.getProgress(), false);
        }
        Intent intent = new Intent();
        intent.setAction(CLICK_ACTION);
        // Tapping the whole layout sends CLICK_ACTION to clickReceiver; FLAG_UPDATE_CURRENT keeps
        // one PendingIntent under request code 1.
        remoteViews.setOnClickPendingIntent(R.id.notification_rl, PendingIntent.getBroadcast(getApplicationContext(), 1, intent, PendingIntent.FLAG_UPDATE_CURRENT));

        notificationBuilder.setContent(remoteViews);
        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
        notificationBuilder.setOngoing(true);// 设置为一个正在进行的通知
        notificationBuilder.setAutoCancel(true);    //点击之后通知消失
        notificationManager.notify(notificationId, notificationBuilder.build());
    }

    /**
     * Binding is not supported; all control goes through startService intents.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // Cancels and drops every active transfer, removes the notification, and unregisters
        // clickReceiver; setting it to null keeps a second pass from unregistering it again.
        Iterator<Map.Entry<String, FileDownloadUtil>> it = downloadUtils.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, FileDownloadUtil> entry = it.next();
            entry.getValue().stopService();
            it.remove();
        }
        stopForeground(true);
        notificationManager.cancel(notificationId);
        if (clickReceiver != null) {
            unregisterReceiver(clickReceiver);
            clickReceiver = null;
        }
        super.onDestroy();
    }
}

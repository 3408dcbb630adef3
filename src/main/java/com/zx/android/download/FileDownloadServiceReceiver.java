/*
 * Turns this app's download status broadcasts into seven callbacks that a subclass implements; the
 * subclass calls register with a context to start receiving and unregister with the same context
 * to stop. Each broadcast's STATUS extra picks the callback, and the DATA, PROGRESS and ERROR
 * extras fill its arguments.
 */
package com.zx.android.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.zx.android.bean.DownloadInfo;

public abstract class FileDownloadServiceReceiver extends BroadcastReceiver {

    public abstract void onStart(DownloadInfo downloadInfo);

    public abstract void onProgress(DownloadInfo downloadInfo, int progress);

    public abstract void onSuccess(DownloadInfo downloadInfo);

    public abstract void onError(DownloadInfo downloadInfo, String error);

    public abstract void onStop(DownloadInfo downloadInfo);

    public abstract void onDelete(DownloadInfo downloadInfo);

    public abstract void onComplete();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        if (FileDownloadService.getActionBroadcast().equals(intent.getAction())) {
            // A missing STATUS extra defaults to STATUS_TASK_START and so calls onStart. Extras
            // absent from a broadcast arrive as null or 0: the complete broadcast has no DATA, and
            // only error broadcasts carry ERROR.
            int downloadStatus = intent.getIntExtra(FileDownloadService.STATUS, FileDownloadService.STATUS_TASK_START);

            String error = intent.getStringExtra(FileDownloadService.ERROR);
            DownloadInfo downloadInfo = (DownloadInfo) intent.getSerializableExtra(FileDownloadService.DATA);
            int progress = intent.getIntExtra(FileDownloadService.PROGRESS, 0);
            switch (downloadStatus) {
                case FileDownloadService.STATUS_TASK_START:       //开始下载
                    onStart(downloadInfo);
                    break;
                case FileDownloadService.STATUS_IN_PROGRESS:        // 下载中
                    onProgress(downloadInfo, progress);
                    break;
                case FileDownloadService.STATUS_STOP:        // 暂停下载
                    onStop(downloadInfo);
                    break;
                case FileDownloadService.STATUS_SUCCESS:        // 下载成功
                    onSuccess(downloadInfo);
                    break;
                case FileDownloadService.STATUS_ERROR:         // 下载失败
                    onError(downloadInfo, error);
                    break;
                case FileDownloadService.STATUS_DELETE:         // 删除下载任务
                    onDelete(downloadInfo);
                    break;
                case FileDownloadService.STATUS_COMPLETE:         // 所有下载任务完成
                    onComplete();
                    break;
                // Codes with no case, STATUS_WAINTING among them, are ignored.
                default:
                    break;
            }
        }
    }

    /**
     * 注册广播接收器
     *
     * @param context
     */
    public void register(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(FileDownloadService.getActionBroadcast());
        // From API 33 a receiver registered at runtime must declare whether it is exported;
        // RECEIVER_NOT_EXPORTED limits it to broadcasts from this app and the system.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(this, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(this, intentFilter);
        }
    }


    /**
     * 反注册广播接收器
     *
     * @param context
     */
    public void unregister(Context context) {
        // Needs an earlier register on the same context; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        context.unregisterReceiver(this);
    }
}

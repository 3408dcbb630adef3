/*
 * Wraps one okdownload DownloadTask per instance: downloadFile builds and enqueues the task for a
 * DownloadInfo and turns the library's listener events into DownloadCallback calls, and
 * stopService cancels it. The listener writes total size, downloaded size and speed onto the same
 * DownloadInfo object it then passes to the callback, so the service reads those values from it.
 */
package com.zx.android.download;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.SpeedCalculator;
import com.liulishuo.okdownload.core.Util;
import com.liulishuo.okdownload.core.breakpoint.BlockInfo;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed;
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend;
import com.zx.android.BaseApplication;
import com.zx.android.bean.DownloadInfo;
import com.zx.android.utils.FileUtils;

import java.io.File;
import java.util.List;
import java.util.Map;

public class FileDownloadUtil {
    private DownloadTask task;
    /**
     * Holds the DownloadInfo given to the latest downloadFile call.
     */
    public DownloadInfo downloadInfo;

    public void downloadFile(Context context, final DownloadInfo info, DownloadCallback callback) {
        downloadInfo = info;
        // Files go into the directory from FileUtils.getParentFile; its absolute path is stored on
        // info so that the service can later delete fileSavePath/fileName.
        File file = FileUtils.getParentFile(BaseApplication.getApplication());
        info.setFileSavePath(file.getAbsolutePath());
        task = new DownloadTask.Builder(info.getDownloadUrl(), file)
                .setFilename(info.getFileName())
                // the minimal interval milliseconds for callback progress
                .setMinIntervalMillisCallbackProcess(30)
                // do re-download even if the task has already been completed in the past.
                .setPassIfAlreadyCompleted(false)
                .build();

        // enqueue runs the download asynchronously, so these listener methods are called after
        // downloadFile has returned.
        task.enqueue(new DownloadListener4WithSpeed() {

            // Set by infoReady, which arrives before the progress callbacks, and used as the
            // divisor of the percentage.
            private long totalLength;
            private String totalSize;

            @Override
            public void taskStart(@NonNull DownloadTask task) {
            }

            @Override
            public void infoReady(@NonNull DownloadTask task, @NonNull BreakpointInfo breakpointInfo, boolean fromBreakpoint, @NonNull Listener4SpeedAssistExtend.Listener4SpeedModel model) {
                totalLength = breakpointInfo.getTotalLength();
                totalSize = Util.humanReadableBytes(totalLength, true);
                info.setFilesize(totalSize);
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
            public void progress(@NonNull DownloadTask task, long currentOffset, @NonNull SpeedCalculator taskSpeed) {
                String downloadSize = Util.humanReadableBytes(currentOffset, true);
                info.setDownloadSize(downloadSize);
                info.setNetSpeed(taskSpeed.speed());
                // The percentage is truncated toward zero: 2,500,000 of 10,000,000 bytes gives 25,
                // 999 of 1000 gives 99, and an unknown or zero total gives 0.
                double fraction = totalLength > 0 ? currentOffset * 1.0 / totalLength : 0;
                callback.onProgress(info, (int) (fraction * 100));
            }

            @Override
            public void blockEnd(@NonNull DownloadTask task, int blockIndex, BlockInfo info, @NonNull SpeedCalculator blockSpeed) {
            }

            @Override
            public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause, @NonNull SpeedCalculator taskSpeed) {
                String status = cause.toString() + " " + taskSpeed.averageSpeed();
                // Only COMPLETED and ERROR reach the callback; any other cause, such as the cancel
                // from stopService, calls neither method.
                task.setTag(null);
                if(cause == EndCause.COMPLETED) {
                    callback.onSucess(info);
                } else if(cause == EndCause.ERROR) {
                    callback.onError(info, "下载失败");
                }
            }
        });
    }

    /**
     * Cancelling ends the task with EndCause.CANCELED, which taskEnd does not pass on, so the
     * service updates the row itself.
     */
    public void stopService() {
        if (task != null) {
            task.cancel();
        }
    }
}

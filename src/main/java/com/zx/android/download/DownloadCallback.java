/*
 * Receives download progress, success and error events for a DownloadInfo.
 */
package com.zx.android.download;

import com.zx.android.bean.DownloadInfo;

public interface DownloadCallback {

	void onProgress(DownloadInfo d, int progress);

	void onSucess(DownloadInfo d);

	void onError(DownloadInfo d, String errMsg);

}

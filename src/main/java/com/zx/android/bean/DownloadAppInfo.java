/*
 * Records one download of an app installer version: where it comes from, where it is saved and how
 * far it has got. Every field has a getter and setter, so code running the download can update
 * progress, speed and status on the same object while other code reads them. It implements
 * Serializable, so a whole record can be passed through Java serialization.
 */
package com.zx.android.bean;

import java.io.Serializable;

/** 一个安装包版本的下载任务 (greenDAO entity, DAO in db.dao). */
public class DownloadAppInfo implements Serializable {
    /**
     * Fixed at 1, so serialized records stay readable as long as the field set stays compatible.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Boxed Long, null until the row has been given an id.
     */
    private Long _id;
    /**
     * Integer version number, kept apart from the display text in versionName.
     */
    private int versionCode;
    private String versionName;
    private String fileName;
    private String fileSavePath;
    private String downloadUrl;
    /**
     * Sizes and speed are kept as text, so any unit formatting travels with the value, and they
     * must be parsed before being compared or added.
     */
    private String filesize;
    private String downloadSize;
    private String netSpeed;
    /**
     * Plain int with no range enforced here, so callers must keep it within the scale they use.
     */
    private int progress;
    /**
     * Status as a bare int; its values are set and read by callers, and nothing here checks them.
     */
    private int downloadStatu;
    /**
     * A long with no unit fixed by this class.
     */
    private long update_time;

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileSavePath() {
        return fileSavePath;
    }

    public void setFileSavePath(String fileSavePath) {
        this.fileSavePath = fileSavePath;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getFilesize() {
        return filesize;
    }

    public void setFilesize(String filesize) {
        this.filesize = filesize;
    }

    public String getDownloadSize() {
        return downloadSize;
    }

    public void setDownloadSize(String downloadSize) {
        this.downloadSize = downloadSize;
    }

    public String getNetSpeed() {
        return netSpeed;
    }

    public void setNetSpeed(String netSpeed) {
        this.netSpeed = netSpeed;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getDownloadStatu() {
        return downloadStatu;
    }

    public void setDownloadStatu(int downloadStatu) {
        this.downloadStatu = downloadStatu;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }
}

/*
 * Records one download of a course file: its id, source URL, save path, size, speed, progress and
 * status, plus course details such as type, name, subject and images. Every field has a getter and
 * setter, so code running the download can update the transfer fields on one object while other
 * code reads the display fields. It implements Serializable, so a record can be passed whole
 * through Java serialization.
 */
package com.zx.android.bean;

import java.io.Serializable;

/** 一个课程文件的下载任务 (greenDAO entity, DAO in db.dao). */
public class DownloadInfo implements Serializable {
    /**
     * Fixed at 1, so serialized records stay readable as long as the field set stays compatible.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Boxed Long row id, null until assigned, kept apart from the text id in downloadId.
     */
    private Long _id;
    private String downloadId;
    private String fileName;
    private String fileSavePath;
    private String downloadUrl;
    /**
     * Sizes and speed are text, so they must be parsed before any arithmetic.
     */
    private String filesize;
    private String downloadSize;
    private String netSpeed;
    /**
     * Plain int with no range enforced here.
     */
    private int progress;
    /**
     * Bare int status; its values are set and read by callers, and nothing here checks them.
     */
    private int downloadStatu;
    /**
     * A long with no unit fixed by this class.
     */
    private long update_time;
    /**
     * Course display data is stored with the download, so the record carries it without a separate
     * course lookup.
     */
    private String indexpic;
    private String courseType;
    private String courseName;
    private String subjectName;
    private String downloadImg;

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(String downloadId) {
        this.downloadId = downloadId;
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

    public String getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(String indexpic) {
        this.indexpic = indexpic;
    }

    public String getCourseType() {
        return courseType;
    }

    public void setCourseType(String courseType) {
        this.courseType = courseType;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getDownloadImg() {
        return downloadImg;
    }

    public void setDownloadImg(String downloadImg) {
        this.downloadImg = downloadImg;
    }
}

/*
 * Persists DownloadInfo records, one row per download. Besides the id, a row holds a download id,
 * file name and save path, URL, size and speed strings, progress, status, update time, and five
 * text fields for a picture, course type, course name, subject name and an image. AbstractDao
 * fills insert and update statements through bindValues, rebuilds objects from cursor rows through
 * readKey and readEntity, and sets the generated id through updateKeyAfterInsert. All five places
 * that list columns (Properties, createTable, both bindValues and readEntity) share one column
 * order and have to change together.
 */
package com.zx.android.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zx.android.bean.DownloadInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "DOWNLOAD_INFO" in greenDAO's generated shape; columns are named as the entity's fields. */
public class DownloadInfoDao extends AbstractDao<DownloadInfo, Long> {
    public static final String TABLENAME = "DOWNLOAD_INFO";

    /**
     * Ordinal N binds at index N + 1 and reads at offset + N. For example, Indexpic (11) binds at
     * 12 and reads at offset + 11, and DownloadImg (15) binds at 16 and reads at offset + 15.
     */
    public static class Properties {
        public static final Property _id = new Property(0, Long.class, "_id", true, "_id");
        public static final Property DownloadId = new Property(1, String.class, "downloadId", false, "downloadId");
        public static final Property FileName = new Property(2, String.class, "fileName", false, "fileName");
        public static final Property FileSavePath = new Property(3, String.class, "fileSavePath", false, "fileSavePath");
        public static final Property DownloadUrl = new Property(4, String.class, "downloadUrl", false, "downloadUrl");
        public static final Property Filesize = new Property(5, String.class, "filesize", false, "filesize");
        public static final Property DownloadSize = new Property(6, String.class, "downloadSize", false, "downloadSize");
        public static final Property NetSpeed = new Property(7, String.class, "netSpeed", false, "netSpeed");
        public static final Property Progress = new Property(8, int.class, "progress", false, "progress");
        public static final Property DownloadStatu = new Property(9, int.class, "downloadStatu", false, "downloadStatu");
        public static final Property Update_time = new Property(10, long.class, "update_time", false, "update_time");
        public static final Property Indexpic = new Property(11, String.class, "indexpic", false, "indexpic");
        public static final Property CourseType = new Property(12, String.class, "courseType", false, "courseType");
        public static final Property CourseName = new Property(13, String.class, "courseName", false, "courseName");
        public static final Property SubjectName = new Property(14, String.class, "subjectName", false, "subjectName");
        public static final Property DownloadImg = new Property(15, String.class, "downloadImg", false, "downloadImg");
    }

    public DownloadInfoDao(DaoConfig config) {
        super(config);
    }

    public DownloadInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * The three NOT NULL INTEGER columns sit in the middle of the list, from progress to
     * update_time; every other column except _id is nullable TEXT.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is declared INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite never hands out an id
        // again, even one that belonged to a deleted row.
        db.execSQL("CREATE TABLE " + constraint + "\"DOWNLOAD_INFO\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"downloadId\" TEXT" + "," +
                "\"fileName\" TEXT" + "," +
                "\"fileSavePath\" TEXT" + "," +
                "\"downloadUrl\" TEXT" + "," +
                "\"filesize\" TEXT" + "," +
                "\"downloadSize\" TEXT" + "," +
                "\"netSpeed\" TEXT" + "," +
                "\"progress\" INTEGER NOT NULL" + "," +
                "\"downloadStatu\" INTEGER NOT NULL" + "," +
                "\"update_time\" INTEGER NOT NULL" + "," +
                "\"indexpic\" TEXT" + "," +
                "\"courseType\" TEXT" + "," +
                "\"courseName\" TEXT" + "," +
                "\"subjectName\" TEXT" + "," +
                "\"downloadImg\" TEXT" + ");");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOWNLOAD_INFO\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DownloadInfo entity) {
        // Clearing first is what turns each null string below into NULL; on a reused statement, a
        // skipped index would otherwise keep the last bound value.
        stmt.clearBindings();
        Long _id = entity.get_id();
        // _id is bound only when present. On insert a missing id lets SQLite generate one, which
        // updateKeyAfterInsert then copies back.
        if (_id != null) stmt.bindLong(1, _id);
        String downloadId = entity.getDownloadId();
        if (downloadId != null) stmt.bindString(2, downloadId);
        String fileName = entity.getFileName();
        if (fileName != null) stmt.bindString(3, fileName);
        String fileSavePath = entity.getFileSavePath();
        if (fileSavePath != null) stmt.bindString(4, fileSavePath);
        String downloadUrl = entity.getDownloadUrl();
        if (downloadUrl != null) stmt.bindString(5, downloadUrl);
        String filesize = entity.getFilesize();
        if (filesize != null) stmt.bindString(6, filesize);
        String downloadSize = entity.getDownloadSize();
        if (downloadSize != null) stmt.bindString(7, downloadSize);
        String netSpeed = entity.getNetSpeed();
        if (netSpeed != null) stmt.bindString(8, netSpeed);
        // These three are primitives and so are bound unconditionally, matching their NOT NULL
        // columns. They fill indexes 9 to 11 between the nullable text columns.
        stmt.bindLong(9, entity.getProgress());
        stmt.bindLong(10, entity.getDownloadStatu());
        stmt.bindLong(11, entity.getUpdate_time());
        String indexpic = entity.getIndexpic();
        // The text columns after the primitives continue at 12. An index shifted by one here would
        // store each value in its neighbour's column without any error.
        if (indexpic != null) stmt.bindString(12, indexpic);
        String courseType = entity.getCourseType();
        if (courseType != null) stmt.bindString(13, courseType);
        String courseName = entity.getCourseName();
        if (courseName != null) stmt.bindString(14, courseName);
        String subjectName = entity.getSubjectName();
        if (subjectName != null) stmt.bindString(15, subjectName);
        String downloadImg = entity.getDownloadImg();
        if (downloadImg != null) stmt.bindString(16, downloadImg);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DownloadInfo entity) {
        stmt.clearBindings();
        Long _id = entity.get_id();
        if (_id != null) stmt.bindLong(1, _id);
        String downloadId = entity.getDownloadId();
        if (downloadId != null) stmt.bindString(2, downloadId);
        String fileName = entity.getFileName();
        if (fileName != null) stmt.bindString(3, fileName);
        String fileSavePath = entity.getFileSavePath();
        if (fileSavePath != null) stmt.bindString(4, fileSavePath);
        String downloadUrl = entity.getDownloadUrl();
        if (downloadUrl != null) stmt.bindString(5, downloadUrl);
        String filesize = entity.getFilesize();
        if (filesize != null) stmt.bindString(6, filesize);
        String downloadSize = entity.getDownloadSize();
        if (downloadSize != null) stmt.bindString(7, downloadSize);
        String netSpeed = entity.getNetSpeed();
        if (netSpeed != null) stmt.bindString(8, netSpeed);
        stmt.bindLong(9, entity.getProgress());
        stmt.bindLong(10, entity.getDownloadStatu());
        stmt.bindLong(11, entity.getUpdate_time());
        String indexpic = entity.getIndexpic();
        if (indexpic != null) stmt.bindString(12, indexpic);
        String courseType = entity.getCourseType();
        if (courseType != null) stmt.bindString(13, courseType);
        String courseName = entity.getCourseName();
        if (courseName != null) stmt.bindString(14, courseName);
        String subjectName = entity.getSubjectName();
        if (subjectName != null) stmt.bindString(15, subjectName);
        String downloadImg = entity.getDownloadImg();
        if (downloadImg != null) stmt.bindString(16, downloadImg);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public DownloadInfo readEntity(Cursor cursor, int offset) {
        DownloadInfo entity = new DownloadInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DownloadInfo entity, int offset) {
        entity.set_id(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setDownloadId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFileName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFileSavePath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDownloadUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFilesize(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDownloadSize(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setNetSpeed(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // progress, downloadStatu and update_time are read without a null check, which relies on
        // their NOT NULL columns; update_time is read as a long to keep its full range.
        entity.setProgress(cursor.getInt(offset + 8));
        entity.setDownloadStatu(cursor.getInt(offset + 9));
        entity.setUpdate_time(cursor.getLong(offset + 10));
        // The remaining text columns read back as null when NULL, mirroring the skipped binds in
        // bindValues.
        entity.setIndexpic(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCourseType(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setCourseName(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setSubjectName(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setDownloadImg(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
    }

    @Override
    protected final Long updateKeyAfterInsert(DownloadInfo entity, long rowId) {
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DownloadInfo entity) {
        return entity != null ? entity.get_id() : null;
    }

    @Override
    public boolean hasKey(DownloadInfo entity) {
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}

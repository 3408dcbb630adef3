/*
 * Persists DownloadAppInfo records, one row per download. A row holds version fields, file name
 * and save path, URL, size and speed strings, progress, status and an update time. AbstractDao
 * calls bindValues to fill insert and update statements, readKey and readEntity to rebuild objects
 * from cursor rows, and updateKeyAfterInsert to copy the new row id into the object. The column
 * order in Properties, createTable, both bindValues and readEntity is one shared contract: a
 * column that is added or moved has to change in all five places.
 */
package com.zx.android.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zx.android.bean.DownloadAppInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "DOWNLOAD_APP_INFO" in greenDAO's generated shape; columns are named as the entity's fields. */
public class DownloadAppInfoDao extends AbstractDao<DownloadAppInfo, Long> {
    public static final String TABLENAME = "DOWNLOAD_APP_INFO";

    /**
     * Ordinal N binds at index N + 1 and reads at cursor position offset + N. For example,
     * Progress (9) binds at 10 and reads at offset + 9.
     */
    public static class Properties {
        public static final Property _id = new Property(0, Long.class, "_id", true, "_id");
        public static final Property VersionCode = new Property(1, int.class, "versionCode", false, "versionCode");
        public static final Property VersionName = new Property(2, String.class, "versionName", false, "versionName");
        public static final Property FileName = new Property(3, String.class, "fileName", false, "fileName");
        public static final Property FileSavePath = new Property(4, String.class, "fileSavePath", false, "fileSavePath");
        public static final Property DownloadUrl = new Property(5, String.class, "downloadUrl", false, "downloadUrl");
        public static final Property Filesize = new Property(6, String.class, "filesize", false, "filesize");
        public static final Property DownloadSize = new Property(7, String.class, "downloadSize", false, "downloadSize");
        public static final Property NetSpeed = new Property(8, String.class, "netSpeed", false, "netSpeed");
        public static final Property Progress = new Property(9, int.class, "progress", false, "progress");
        public static final Property DownloadStatu = new Property(10, int.class, "downloadStatu", false, "downloadStatu");
        public static final Property Update_time = new Property(11, long.class, "update_time", false, "update_time");
    }

    public DownloadAppInfoDao(DaoConfig config) {
        super(config);
    }

    public DownloadAppInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * The four primitive fields map to INTEGER NOT NULL columns. The text fields, including the
     * size and speed strings, are nullable TEXT.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"DOWNLOAD_APP_INFO\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"versionCode\" INTEGER NOT NULL" + "," +
                "\"versionName\" TEXT" + "," +
                "\"fileName\" TEXT" + "," +
                "\"fileSavePath\" TEXT" + "," +
                "\"downloadUrl\" TEXT" + "," +
                "\"filesize\" TEXT" + "," +
                "\"downloadSize\" TEXT" + "," +
                "\"netSpeed\" TEXT" + "," +
                "\"progress\" INTEGER NOT NULL" + "," +
                "\"downloadStatu\" INTEGER NOT NULL" + "," +
                "\"update_time\" INTEGER NOT NULL" + ");");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOWNLOAD_APP_INFO\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DownloadAppInfo entity) {
        // greenDAO reuses prepared statements, so clearing here matters: without it, a null field
        // would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
        Long _id = entity.get_id();
        // On insert, a null _id stays unbound, so AUTOINCREMENT picks a fresh id larger than any
        // used before.
        if (_id != null) stmt.bindLong(1, _id);
        // Primitive getters are bound unconditionally, which matches the NOT NULL columns; a
        // default of 0 is stored as 0, never as NULL.
        stmt.bindLong(2, entity.getVersionCode());
        String versionName = entity.getVersionName();
        if (versionName != null) stmt.bindString(3, versionName);
        String fileName = entity.getFileName();
        if (fileName != null) stmt.bindString(4, fileName);
        String fileSavePath = entity.getFileSavePath();
        if (fileSavePath != null) stmt.bindString(5, fileSavePath);
        String downloadUrl = entity.getDownloadUrl();
        if (downloadUrl != null) stmt.bindString(6, downloadUrl);
        String filesize = entity.getFilesize();
        if (filesize != null) stmt.bindString(7, filesize);
        String downloadSize = entity.getDownloadSize();
        if (downloadSize != null) stmt.bindString(8, downloadSize);
        String netSpeed = entity.getNetSpeed();
        if (netSpeed != null) stmt.bindString(9, netSpeed);
        stmt.bindLong(10, entity.getProgress());
        stmt.bindLong(11, entity.getDownloadStatu());
        stmt.bindLong(12, entity.getUpdate_time());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DownloadAppInfo entity) {
        stmt.clearBindings();
        Long _id = entity.get_id();
        if (_id != null) stmt.bindLong(1, _id);
        stmt.bindLong(2, entity.getVersionCode());
        String versionName = entity.getVersionName();
        if (versionName != null) stmt.bindString(3, versionName);
        String fileName = entity.getFileName();
        if (fileName != null) stmt.bindString(4, fileName);
        String fileSavePath = entity.getFileSavePath();
        if (fileSavePath != null) stmt.bindString(5, fileSavePath);
        String downloadUrl = entity.getDownloadUrl();
        if (downloadUrl != null) stmt.bindString(6, downloadUrl);
        String filesize = entity.getFilesize();
        if (filesize != null) stmt.bindString(7, filesize);
        String downloadSize = entity.getDownloadSize();
        if (downloadSize != null) stmt.bindString(8, downloadSize);
        String netSpeed = entity.getNetSpeed();
        if (netSpeed != null) stmt.bindString(9, netSpeed);
        stmt.bindLong(10, entity.getProgress());
        stmt.bindLong(11, entity.getDownloadStatu());
        stmt.bindLong(12, entity.getUpdate_time());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public DownloadAppInfo readEntity(Cursor cursor, int offset) {
        DownloadAppInfo entity = new DownloadAppInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DownloadAppInfo entity, int offset) {
        entity.set_id(cursor.isNull(offset) ? null : cursor.getLong(offset));
        // Primitive columns are read without an isNull check, since the schema never lets them
        // hold NULL.
        entity.setVersionCode(cursor.getInt(offset + 1));
        entity.setVersionName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFileName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFileSavePath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDownloadUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFilesize(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDownloadSize(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setNetSpeed(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setProgress(cursor.getInt(offset + 9));
        entity.setDownloadStatu(cursor.getInt(offset + 10));
        entity.setUpdate_time(cursor.getLong(offset + 11));
    }

    @Override
    protected final Long updateKeyAfterInsert(DownloadAppInfo entity, long rowId) {
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DownloadAppInfo entity) {
        return entity != null ? entity.get_id() : null;
    }

    @Override
    public boolean hasKey(DownloadAppInfo entity) {
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}

/*
 * Maps DBListBean objects to rows of a three-column SQLite table: an autoincrement _id plus
 * nullable key and json text. greenDAO's AbstractDao drives the class. It calls bindValues to fill
 * insert and update statements, readKey and readEntity to turn cursor rows back into objects, and
 * updateKeyAfterInsert to give the new row id to the object. Property ordinals, bind indexes and
 * cursor offsets all follow one column order, so a column change has to be made in every method at
 * once.
 */
package com.zx.android.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zx.android.bean.DBListBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "DBLIST_BEAN" in greenDAO's generated shape; columns are named as the entity's fields. */
public class DBListBeanDao extends AbstractDao<DBListBean, Long> {
    public static final String TABLENAME = "DBLIST_BEAN";

    /**
     * Each ordinal is the column's position. Its bind index is the ordinal plus one and its cursor
     * position is offset plus the ordinal, so Json (2) binds at 3 and reads at offset + 2.
     */
    public static class Properties {
        public static final Property _id = new Property(0, Long.class, "_id", true, "_id");
        public static final Property Key = new Property(1, String.class, "key", false, "key");
        public static final Property Json = new Property(2, String.class, "json", false, "json");
    }

    public DBListBeanDao(DaoConfig config) {
        super(config);
    }

    public DBListBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"DBLIST_BEAN\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"key\" TEXT" + "," +
                "\"json\" TEXT" + ");");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBLIST_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DBListBean entity) {
        // Clearing first leaves a null field unbound, which SQLite stores as NULL. A null _id
        // therefore lets AUTOINCREMENT assign the next id.
        stmt.clearBindings();
        Long _id = entity.get_id();
        if (_id != null) stmt.bindLong(1, _id);
        String key = entity.getKey();
        if (key != null) stmt.bindString(2, key);
        String json = entity.getJson();
        if (json != null) stmt.bindString(3, json);
    }

    /**
     * This overload has to bind exactly as the DatabaseStatement one does, because greenDAO uses
     * this one when the database is a plain Android SQLiteDatabase.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DBListBean entity) {
        stmt.clearBindings();
        Long _id = entity.get_id();
        if (_id != null) stmt.bindLong(1, _id);
        String key = entity.getKey();
        if (key != null) stmt.bindString(2, key);
        String json = entity.getJson();
        if (json != null) stmt.bindString(3, json);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public DBListBean readEntity(Cursor cursor, int offset) {
        DBListBean entity = new DBListBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DBListBean entity, int offset) {
        entity.set_id(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setJson(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(DBListBean entity, long rowId) {
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DBListBean entity) {
        return entity != null ? entity.get_id() : null;
    }

    @Override
    public boolean hasKey(DBListBean entity) {
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}

/*
 * Persists UserBean profiles in a table whose userPhone column is unique with conflict resolution
 * REPLACE. A row holds a nickname, phone, portrait, sex, and province, city, area and address
 * text. AbstractDao binds objects to statements through bindValues, reads them back through
 * readKey and readEntity, and sets the generated id through updateKeyAfterInsert. Properties,
 * createTable, both bindValues and readEntity share one column order and have to change together.
 */
package com.zx.android.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zx.android.bean.UserBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER_BEAN" in greenDAO's generated shape; columns are named as the entity's fields. One row per
 * user: inserting a user again replaces that user's row.
 */
public class UserBeanDao extends AbstractDao<UserBean, Long> {
    public static final String TABLENAME = "USER_BEAN";

    /**
     * Ordinal N binds at index N + 1 and reads at offset + N. For example, UserPhone (2) binds at
     * 3 and reads at offset + 2, and Address (8) binds at 9 and reads at offset + 8.
     */
    public static class Properties {
        public static final Property _id = new Property(0, Long.class, "_id", true, "_id");
        public static final Property NickName = new Property(1, String.class, "nickName", false, "nickName");
        public static final Property UserPhone = new Property(2, String.class, "userPhone", false, "userPhone");
        public static final Property Portrait = new Property(3, String.class, "portrait", false, "portrait");
        public static final Property Sex = new Property(4, String.class, "sex", false, "sex");
        public static final Property Province = new Property(5, String.class, "province", false, "province");
        public static final Property City = new Property(6, String.class, "city", false, "city");
        public static final Property Area = new Property(7, String.class, "area", false, "area");
        public static final Property Address = new Property(8, String.class, "address", false, "address");
    }

    public UserBeanDao(DaoConfig config) {
        super(config);
    }

    public UserBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Every column except _id is nullable TEXT, so no field needs a value for an insert to
     * succeed.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // With ON CONFLICT REPLACE, an insert or update whose userPhone matches another row first
        // deletes that row. The surviving row then carries the id of the statement that caused the
        // conflict. SQLite treats NULLs as distinct, so rows with a null userPhone never replace
        // each other.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_BEAN\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"nickName\" TEXT" + "," +
                "\"userPhone\" TEXT UNIQUE ON CONFLICT REPLACE" + "," +
                "\"portrait\" TEXT" + "," +
                "\"sex\" TEXT" + "," +
                "\"province\" TEXT" + "," +
                "\"city\" TEXT" + "," +
                "\"area\" TEXT" + "," +
                "\"address\" TEXT" + ");");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserBean entity) {
        // Clearing makes each null field below land as NULL instead of a value left from an
        // earlier bind on the reused statement.
        stmt.clearBindings();
        Long _id = entity.get_id();
        // When _id is null it is left unbound, so SQLite assigns a new id on insert.
        if (_id != null) stmt.bindLong(1, _id);
        String nickName = entity.getNickName();
        if (nickName != null) stmt.bindString(2, nickName);
        // A null userPhone leaves the column NULL, which keeps that row out of the unique
        // replacement rule.
        String userPhone = entity.getUserPhone();
        if (userPhone != null) stmt.bindString(3, userPhone);
        String portrait = entity.getPortrait();
        if (portrait != null) stmt.bindString(4, portrait);
        String sex = entity.getSex();
        if (sex != null) stmt.bindString(5, sex);
        String province = entity.getProvince();
        if (province != null) stmt.bindString(6, province);
        String city = entity.getCity();
        if (city != null) stmt.bindString(7, city);
        String area = entity.getArea();
        if (area != null) stmt.bindString(8, area);
        String address = entity.getAddress();
        if (address != null) stmt.bindString(9, address);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserBean entity) {
        stmt.clearBindings();
        Long _id = entity.get_id();
        if (_id != null) stmt.bindLong(1, _id);
        String nickName = entity.getNickName();
        if (nickName != null) stmt.bindString(2, nickName);
        String userPhone = entity.getUserPhone();
        if (userPhone != null) stmt.bindString(3, userPhone);
        String portrait = entity.getPortrait();
        if (portrait != null) stmt.bindString(4, portrait);
        String sex = entity.getSex();
        if (sex != null) stmt.bindString(5, sex);
        String province = entity.getProvince();
        if (province != null) stmt.bindString(6, province);
        String city = entity.getCity();
        if (city != null) stmt.bindString(7, city);
        String area = entity.getArea();
        if (area != null) stmt.bindString(8, area);
        String address = entity.getAddress();
        if (address != null) stmt.bindString(9, address);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public UserBean readEntity(Cursor cursor, int offset) {
        UserBean entity = new UserBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserBean entity, int offset) {
        entity.set_id(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setNickName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserPhone(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPortrait(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSex(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setProvince(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCity(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setArea(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAddress(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    }

    @Override
    protected final Long updateKeyAfterInsert(UserBean entity, long rowId) {
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserBean entity) {
        return entity != null ? entity.get_id() : null;
    }

    @Override
    public boolean hasKey(UserBean entity) {
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}

/*
 * Maps CustomerServiceBean entities to the CUSTOMER_SERVICE_BEAN table, column by column. Property
 * ordinals fix each column's position. Both bindValues methods bind ordinal n at index n+1, and
 * readEntity reads it from cursor offset+n, so the three must stay in step with the column order
 * in createTable. After an insert, updateKeyAfterInsert stores the row id in the entity's _id,
 * which getKey and hasKey then use to find the row.
 */
package com.zx.android.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zx.android.bean.CustomerServiceBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "CUSTOMER_SERVICE_BEAN" in greenDAO's generated shape; columns are named as the entity's fields. */
public class CustomerServiceBeanDao extends AbstractDao<CustomerServiceBean, Long> {
    public static final String TABLENAME = "CUSTOMER_SERVICE_BEAN";

    /**
     * Each Property gives ordinal, Java type, field name, whether it is the primary key, and
     * column name. The ordinal is the column's position in createTable.
     */
    public static class Properties {
        /**
         * The only property marked as primary key, so the DAO's Long key type refers to this
         * column.
         */
        public static final Property _id = new Property(0, Long.class, "_id", true, "_id");
        public static final Property Id = new Property(1, String.class, "id", false, "id");
        public static final Property WebsiteName = new Property(2, String.class, "websiteName", false, "websiteName");
        public static final Property Telephone = new Property(3, String.class, "telephone", false, "telephone");
        public static final Property Hotline = new Property(4, String.class, "hotline", false, "hotline");
        public static final Property RecordNo = new Property(5, String.class, "recordNo", false, "recordNo");
        public static final Property DownLoadAndroid = new Property(6, String.class, "downLoadAndroid", false, "downLoadAndroid");
        public static final Property Scanner = new Property(7, String.class, "scanner", false, "scanner");
        public static final Property ServiceHead = new Property(8, String.class, "serviceHead", false, "serviceHead");
        public static final Property ServiceBody = new Property(9, String.class, "serviceBody", false, "serviceBody");
        public static final Property Extend2 = new Property(10, String.class, "extend2", false, "extend2");
        public static final Property Extend3 = new Property(11, String.class, "extend3", false, "extend3");
        public static final Property Extend4 = new Property(12, String.class, "extend4", false, "extend4");
        /**
         * Listed last, with ordinal 13, although it is named first of the extend columns. Its bind
         * index is therefore 14 and its cursor offset is offset+13.
         */
        public static final Property Extend1 = new Property(13, String.class, "extend1", false, "extend1");
    }

    public CustomerServiceBeanDao(DaoConfig config) {
        super(config);
    }

    public CustomerServiceBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order here must match the Property ordinals. AUTOINCREMENT on _id lets SQLite
        // assign the key when _id is inserted as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"CUSTOMER_SERVICE_BEAN\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"id\" TEXT" + "," +
                "\"websiteName\" TEXT" + "," +
                "\"telephone\" TEXT" + "," +
                "\"hotline\" TEXT" + "," +
                "\"recordNo\" TEXT" + "," +
                "\"downLoadAndroid\" TEXT" + "," +
                "\"scanner\" TEXT" + "," +
                "\"serviceHead\" TEXT" + "," +
                "\"serviceBody\" TEXT" + "," +
                "\"extend2\" TEXT" + "," +
                "\"extend3\" TEXT" + "," +
                "\"extend4\" TEXT" + "," +
                "\"extend1\" TEXT" + ");");
    }

    public static void dropTable(Database db, boolean ifExists) {
        // Drops the table with all its rows. With ifExists false, it fails on a missing table.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CUSTOMER_SERVICE_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CustomerServiceBean entity) {
        // Statements are reused between entities. Without clearing, a field that is null now would
        // keep the previous entity's bound value instead of becoming NULL.
        stmt.clearBindings();
        Long _id = entity.get_id();
        // A null _id is left unbound, so SQLite stores NULL and assigns a new row id on insert.
        if (_id != null) stmt.bindLong(1, _id);
        String id = entity.getId();
        // Every text column follows the same rule: null is left unbound and stored as NULL, so it
        // reads back as null in readEntity.
        if (id != null) stmt.bindString(2, id);
        String websiteName = entity.getWebsiteName();
        if (websiteName != null) stmt.bindString(3, websiteName);
        String telephone = entity.getTelephone();
        if (telephone != null) stmt.bindString(4, telephone);
        String hotline = entity.getHotline();
        if (hotline != null) stmt.bindString(5, hotline);
        String recordNo = entity.getRecordNo();
        if (recordNo != null) stmt.bindString(6, recordNo);
        String downLoadAndroid = entity.getDownLoadAndroid();
        if (downLoadAndroid != null) stmt.bindString(7, downLoadAndroid);
        String scanner = entity.getScanner();
        if (scanner != null) stmt.bindString(8, scanner);
        String serviceHead = entity.getServiceHead();
        if (serviceHead != null) stmt.bindString(9, serviceHead);
        String serviceBody = entity.getServiceBody();
        if (serviceBody != null) stmt.bindString(10, serviceBody);
        String extend2 = entity.getExtend2();
        if (extend2 != null) stmt.bindString(11, extend2);
        String extend3 = entity.getExtend3();
        if (extend3 != null) stmt.bindString(12, extend3);
        String extend4 = entity.getExtend4();
        if (extend4 != null) stmt.bindString(13, extend4);
        String extend1 = entity.getExtend1();
        // extend1 has ordinal 13, so it binds at 14, the last placeholder, matching its place in
        // createTable.
        if (extend1 != null) stmt.bindString(14, extend1);
    }

    /**
     * Mirrors the DatabaseStatement version above for the platform SQLiteStatement type. Any
     * column change must be made in both methods.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CustomerServiceBean entity) {
        stmt.clearBindings();
        Long _id = entity.get_id();
        // Same unbound-null rule as in the DatabaseStatement version.
        if (_id != null) stmt.bindLong(1, _id);
        String id = entity.getId();
        if (id != null) stmt.bindString(2, id);
        String websiteName = entity.getWebsiteName();
        if (websiteName != null) stmt.bindString(3, websiteName);
        String telephone = entity.getTelephone();
        if (telephone != null) stmt.bindString(4, telephone);
        String hotline = entity.getHotline();
        if (hotline != null) stmt.bindString(5, hotline);
        String recordNo = entity.getRecordNo();
        if (recordNo != null) stmt.bindString(6, recordNo);
        String downLoadAndroid = entity.getDownLoadAndroid();
        if (downLoadAndroid != null) stmt.bindString(7, downLoadAndroid);
        String scanner = entity.getScanner();
        if (scanner != null) stmt.bindString(8, scanner);
        String serviceHead = entity.getServiceHead();
        if (serviceHead != null) stmt.bindString(9, serviceHead);
        String serviceBody = entity.getServiceBody();
        if (serviceBody != null) stmt.bindString(10, serviceBody);
        String extend2 = entity.getExtend2();
        if (extend2 != null) stmt.bindString(11, extend2);
        String extend3 = entity.getExtend3();
        if (extend3 != null) stmt.bindString(12, extend3);
        String extend4 = entity.getExtend4();
        if (extend4 != null) stmt.bindString(13, extend4);
        String extend1 = entity.getExtend1();
        // Again binds extend1 at the last index, 14.
        if (extend1 != null) stmt.bindString(14, extend1);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the row, read at offset. A NULL there gives null, not 0.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public CustomerServiceBean readEntity(Cursor cursor, int offset) {
        CustomerServiceBean entity = new CustomerServiceBean();
        // Builds an empty entity and fills it through the three-argument overload, so both forms
        // read columns the same way.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CustomerServiceBean entity, int offset) {
        // offset is where this entity's columns start in the cursor. It is usually 0, but later
        // when other columns come first. Each field reads offset plus its ordinal.
        entity.set_id(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setWebsiteName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTelephone(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setHotline(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRecordNo(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDownLoadAndroid(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setScanner(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setServiceHead(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setServiceBody(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setExtend2(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setExtend3(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setExtend4(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        // Offset+13 matches extend1's ordinal and its last place in createTable.
        entity.setExtend1(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
    }

    @Override
    protected final Long updateKeyAfterInsert(CustomerServiceBean entity, long rowId) {
        // Stores the row id SQLite assigned, so a later update, delete or insertOrReplace of the
        // same object targets that row.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CustomerServiceBean entity) {
        // Null-safe, so a null entity yields a null key instead of throwing.
        return entity != null ? entity.get_id() : null;
    }

    @Override
    public boolean hasKey(CustomerServiceBean entity) {
        // False for an entity never inserted or loaded, because only then is _id still null.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets update() rewrite this table's rows in place.
        return true;
    }
}

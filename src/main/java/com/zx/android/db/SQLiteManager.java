/*
 * Wraps one greenDAO session in static methods that every caller shares. initDB opens the database
 * and must run before any other method, because each one reads the static session. Besides generic
 * insert, save, update, find and delete by entity class, it keeps two key-to-JSON tables.
 * saveList/saveDetail upsert by key and findListStr/findDetailStr read the stored text back.
 */
package com.zx.android.db;

import android.content.Context;

import com.zx.android.bean.DBDetailBean;
import com.zx.android.bean.DBListBean;
import com.zx.android.common.Variable;
import com.zx.android.db.dao.DBDetailBeanDao;
import com.zx.android.db.dao.DBListBeanDao;
import com.zx.android.db.dao.DaoMaster;
import com.zx.android.db.dao.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import java.util.Arrays;
import java.util.List;

/**
 * The app's database (greenDAO): entity tables, plus two key/JSON caches (lists and details).
 * Raw where clauses (" where downloadId = ?") name the columns as the entities name their fields;
 * values are bound as parameters.
 */
public class SQLiteManager {
    private static DaoMaster.OpenHelper helper;
    /**
     * Replaced as a whole by initDB. Until that first call it is null, and every other method
     * would throw NullPointerException.
     */
    private static DaoSession session;

    public static synchronized void initDB(Context context) {
        // Closes the previous helper before a second initDB opens a new one, so repeated calls do
        // not leave an old connection open.
        if (helper != null) helper.close();
        helper = new DaoMaster.OpenHelper(context, Variable.DATABASE_NAME_BASE);
        // With IdentityScopeType.None, the session caches no entities. Each query builds fresh
        // objects, and changing one does not affect another loaded from the same row.
        session = new DaoMaster(helper.getWritableDb()).newSession(IdentityScopeType.None);
    }

    /**
     * Casts to a Long-keyed DAO. This holds for the DAOs shown, whose keys are the Long _id
     * column. session.getDao fails for a class the session has no DAO for.
     */
    @SuppressWarnings("unchecked")
    private static <T> AbstractDao<T, Long> dao(Class<T> cls) {
        return (AbstractDao<T, Long>) session.getDao(cls);
    }

    public static String findListStr(String key) {
        // unique() returns null when no row has the key and throws when more than one row has it.
        DBListBean bean = session.getDBListBeanDao().queryBuilder().where(DBListBeanDao.Properties.Key.eq(key)).unique();
        return bean == null ? null : bean.getJson();
    }

    public static void saveList(String key, String json) {
        DBListBeanDao dao = session.getDBListBeanDao();
        // Looks up the existing row first so that insertOrReplace keeps its _id and overwrites the
        // JSON. Without this, each save would add another row with the same key, and later
        // unique() lookups would then throw.
        DBListBean bean = dao.queryBuilder().where(DBListBeanDao.Properties.Key.eq(key)).unique();
        if (bean == null) bean = new DBListBean();
        bean.setKey(key);
        bean.setJson(json);
        dao.insertOrReplace(bean);
    }

    public static String findDetailStr(String key) {
        DBDetailBean bean = session.getDBDetailBeanDao().queryBuilder().where(DBDetailBeanDao.Properties.Key.eq(key)).unique();
        return bean == null ? null : bean.getJson();
    }

    public static void saveDetail(String key, String json) {
        DBDetailBeanDao dao = session.getDBDetailBeanDao();
        DBDetailBean bean = dao.queryBuilder().where(DBDetailBeanDao.Properties.Key.eq(key)).unique();
        if (bean == null) bean = new DBDetailBean();
        bean.setKey(key);
        bean.setJson(json);
        dao.insertOrReplace(bean);
    }

    @SuppressWarnings("unchecked")
    public static <T> long insert(T entity) {
        // Returns the new row id. The DAO also writes that id back into the entity's _id.
        return dao((Class<T>) entity.getClass()).insert(entity);
    }

    /** Inserts the entity, or replaces its row when it already has one. */
    @SuppressWarnings("unchecked")
    public static <T> long save(T entity) {
        return dao((Class<T>) entity.getClass()).insertOrReplace(entity);
    }

    @SuppressWarnings("unchecked")
    public static <T> void update(T entity) {
        dao((Class<T>) entity.getClass()).update(entity);
    }

    public static <T> List<T> findAll(Class<T> cls) {
        return dao(cls).loadAll();
    }

    public static <T> T find(Class<T> cls, String where, String... args) {
        // Loads every matching row and keeps only the first, or returns null when none match.
        List<T> list = findAllByWhere(cls, where, args);
        return list.isEmpty() ? null : list.get(0);
    }

    public static <T> List<T> findAllByWhere(Class<T> cls, String where, String... args) {
        // The where text is appended after greenDAO's own SELECT ... FROM part, so it must begin
        // with WHERE. The args fill its ? marks in order.
        return dao(cls).queryRaw(where, args);
    }

    /** Rows matching any of the conditions. */
    public static <T> List<T> findAllByOrWhere(Class<T> cls, WhereCondition... conditions) {
        QueryBuilder<T> builder = dao(cls).queryBuilder();
        // With zero conditions, nothing is added and the builder lists every row. With one
        // condition, where is used, because whereOr needs at least two.
        if (conditions.length == 1) {
            builder.where(conditions[0]);
        } else if (conditions.length > 1) {
            // whereOr takes the first two conditions apart from the rest. For example, three
            // conditions pass c0, c1 and a one-element array holding c2.
            builder.whereOr(conditions[0], conditions[1], Arrays.copyOfRange(conditions, 2, conditions.length));
        }
        return builder.list();
    }

    public static <T> void delete(Class<T> cls, T entity) {
        dao(cls).delete(entity);
    }

    public static <T> void delete(Class<T> cls, String where, String... args) {
        AbstractDao<T, Long> dao = dao(cls);
        // The where text is placed into the DELETE statement as written, with args bound to its ?
        // marks. An empty where leaves "DELETE FROM "T" ", which removes every row of the table.
        dao.getDatabase().execSQL("DELETE FROM \"" + dao.getTablename() + "\" " + where, args);
    }

    public static void deleteAll(Class<?> cls) {
        dao(cls).deleteAll();
    }
}

/*
 * Builds the schema of six entity tables and hands out DaoSessions over one open database. The
 * constructor registers each DAO class so that daoConfigMap holds its config, and every session
 * made by newSession works from those configs. OpenHelper creates all tables on a fresh database;
 * on a version change it drops every table and recreates it.
 */
package com.zx.android.db.dao;

import android.content.Context;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/** Master of schema version 1, in greenDAO's generated shape. */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    /**
     * With ifNotExists true, each CREATE does nothing for a table that already exists. With false,
     * it fails on an existing table.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        DownloadInfoDao.createTable(db, ifNotExists);
        DownloadAppInfoDao.createTable(db, ifNotExists);
        UserBeanDao.createTable(db, ifNotExists);
        DBDetailBeanDao.createTable(db, ifNotExists);
        DBListBeanDao.createTable(db, ifNotExists);
        CustomerServiceBeanDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        DownloadInfoDao.dropTable(db, ifExists);
        DownloadAppInfoDao.dropTable(db, ifExists);
        UserBeanDao.dropTable(db, ifExists);
        DBDetailBeanDao.dropTable(db, ifExists);
        DBListBeanDao.dropTable(db, ifExists);
        CustomerServiceBeanDao.dropTable(db, ifExists);
    }

    /**
     * Registration order matches createAllTables. DaoSession looks up each of these six classes in
     * daoConfigMap, so a DAO missing here cannot be built there.
     */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(DownloadInfoDao.class);
        registerDaoClass(DownloadAppInfoDao.class);
        registerDaoClass(UserBeanDao.class);
        registerDaoClass(DBDetailBeanDao.class);
        registerDaoClass(DBListBeanDao.class);
        registerDaoClass(CustomerServiceBeanDao.class);
    }

    @Override
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    public static class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // false is enough here, since onCreate runs on a database with no tables yet, or right
            // after onUpgrade has dropped them all.
            createAllTables(db, false);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // Every table is dropped with IF EXISTS and rebuilt empty, so all stored rows are lost
            // when upgrading from any older version.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}

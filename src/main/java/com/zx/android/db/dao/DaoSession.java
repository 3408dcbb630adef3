/*
 * Builds one DAO per entity for a single session, each over its own clone of the master's config,
 * so the identity scope chosen for this session is not shared with other sessions. All six DAOs
 * are registered with the base session by entity class. Only DBDetailBeanDao and DBListBeanDao are
 * also kept in fields with getters.
 */
package com.zx.android.db.dao;

import com.zx.android.bean.*;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/** Session holding one DAO per entity, in greenDAO's generated shape. */
public class DaoSession extends AbstractDaoSession {
    private final DBDetailBeanDao dBDetailBeanDao;
    private final DBListBeanDao dBListBeanDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // get returns a config only for DAO classes that DaoMaster registered. Cloning keeps
        // initIdentityScope from changing the master's shared copy.
        DaoConfig downloadInfoDaoConfig = daoConfigMap.get(DownloadInfoDao.class).clone();
        downloadInfoDaoConfig.initIdentityScope(type);
        registerDao(DownloadInfo.class, new DownloadInfoDao(downloadInfoDaoConfig, this));
        DaoConfig downloadAppInfoDaoConfig = daoConfigMap.get(DownloadAppInfoDao.class).clone();
        downloadAppInfoDaoConfig.initIdentityScope(type);
        registerDao(DownloadAppInfo.class, new DownloadAppInfoDao(downloadAppInfoDaoConfig, this));
        DaoConfig userBeanDaoConfig = daoConfigMap.get(UserBeanDao.class).clone();
        userBeanDaoConfig.initIdentityScope(type);
        registerDao(UserBean.class, new UserBeanDao(userBeanDaoConfig, this));
        DaoConfig dBDetailBeanDaoConfig = daoConfigMap.get(DBDetailBeanDao.class).clone();
        dBDetailBeanDaoConfig.initIdentityScope(type);
        // Kept in a field as well as registered, so that getDBDetailBeanDao can return it without
        // a lookup.
        dBDetailBeanDao = new DBDetailBeanDao(dBDetailBeanDaoConfig, this);
        registerDao(DBDetailBean.class, dBDetailBeanDao);
        DaoConfig dBListBeanDaoConfig = daoConfigMap.get(DBListBeanDao.class).clone();
        dBListBeanDaoConfig.initIdentityScope(type);
        dBListBeanDao = new DBListBeanDao(dBListBeanDaoConfig, this);
        registerDao(DBListBean.class, dBListBeanDao);
        // This DAO, like those for DownloadInfo, DownloadAppInfo and UserBean, has no field or
        // getter. Callers reach it through the base session's getDao with its entity class.
        DaoConfig customerServiceBeanDaoConfig = daoConfigMap.get(CustomerServiceBeanDao.class).clone();
        customerServiceBeanDaoConfig.initIdentityScope(type);
        registerDao(CustomerServiceBean.class, new CustomerServiceBeanDao(customerServiceBeanDaoConfig, this));
    }

    public DBDetailBeanDao getDBDetailBeanDao() {
        return dBDetailBeanDao;
    }

    public DBListBeanDao getDBListBeanDao() {
        return dBListBeanDao;
    }
}

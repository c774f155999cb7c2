/*
 * Builds one DAO per table from the master's config map and registers each under its entity class,
 * so AbstractDaoSession's generic methods find the right DAO. Each config is cloned for this
 * session, so every session gets its own identity scope. Callers get the DAOs through the getters,
 * two of which return the same object.
 */
package com.dravizo.qiaotalk.mvp.dao;

import com.dravizo.qiaotalk.mvp.bean.NotificationMessage;
import com.dravizo.qiaotalk.mvp.bean.UserInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * One DAO per table, each with its own copy of the master's config.
 */
public class DaoSession extends AbstractDaoSession {

    private final UserBeanDao userBeanDao;
    private final SystemMsgDao systemMsgDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);
        // If the master did not register this DAO, get returns null and clone throws a
        // NullPointerException.
        DaoConfig userBeanDaoConfig = daoConfigMap.get(UserBeanDao.class).clone();
        userBeanDaoConfig.initIdentityScope(type);
        DaoConfig systemMsgDaoConfig = daoConfigMap.get(SystemMsgDao.class).clone();
        systemMsgDaoConfig.initIdentityScope(type);
        userBeanDao = new UserBeanDao(userBeanDaoConfig, this);
        systemMsgDao = new SystemMsgDao(systemMsgDaoConfig, this);
        // UserInfo entities go to userBeanDao and NotificationMessage entities to systemMsgDao.
        registerDao(UserInfo.class, userBeanDao);
        registerDao(NotificationMessage.class, systemMsgDao);
    }

    public UserBeanDao getUserBeanDao() {
        return userBeanDao;
    }

    public SystemMsgDao getSystemMsgDao() {
        return systemMsgDao;
    }

    /** The same DAO as getSystemMsgDao: NotificationMessage rows live in SYSTEM_MSG. */
    public SystemMsgDao getNotificationMessageDao() {
        return systemMsgDao;
    }
}

/*
 * Implements UserStore on the user table reached through DatabaseManager's DAO session.
 */
package repository;

import com.dravizo.qiaotalk.DatabaseManager;
import com.dravizo.qiaotalk.mvp.bean.UserInfo;
import com.dravizo.qiaotalk.mvp.dao.UserBeanDao;

import java.util.List;

public class DaoUserStore implements UserStore {
    @Override
    public UserInfo getUser() {
        List<UserInfo> list = DatabaseManager.getInstance().getDaoSession().getUserBeanDao().loadAll();
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    @Override
    public void saveUser(UserInfo user) {
        UserBeanDao userBeanDao = DatabaseManager.getInstance().getDaoSession().getUserBeanDao();
        UserInfo f = userBeanDao.queryBuilder().where(UserBeanDao.Properties.Uid.eq(user.uid)).build().unique();
        if (f != null) {
            userBeanDao.delete(f);
        }
        userBeanDao.insertOrReplace(user);
    }

    @Override
    public void clearUser() {
        DatabaseManager.getInstance().getDaoSession().getUserBeanDao().deleteAll();
    }
}

/*
 * Opens the app's SQLite database "caomei" behind a singleton and exposes the AppDaoMaster built
 * on it, plus a DaoSession that can be replaced. Schema upgrades go through the inner helper,
 * which migrates the user and system-message tables via DaoMigrationHelper.
 */
package com.dravizo.qiaotalk;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dravizo.qiaotalk.mvp.dao.AppDaoMaster;
import com.dravizo.qiaotalk.mvp.dao.DaoSession;
import com.dravizo.qiaotalk.mvp.dao.SystemMsgDao;
import com.dravizo.qiaotalk.mvp.dao.UserBeanDao;

import migration.DaoMigrationHelper;

public class DatabaseManager {

  private static DatabaseManager instance;
  private AppDaoMaster daoMaster;
  private DaoSession daoSession;

  /**
   * Opens the database writable during construction, so the first getInstance call does disk I/O
   * and needs MainApp's context to be available.
   */
  public DatabaseManager() {
    if (instance == null) {
      DatabaseHelper helper =
          new DatabaseHelper(MainApp.getAppContext(), "caomei", null);

      daoMaster = new AppDaoMaster(helper.getWritableDatabase());
      daoSession = daoMaster.newSession();
    }
  }

  /**
   * The unlocked check skips synchronization once the instance exists; the locked check stops two
   * threads from both constructing it.
   */
  public static DatabaseManager getInstance() {
    // DCL
    if (instance == null) {
      synchronized (DatabaseManager.class) {
        if (instance == null) {
          instance = new DatabaseManager();
        }
      }
    }
    return instance;
  }

  public AppDaoMaster getDaoMaster() {
    return daoMaster;
  }

  public DaoSession getDaoSession() {
    return daoSession;
  }

  /**
   * Replaces the cached session with a fresh one from the same master; later getDaoSession calls
   * return the new one.
   */
  public DaoSession renewDaoSession() {
    daoSession = daoMaster.newSession();
    return daoSession;
  }

  //通过继承的方式处理数据库升级
  public class DatabaseHelper extends AppDaoMaster.SchemaOpenHelper {

    public DatabaseHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory) {
      super(context, databaseName, factory);
    }


    /**
     * Runs on any version change and migrates the same two DAOs whatever fromVersion and toVersion
     * are.
     */
    @Override public void onUpgrade(SQLiteDatabase db, int fromVersion, int toVersion) {
      DaoMigrationHelper.migrate(db, UserBeanDao.class);
      DaoMigrationHelper.migrate(db, SystemMsgDao.class);
    }

  }
}

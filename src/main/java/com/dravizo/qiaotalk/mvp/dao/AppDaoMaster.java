/*
 * greenDAO master for schema version 1. The constructor registers UserBeanDao and SystemMsgDao so
 * their configs enter daoConfigMap, and newSession builds a DaoSession from that map.
 * createAllTables, which SchemaOpenHelper.onCreate uses, creates both tables. A DAO added later
 * must be registered, created and exposed in DaoSession in the same way.
 */
package com.dravizo.qiaotalk.mvp.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of schema version 1: knows the DAO classes and hands out sessions.
 */
public class AppDaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    /** Creates the tables of all DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // ifNotExists true skips tables that already exist; onCreate passes false because the
        // database is new.
        UserBeanDao.createTable(db, ifNotExists);
        SystemMsgDao.createTable(db, ifNotExists);
    }

    public AppDaoMaster(SQLiteDatabase db) {
        // Wraps a plain SQLiteDatabase in greenDAO's Database interface.
        this(new StandardDatabase(db));
    }

    public AppDaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(UserBeanDao.class);
        registerDaoClass(SystemMsgDao.class);
    }

    @Override
    public DaoSession newSession() {
        // The Session scope keeps one entity object per row key within the session.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Opens the database and creates all tables on first use; subclasses decide the upgrade.
     */
    public static abstract class SchemaOpenHelper extends DatabaseOpenHelper {
        public SchemaOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            // Passing SCHEMA_VERSION makes Android call onUpgrade when the stored version is
            // lower.
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            createAllTables(db, false);
        }
    }
}

/*
 * Maps NotificationMessage objects to rows of the SYSTEM_MSG table through greenDAO's AbstractDao.
 * Five places describe the same five columns in the same order: the Properties ordinals, the
 * column list in createTable, the bind indexes in bindValues (ordinal plus one) and the cursor
 * offsets in both readEntity methods. A change to one must be made to all of them. The key is the
 * primitive timemills value, stored in an INTEGER PRIMARY KEY column, which SQLite treats as the
 * row id.
 */
package com.dravizo.qiaotalk.mvp.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dravizo.qiaotalk.mvp.bean.NotificationMessage;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SYSTEM_MSG": system notifications, keyed by their receive time.
 */
public class SystemMsgDao extends AbstractDao<NotificationMessage, Long> {

    public static final String TABLENAME = "SYSTEM_MSG";

    /** One column per property; the ordinal is the column index. */
    public static class Properties {
        /**
         * Marked as the primary key; long.class means the entity field is a primitive and can
         * never be null.
         */
        public final static Property Timemills = new Property(0, long.class, "timemills", true, "TIMEMILLS");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Content = new Property(2, String.class, "content", false, "CONTENT");
        public final static Property Ext = new Property(3, String.class, "ext", false, "EXT");
        public final static Property account = new Property(4, String.class, "account", false, "ACCOUNT");
    }

    public SystemMsgDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // TIMEMILLS is the only NOT NULL column; the four TEXT columns accept NULL, which
        // bindValues produces for null fields. With ifNotExists true, an existing table is left
        // untouched instead of making execSQL fail.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"SYSTEM_MSG\" (" +
                "\"TIMEMILLS\" INTEGER PRIMARY KEY NOT NULL," +
                "\"TITLE\" TEXT," +
                "\"CONTENT\" TEXT," +
                "\"EXT\" TEXT," +
                "\"ACCOUNT\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SYSTEM_MSG\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NotificationMessage entity) {
        // Clearing first matters because a statement is reused across entities. A null field is
        // skipped below, and without the clear it would keep the previous entity's string instead
        // of becoming NULL.
        stmt.clearBindings();
        // Always bound, so a timemills of 0 is stored as key 0, not as an id SQLite picks; only a
        // NULL key would be assigned automatically.
        stmt.bindLong(1, entity.timemills);
        if (entity.title != null) stmt.bindString(2, entity.title);
        if (entity.content != null) stmt.bindString(3, entity.content);
        if (entity.ext != null) stmt.bindString(4, entity.ext);
        if (entity.account != null) stmt.bindString(5, entity.account);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NotificationMessage entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key column can't be NULL, so it is read without an isNull check.
        return cursor.getLong(offset + 0);
    }

    @Override
    public NotificationMessage readEntity(Cursor cursor, int offset) {
        return new NotificationMessage(
                cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    public void readEntity(Cursor cursor, NotificationMessage entity, int offset) {
        // Fills an existing instance in place, using the same offsets as the constructor-based
        // readEntity above.
        entity.timemills = cursor.getLong(offset + 0);
        entity.title = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.content = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.ext = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.account = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
    }

    /**
     * Because TIMEMILLS is the row id, rowId equals the timemills that was bound, so this write
     * leaves the value unchanged.
     */
    @Override
    protected final Long updateKeyAfterInsert(NotificationMessage entity, long rowId) {
        entity.timemills = rowId;
        return rowId;
    }

    @Override
    public Long getKey(NotificationMessage entity) {
        return entity != null ? entity.timemills : null;
    }

    /**
     * Returns true for every entity, since a primitive key always has some value, 0 included.
     */
    @Override
    public boolean hasKey(NotificationMessage entity) {
        return true;
    }

    /**
     * Lets the DAO write changes back to existing rows, matched by TIMEMILLS.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}

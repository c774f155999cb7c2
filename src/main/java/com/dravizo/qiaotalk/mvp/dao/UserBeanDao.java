/*
 * Maps UserInfo objects to rows of USER_BEAN through greenDAO's AbstractDao, keyed by the uid
 * string. Five places describe the same 35 columns in the same order: the Properties ordinals, the
 * column list in createTable, the bind indexes in bindValues (ordinal plus one) and the offsets in
 * both readEntity methods. Adding, removing or moving a column means editing all of them in step,
 * or values land in the wrong fields. Reference-typed fields map to nullable TEXT columns.
 * Primitive fields map to NOT NULL INTEGER or REAL columns and are always written.
 */
package com.dravizo.qiaotalk.mvp.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dravizo.qiaotalk.mvp.bean.UserInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER_BEAN": the stored user, keyed by uid. The array fields and the period
 * statistics of UserInfo are not stored.
 */
public class UserBeanDao extends AbstractDao<UserInfo, String> {

    /**
     * The SQL strings below spell the table name out again rather than using this constant, so a
     * rename must touch both.
     */
    public static final String TABLENAME = "USER_BEAN";

    /** One column per property; the ordinal is the column index. */
    public static class Properties {
        /**
         * The only key property; its String type is why the DAO's key type parameter is String.
         */
        public final static Property Uid = new Property(0, String.class, "uid", true, "UID");
        public final static Property Mobile = new Property(1, String.class, "mobile", false, "MOBILE");
        public final static Property Nickname = new Property(2, String.class, "nickname", false, "NICKNAME");
        public final static Property Accid = new Property(3, String.class, "accid", false, "ACCID");
        /**
         * The int and long properties are primitives, so their columns are NOT NULL and a value of
         * 0 is stored as 0, never as NULL.
         */
        public final static Property Sex = new Property(4, int.class, "sex", false, "SEX");
        public final static Property Status = new Property(5, int.class, "status", false, "STATUS");
        /**
         * Birthday, Showtime and Ctime are long; they are bound with bindLong and read back with
         * getLong, so their full 64-bit range is kept.
         */
        public final static Property Birthday = new Property(6, long.class, "birthday", false, "BIRTHDAY");
        public final static Property Vip = new Property(7, int.class, "vip", false, "VIP");
        public final static Property Session = new Property(8, String.class, "session", false, "SESSION");
        public final static Property Token = new Property(9, String.class, "token", false, "TOKEN");
        public final static Property Introduce = new Property(10, String.class, "introduce", false, "INTRODUCE");
        public final static Property Avatar = new Property(11, String.class, "avatar", false, "AVATAR");
        public final static Property Vip_score = new Property(12, int.class, "vip_score", false, "VIP_SCORE");
        public final static Property CallCount = new Property(13, int.class, "callCount", false, "CALL_COUNT");
        public final static Property Answercount = new Property(14, int.class, "answercount", false, "ANSWERCOUNT");
        public final static Property Complaintcount = new Property(15, int.class, "complaintcount", false, "COMPLAINTCOUNT");
        public final static Property Showtime = new Property(16, long.class, "showtime", false, "SHOWTIME");
        public final static Property Ctime = new Property(17, long.class, "ctime", false, "CTIME");
        public final static Property Last_login = new Property(18, int.class, "last_login", false, "LAST_LOGIN");
        public final static Property Unit_price = new Property(19, int.class, "unit_price", false, "UNIT_PRICE");
        public final static Property Income = new Property(20, int.class, "income", false, "INCOME");
        public final static Property Expend = new Property(21, int.class, "expend", false, "EXPEND");
        public final static Property Role = new Property(22, int.class, "role", false, "ROLE");
        public final static Property Latitude = new Property(23, String.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(24, String.class, "longitude", false, "LONGITUDE");
        public final static Property Age = new Property(25, int.class, "age", false, "AGE");
        public final static Property Location = new Property(26, String.class, "location", false, "LOCATION");
        public final static Property BankCard = new Property(27, String.class, "bankCard", false, "BANK_CARD");
        /**
         * The two float properties map to REAL columns. They are bound as double and read back
         * with getFloat, so a float value comes back unchanged.
         */
        public final static Property Consumer_balance = new Property(28, float.class, "consumer_balance", false, "CONSUMER_BALANCE");
        public final static Property Online = new Property(29, int.class, "online", false, "ONLINE");
        public final static Property Balance = new Property(30, float.class, "balance", false, "BALANCE");
        public final static Property Disable = new Property(31, int.class, "disable", false, "DISABLE");
        public final static Property Thumbnail = new Property(32, String.class, "thumbnail", false, "THUMBNAIL");
        public final static Property SmallVideo = new Property(33, String.class, "smallVideo", false, "SMALL_VIDEO");
        public final static Property SmallVideoImg = new Property(34, String.class, "smallVideoImg", false, "SMALL_VIDEO_IMG");
    }

    /**
     * The config supplies the table and column metadata, and the session is passed on to
     * AbstractDao.
     */
    public UserBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // UID is a TEXT primary key declared NOT NULL, so SQLite won't invent a key: every
        // inserted UserInfo must carry a non-null uid. Column types follow the Java types: String
        // becomes TEXT, int and long become INTEGER, and float becomes REAL.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"USER_BEAN\" (" +
                "\"UID\" TEXT PRIMARY KEY NOT NULL," +
                "\"MOBILE\" TEXT," +
                "\"NICKNAME\" TEXT," +
                "\"ACCID\" TEXT," +
                "\"SEX\" INTEGER NOT NULL," +
                "\"STATUS\" INTEGER NOT NULL," +
                "\"BIRTHDAY\" INTEGER NOT NULL," +
                "\"VIP\" INTEGER NOT NULL," +
                "\"SESSION\" TEXT," +
                "\"TOKEN\" TEXT," +
                "\"INTRODUCE\" TEXT," +
                "\"AVATAR\" TEXT," +
                "\"VIP_SCORE\" INTEGER NOT NULL," +
                "\"CALL_COUNT\" INTEGER NOT NULL," +
                "\"ANSWERCOUNT\" INTEGER NOT NULL," +
                "\"COMPLAINTCOUNT\" INTEGER NOT NULL," +
                "\"SHOWTIME\" INTEGER NOT NULL," +
                "\"CTIME\" INTEGER NOT NULL," +
                "\"LAST_LOGIN\" INTEGER NOT NULL," +
                "\"UNIT_PRICE\" INTEGER NOT NULL," +
                "\"INCOME\" INTEGER NOT NULL," +
                "\"EXPEND\" INTEGER NOT NULL," +
                "\"ROLE\" INTEGER NOT NULL," +
                "\"LATITUDE\" TEXT," +
                "\"LONGITUDE\" TEXT," +
                "\"AGE\" INTEGER NOT NULL," +
                "\"LOCATION\" TEXT," +
                "\"BANK_CARD\" TEXT," +
                "\"CONSUMER_BALANCE\" REAL NOT NULL," +
                "\"ONLINE\" INTEGER NOT NULL," +
                "\"BALANCE\" REAL NOT NULL," +
                "\"DISABLE\" INTEGER NOT NULL," +
                "\"THUMBNAIL\" TEXT," +
                "\"SMALL_VIDEO\" TEXT," +
                "\"SMALL_VIDEO_IMG\" TEXT);");
    }

    /**
     * With ifExists false, dropping a table that isn't there makes execSQL fail; passing true
     * turns that case into a no-op.
     */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserInfo entity) {
        // Clears all 35 parameters. Any text field skipped below because it is null then ends up
        // NULL, instead of carrying a value from the entity previously bound to this reused
        // statement.
        stmt.clearBindings();
        // A null uid leaves parameter 1 unbound (NULL), which the NOT NULL key column rejects on
        // insert; callers must set uid first.
        if (entity.uid != null) stmt.bindString(1, entity.uid);
        if (entity.mobile != null) stmt.bindString(2, entity.mobile);
        if (entity.nickname != null) stmt.bindString(3, entity.nickname);
        if (entity.accid != null) stmt.bindString(4, entity.accid);
        // Primitive fields are bound unconditionally; ints and longs both go through bindLong.
        stmt.bindLong(5, entity.sex);
        stmt.bindLong(6, entity.status);
        stmt.bindLong(7, entity.birthday);
        stmt.bindLong(8, entity.vip);
        if (entity.session != null) stmt.bindString(9, entity.session);
        if (entity.token != null) stmt.bindString(10, entity.token);
        if (entity.introduce != null) stmt.bindString(11, entity.introduce);
        if (entity.avatar != null) stmt.bindString(12, entity.avatar);
        stmt.bindLong(13, entity.vip_score);
        stmt.bindLong(14, entity.callCount);
        stmt.bindLong(15, entity.answercount);
        stmt.bindLong(16, entity.complaintcount);
        stmt.bindLong(17, entity.showtime);
        stmt.bindLong(18, entity.ctime);
        stmt.bindLong(19, entity.last_login);
        stmt.bindLong(20, entity.unit_price);
        stmt.bindLong(21, entity.income);
        stmt.bindLong(22, entity.expend);
        stmt.bindLong(23, entity.role);
        if (entity.latitude != null) stmt.bindString(24, entity.latitude);
        if (entity.longitude != null) stmt.bindString(25, entity.longitude);
        stmt.bindLong(26, entity.age);
        if (entity.location != null) stmt.bindString(27, entity.location);
        if (entity.bankCard != null) stmt.bindString(28, entity.bankCard);
        // The floats are widened to double here, and REAL columns hold doubles, so no precision is
        // lost on the way in.
        stmt.bindDouble(29, entity.consumer_balance);
        stmt.bindLong(30, entity.online);
        stmt.bindDouble(31, entity.balance);
        stmt.bindLong(32, entity.disable);
        if (entity.thumbnail != null) stmt.bindString(33, entity.thumbnail);
        if (entity.smallVideo != null) stmt.bindString(34, entity.smallVideo);
        if (entity.smallVideoImg != null) stmt.bindString(35, entity.smallVideoImg);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserInfo entity) {
        // Wraps the platform statement so that both overloads share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    /**
     * Reads only the key column, the first of this entity's columns at offset, returning null if
     * it holds NULL.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public UserInfo readEntity(Cursor cursor, int offset) {
        // Arguments are passed in column order 0 through 34, so the UserInfo constructor's
        // parameters must keep exactly this order and these types. Swapping two columns of the
        // same type would compile and silently mix up the values. Offset is where this entity's
        // columns start in the cursor: with offset 0 the nickname comes from column 2, and with
        // offset 5 from column 7.
        return new UserInfo(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.getInt(offset + 4),
                cursor.getInt(offset + 5),
                cursor.getLong(offset + 6),
                cursor.getInt(offset + 7),
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8),
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9),
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10),
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11),
                cursor.getInt(offset + 12),
                cursor.getInt(offset + 13),
                cursor.getInt(offset + 14),
                cursor.getInt(offset + 15),
                cursor.getLong(offset + 16),
                cursor.getLong(offset + 17),
                cursor.getInt(offset + 18),
                cursor.getInt(offset + 19),
                cursor.getInt(offset + 20),
                cursor.getInt(offset + 21),
                cursor.getInt(offset + 22),
                cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23),
                cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24),
                cursor.getInt(offset + 25),
                cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26),
                cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27),
                cursor.getFloat(offset + 28),
                cursor.getInt(offset + 29),
                cursor.getFloat(offset + 30),
                cursor.getInt(offset + 31),
                cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32),
                cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33),
                cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
    }

    @Override
    public void readEntity(Cursor cursor, UserInfo entity, int offset) {
        // Overwrites every stored field of an existing instance, the key included, using the same
        // offsets as the constructor-based readEntity. UserInfo fields that have no column are
        // left as they were.
        entity.uid = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        entity.mobile = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.nickname = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.accid = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.sex = cursor.getInt(offset + 4);
        entity.status = cursor.getInt(offset + 5);
        entity.birthday = cursor.getLong(offset + 6);
        entity.vip = cursor.getInt(offset + 7);
        entity.session = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
        entity.token = cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9);
        entity.introduce = cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10);
        entity.avatar = cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11);
        entity.vip_score = cursor.getInt(offset + 12);
        entity.callCount = cursor.getInt(offset + 13);
        entity.answercount = cursor.getInt(offset + 14);
        entity.complaintcount = cursor.getInt(offset + 15);
        entity.showtime = cursor.getLong(offset + 16);
        entity.ctime = cursor.getLong(offset + 17);
        entity.last_login = cursor.getInt(offset + 18);
        entity.unit_price = cursor.getInt(offset + 19);
        entity.income = cursor.getInt(offset + 20);
        entity.expend = cursor.getInt(offset + 21);
        entity.role = cursor.getInt(offset + 22);
        entity.latitude = cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23);
        entity.longitude = cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24);
        entity.age = cursor.getInt(offset + 25);
        entity.location = cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26);
        entity.bankCard = cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27);
        // getFloat matches the float fields, so balance and consumer_balance come back without a
        // cast.
        entity.consumer_balance = cursor.getFloat(offset + 28);
        entity.online = cursor.getInt(offset + 29);
        entity.balance = cursor.getFloat(offset + 30);
        entity.disable = cursor.getInt(offset + 31);
        entity.thumbnail = cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32);
        entity.smallVideo = cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33);
        entity.smallVideoImg = cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34);
    }

    /**
     * The key is the uid the caller supplied, so the SQLite rowId from the insert is ignored and
     * the entity is not modified.
     */
    @Override
    protected final String updateKeyAfterInsert(UserInfo entity, long rowId) {
        return entity.uid;
    }

    @Override
    public String getKey(UserInfo entity) {
        // Returns null for a null entity instead of throwing.
        return entity != null ? entity.uid : null;
    }

    @Override
    public boolean hasKey(UserInfo entity) {
        // Unlike getKey, this dereferences entity directly, so the entity must not be null; an
        // entity whose uid is null counts as having no key.
        return entity.uid != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows updates of existing rows, matched by UID.
        return true;
    }
}

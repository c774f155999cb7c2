/*
 * Exercises the app's greenDAO layer under Robolectric. DaoUserStore saves, reads, replaces and
 * clears the single user, the session DAOs store NotificationMessage rows and filter them by
 * account, and DatabaseHelper.onUpgrade keeps rows of an older USER_BEAN table on an in-memory
 * database. Before each test, reflection nulls the DatabaseManager singleton, and renewDaoSession
 * is called before the reads so that values come from the stored rows.
 */
package repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.sqlite.SQLiteDatabase;

import com.dravizo.qiaotalk.DatabaseManager;
import com.dravizo.qiaotalk.mvp.bean.NotificationMessage;
import com.dravizo.qiaotalk.mvp.bean.UserInfo;
import com.dravizo.qiaotalk.mvp.dao.AppDaoMaster;
import com.dravizo.qiaotalk.mvp.dao.DaoSession;
import com.dravizo.qiaotalk.mvp.dao.SystemMsgDao;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ApiServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;

/** The greenDAO store as the app uses it: DaoUserStore for the user, the session DAOs for system messages. */
@RunWith(RobolectricTestRunner.class)
public class DaoStoreTest {

    @BeforeClass
    public static void startServer() throws IOException {
        // Runs once for the class, before the first test's application starts.
        ApiServer.shared(); // MainApp's start fetches its config from here
    }

    @Before
    public void openFreshDatabase() throws Exception {
        // Each test has a new app and data directory; the singleton would keep the last test's connection.
        Field instance = DatabaseManager.class.getDeclaredField("instance");
        // The private static field is opened by reflection; nulling it makes the next getInstance
        // build a manager for this test's data directory.
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void userIsSavedReadBackReplacedAndCleared() {
        DaoUserStore store = new DaoUserStore();
        UserInfo user = new UserInfo();
        user.uid = "1001";
        user.nickname = "小桥";
        user.session = "s-1";
        // A millisecond value beyond int range, so the read-back also checks that the column keeps
        // a long.
        user.birthday = 631152000000L;
        user.balance = 12.5f;
        user.role = 1;
        store.saveUser(user);

        DatabaseManager.getInstance().renewDaoSession(); // read from the rows, not the session cache
        UserInfo read = store.getUser();
        assertEquals("1001", read.uid);
        assertEquals("小桥", read.nickname);
        assertEquals("s-1", read.session);
        assertEquals(631152000000L, read.birthday);
        // 12.5 is exactly representable as a float, so a delta of zero is enough.
        assertEquals(12.5f, read.balance, 0f);
        assertEquals(1, read.role);
        // mobile was never set, so it must come back null, not some default value.
        assertNull(read.mobile);

        UserInfo renamed = new UserInfo();
        renamed.uid = "1001";
        renamed.nickname = "新名字";
        // A second save with the same uid must replace the row: the count stays 1 and the nickname
        // becomes the new one.
        store.saveUser(renamed);
        DatabaseManager.getInstance().renewDaoSession();
        assertEquals(1, DatabaseManager.getInstance().getDaoSession().getUserBeanDao().loadAll().size());
        assertEquals("新名字", store.getUser().nickname);

        store.clearUser();
        // After clearUser, getUser gives null rather than an empty user.
        assertNull(store.getUser());
    }

    @Test
    public void systemMessagesAreStoredListedPerAccountAndDeleted() {
        // Written as MainApp does, read and deleted as NotifyFragment does.
        DaoSession session = DatabaseManager.getInstance().getDaoSession();
        // Three rows: acc1 at 1000 and 3000 and acc2 at 2000, so the account filter must drop
        // exactly one.
        session.getNotificationMessageDao().insertOrReplace(new NotificationMessage(1000L, "系统通知", "账号已启用", null, "acc1"));
        session.getNotificationMessageDao().insertOrReplace(new NotificationMessage(2000L, "other", "c", "{}", "acc2"));
        session.getNotificationMessageDao().insertOrReplace(new NotificationMessage(3000L, "系统通知", "账号已禁用", "x", "acc1"));

        // renewDaoSession returns the new session, and its SystemMsgDao must read the rows that
        // NotificationMessageDao wrote.
        SystemMsgDao dao = DatabaseManager.getInstance().renewDaoSession().getSystemMsgDao();
        List<NotificationMessage> list = dao.queryBuilder().where(SystemMsgDao.Properties.account.eq("acc1")).build().list();
        assertEquals(2, list.size());
        // The first acc1 row is the one written at 1000, and its null ext must stay null.
        assertEquals("账号已启用", list.get(0).content);
        assertNull(list.get(0).ext);
        assertEquals(3000L, list.get(1).timemills);
        assertEquals("x", list.get(1).ext);

        // Deleting by the loaded entity removes only that row, so the one at 3000 remains.
        dao.delete(list.get(0));
        list = dao.queryBuilder().where(SystemMsgDao.Properties.account.eq("acc1")).build().list();
        assertEquals(1, list.size());
        assertEquals(3000L, list.get(0).timemills);
    }

    @Test
    public void upgradeKeepsRowsOfAnOlderSchema() {
        // Passing null to create opens an in-memory database, so the old schema exists only for
        // this test.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        // The old table has just UID and NICKNAME, with none of the later user columns.
        db.execSQL("CREATE TABLE \"USER_BEAN\" (\"UID\" TEXT PRIMARY KEY NOT NULL, \"NICKNAME\" TEXT)");
        db.execSQL("INSERT INTO \"USER_BEAN\" VALUES (?, ?)", new Object[] {"7", "老用户"});
        // onUpgrade is called directly with versions 1 to 2 on the in-memory database.
        DatabaseManager.getInstance().new DatabaseHelper(RuntimeEnvironment.getApplication(), "upgrade", null).onUpgrade(db, 1, 2);

        DaoSession session = new AppDaoMaster(db).newSession();
        UserInfo user = session.getUserBeanDao().load("7");
        assertEquals("老用户", user.nickname);
        // sex was not in the old table, so after the upgrade it must read as 0 while the nickname
        // is kept.
        assertEquals(0, user.sex);
        // The system message table must exist after the upgrade, and be empty.
        assertEquals(0, session.getSystemMsgDao().count());
        db.close();
    }
}

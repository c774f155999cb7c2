/*
 * Covers the me tab's menu jobs. Each test logs in through the API helper, launches the app, opens
 * the me tab and taps a menu entry found by its integer tag, then checks toasts, started intents,
 * stored preferences or the server's records. Custom notifications are injected through NimStandIn
 * and the main looper is idled so that the app's handlers run. Tag 2 opens sharing, 3 feedback and
 * 4 settings.
 */
package com.dravizo.qiaotalk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.dravizo.qiaotalk.fragment.SuggesstionBackActivity;
import com.dravizo.qiaotalk.mvp.bean.NotificationMessage;
import com.dravizo.qiaotalk.mvp.bean.SystemUpdateInfo;
import com.dravizo.qiaotalk.mvp.bean.UserInfo;
import com.dravizo.qiaotalk.mvp.dao.SystemMsgDao;
import com.netease.nim.uikit.common.util.storage.StorageType;
import com.netease.nim.uikit.common.util.storage.StorageUtil;
import com.netease.nimlib.NimStandIn;
import com.netease.nimlib.b_2;
import com.netease.nimlib.impl.MixPushServiceImpl;
import com.netease.nimlib.impl.Services;
import com.netease.nimlib.sdk.mixpush.MixPushService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import app.api.ApiUrls;
import app.util.AppUpdater;
import app.util.PrefsManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sharing, feedback, settings and server notifications from the me tab, against the API and NIM stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class SystemJobsTest extends JobTest {

    @Test
    public void inviteByShareWithoutThePlatformApp() throws Exception {
        MainTabActivity main = meTab("13800000003");
        menu(main, 2);
        AlertDialog panel = ShadowAlertDialog.getLatestAlertDialog();
        // The share panel lists five targets; item 1 is the one whose failure toast names 微信好友.
        assertEquals(5, shadowOf(panel).getItems().length);
        shadowOf(panel).clickOnItem(1);
        // Idled so the share attempt's result reaches the toast.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("微信好友 分享失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackNeedsTenCharacters() throws Exception {
        // Logged in first so the uid is known for the server check; meTab(null) then skips logging
        // in again.
        UserInfo me = login("13800000003");
        MainTabActivity main = meTab(null);
        menu(main, 3);
        Intent intent = shadowOf(main).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(SuggesstionBackActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.edit_introduce)).setText("   太短了   ");
        click(screen, R.id.title_bar_right_text);
        assertEquals("内容请大于10个字", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.edit_introduce)).setText("希望增加语音聊天的功能，谢谢");
        click(screen, R.id.title_bar_right_text);
        Start.settle();
        assertEquals("意见反馈成功", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        // The server stores feedback as the uid, a space and the text. The second check proves the
        // refused text was never sent.
        assertTrue(server.feedback().contains(me.uid + " 希望增加语音聊天的功能，谢谢"));
        assertFalse(server.feedback().contains(me.uid + "    太短了   "));
    }

    @Test
    public void pushSwitch() throws Exception {
        Activity setting = openSettings(meTab("13800000003"));
        // Looked up before the tap so the same service object is checked in both states.
        MixPushServiceImpl push = Services.impl(MixPushService.class, MixPushServiceImpl.class);
        click(setting, R.id.switch_button);
        assertEquals("已为您屏蔽了推送消息", ShadowToast.getTextOfLatestToast());
        assertFalse(push.isEnable());
        assertFalse(b_2.notificationOn());
        // The default passed is the opposite of the expected value, so a missing key would fail
        // the check; the same holds for the second read below.
        assertTrue(PrefsManager.INSTANCE.getDefaultStore().getBoolean("IS_REFUESE_NOTIFY", false));
        // reopened, the switch shows the stored choice; unchecking turns push back on
        setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertTrue(((CheckBox) setting.findViewById(R.id.switch_button)).isChecked());
        click(setting, R.id.switch_button);
        assertEquals("已为您开启了推送消息", ShadowToast.getTextOfLatestToast());
        assertTrue(push.isEnable());
        assertTrue(b_2.notificationOn());
        assertFalse(PrefsManager.INSTANCE.getDefaultStore().getBoolean("IS_REFUESE_NOTIFY", true));
    }

    @Test
    public void checkUpdateRateAndAbout() throws Exception {
        Activity setting = openSettings(meTab("13800000003"));
        click(setting, R.id.check_update_container);
        Start.settle();
        assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());

        click(setting, R.id.pingfen_container);
        Intent market = shadowOf(setting).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // The store link carries this app's package name.
        assertEquals("market://details?id=com.dravizo.qiaotalk", market.getDataString());

        click(setting, R.id.about_container);
        Intent intent = shadowOf(setting).getNextStartedActivity();
        Activity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        assertEquals("2.8.0", text(about, R.id.tv_versionname));
    }

    @Test
    public void anOfferedUpdateIsInstalledOnlyWhenSignedLikeThisApp() throws Exception {
        // Built without the me tab, since only the updater's dialog and download are checked.
        Activity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // a forced update to a file that is no APK signed like this app
        new AppUpdater(setting, new SystemUpdateInfo(true, true, 999, ApiUrls.buildInviteUrl(), "修复了一些问题",
                0, true, true), 1).checkUpdate();
        // checkUpdate shows the offer dialog at once. Its hidden cancel button is how a forced
        // update appears here.
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("版本更新", text(offer, R.id.title));
        assertEquals("修复了一些问题", text(offer, R.id.mydialog_alert_message));
        assertFalse(offer.findViewById(R.id.btn_cancel).isShown());
        // Confirming starts the download, which finishes off the main thread. The loop waits up to
        // 10 seconds of real time for the failure toast, idling the looper between naps so the
        // result can be posted.
        offer.findViewById(R.id.btn_sure).performClick();
        long end = System.currentTimeMillis() + 10000;
        while (!"下载失败".equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
        // No installer screen was started, and the download's target file does not exist
        // afterwards.
        assertTrue(shadowOf(setting).getNextStartedActivity() == null);
        assertFalse(new File(StorageUtil.getWritePath(setting, "siliao_android.apk", StorageType.TYPE_FILE)).exists());
    }

    @Test
    public void serverNotificationsReachTheUser() throws Exception {
        UserInfo me = login("13800000001");
        MainTabActivity main = meTab(null);
        // Sent from account 10000, the secretary ID that StartTest reads from the config; the
        // content fields update the shown user.
        NimStandIn.pushCustomNotification("10000",
                "{\"id\":\"onUpdateUserInfo\",\"content\":{\"anchor_balance\":12345,\"nickname\":\"小月亮\"}}");
        shadowOf(Looper.getMainLooper()).idle();
        // 12345 cents shows as ¥123.45.
        assertEquals("¥123.45", text(main, R.id.acount_tv));
        assertEquals("小月亮", text(main, R.id.nick_name));

        NimStandIn.pushCustomNotification("10000",
                "{\"id\":\"onDisableUser\",\"content\":{\"title\":\"账号已被禁用\",\"content\":\"您的账号因违规已被禁用\"}}");
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = null;
        // All posted notifications are searched by title and the last match is kept; if none
        // matches, the next line fails.
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            if ("账号已被禁用".equals(n.extras.getString(Notification.EXTRA_TITLE))) {
                shown = n;
            }
        }
        assertEquals("您的账号因违规已被禁用", shown.extras.getString(Notification.EXTRA_TEXT));
        // The message is also stored per account in the system-message table, and the last row
        // returned for this accid must carry it.
        List<NotificationMessage> stored = DatabaseManager.getInstance().getDaoSession().getSystemMsgDao()
                .queryBuilder().where(SystemMsgDao.Properties.account.eq(me.accid)).list();
        assertEquals("您的账号因违规已被禁用", stored.get(stored.size() - 1).content);

        // The exp update names the logged-in user's uid and is read back from AppState's current
        // user.
        NimStandIn.pushCustomNotification("10000", "{\"id\":\"onUpdateIMExp\",\"content\":{\"uid\":\"" + me.uid + "\",\"exp\":88}}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(88, AppState.getCurrentUser().exp);
    }

    // ---- helpers ----

    private static UserInfo login(String phone) throws Exception {
        // Logs in with the shared test password and stores the user without clearing the earlier
        // session first.
        UserInfo user = login(phone, "123456");
        AccountManager.getInstance().saveUser(user);
        return user;
    }

    /** Logs in (unless phone is null: already logged in), starts the app and opens the me tab. */
    private static MainTabActivity meTab(String phone) throws Exception {
        if (phone != null) {
            login(phone);
        }
        // launch() follows the next started intent after each screen, so intents left over from
        // earlier tests are drained first.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens opened before are not part of this start
        }
        MainTabActivity main = (MainTabActivity) Start.launch();
        click(main, R.id.activity_main_bottom_me_layout);
        Start.settle();
        return main;
    }

    private static void menu(MainTabActivity main, int index) {
        // findViewWithTag compares with equals, so the boxed index has to match the tag object the
        // entry carries.
        main.findViewById(R.id.body_container).findViewWithTag(index).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Activity openSettings(MainTabActivity main) {
        menu(main, 4);
        // Settings is started for result, so its intent is taken from the for-result queue, not
        // from getNextStartedActivity.
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
    }
}

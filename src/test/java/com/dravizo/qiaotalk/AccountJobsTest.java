/*
 * Drives each account flow through the app's real screens and checks the results on
 * AccountManager, AppState and the server the tests log in to. The flows are restoring a saved
 * session, phone login, registration, password reset, third-party login, binding a phone and
 * logout. Start.launch opens the main tabs, and Start.settle lets queued work finish before each
 * check. The login screen is reached as a logged-out viewer would reach it: through an anchor's
 * profile in openLogin. Account state written through AccountManager carries from one step to the
 * next, so the order of steps inside each test matters.
 */
package com.dravizo.qiaotalk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.dravizo.qiaotalk.fragment.AnchorHomeFragment;
import com.dravizo.qiaotalk.fragment.AudienceHomeFragment2;
import com.dravizo.qiaotalk.fragment.IdentificationActivity;
import com.dravizo.qiaotalk.module.UserIntorduceActivity;
import com.dravizo.qiaotalk.mvp.bean.ApiResponse;
import com.dravizo.qiaotalk.mvp.bean.ThirdPartyUserInfo;
import com.dravizo.qiaotalk.mvp.bean.UserInfo;
import com.dravizo.qiaotalk.widget.BindPhoneDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import app.api2.AccountApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account jobs through the app's own screens, against the API and NIM stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends JobTest {

    @Test
    public void storedSessionIsRestoredAtStart() throws Exception {
        // A real login against the server, so the saved user holds a session the server still
        // accepts at start.
        UserInfo anchor = login("13800000001", "123456");
        AccountManager.getInstance().saveUser(anchor);
        // Start.launch returns the started activity as a plain Activity; with a saved user the
        // main tabs open on the anchor home.
        MainTabActivity main = (MainTabActivity) Start.launch();
        assertTrue(AccountManager.getInstance().isLoggedIn());
        assertEquals(anchor.accid, AppState.getAccount());
        assertTrue(main.getCurrentFragment() instanceof AnchorHomeFragment);

        // a session the server no longer knows (code 11) is dropped
        AccountManager.getInstance().logoutNim();
        // The account was logged out of NIM above, so this start has to check the session with the
        // server instead of reusing a live login.
        anchor.session = "stale";
        // The user is cleared before saving again, so the stored copy is replaced and holds only
        // the altered session.
        AccountManager.getInstance().clearUser();
        AccountManager.getInstance().saveUser(anchor);
        Start.launch();
        // The start clears the stored user as well as the login state, not only the NIM login.
        assertNull(AccountManager.getInstance().getUser());
        assertFalse(AccountManager.getInstance().isLoggedIn());
    }

    @Test
    public void phoneLoginFromAnAnchorsProfile() throws Exception {
        MainTabActivity main = (MainTabActivity) Start.launch();
        // Reaches MyLoginActivity by tapping an anchor's call button while logged out, not by
        // opening the screen directly.
        MyLoginActivity screen = openLogin(main);
        // The spaces around the number are typed on purpose; the login still succeeds, so
        // surrounding blanks are accepted.
        type(screen, R.id.view_login_telephone_edit, " 13800000003 ");
        type(screen, R.id.view_login_password_edit, "123456");
        click(screen, R.id.view_login_login_btn);
        // Lets the login request and its callbacks finish before the toast and the finishing state
        // are checked.
        Start.settle();
        assertTrue(ShadowToast.showedToast("登录成功"));
        assertTrue(screen.isFinishing());
        assertTrue(AccountManager.getInstance().isLoggedIn());
        assertEquals(AccountManager.getInstance().getUser().accid, AppState.getAccount());
        // After login the home tab must be selected again to show the fragment that matches the
        // logged-in account's role.
        main.selectHomeTab();
        assertTrue(main.getCurrentFragment() instanceof AnchorHomeFragment);
    }

    @Test
    public void olderLoginScreenOpensTheMainTabs() throws Exception {
        // LoginActivity is built on its own, outside the main tabs.
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(screen, R.id.phone, "13800000003");
        type(screen, R.id.password, "123456");
        // The click handler is called directly with a null view, so it must not rely on its
        // argument.
        screen.clickLogin(null);
        Start.settle();
        assertEquals(MainTabActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void registerWithSmsCode() throws Exception {
        MyLoginActivity screen = openLogin((MainTabActivity) Start.launch());
        click(screen, R.id.view_login_title_register);
        type(screen, R.id.view_register_telephone_edit, "13755550001");
        // Sending the code asks the server, which keeps the code; server.lastSmsCode reads it back
        // in the next steps.
        click(screen, R.id.view_register_verify_send_btn);
        Start.settle();
        assertTrue(ShadowToast.showedToast("验证码发送成功"));
        // The send button stays disabled after a successful send, so a second send cannot follow
        // at once.
        assertFalse(screen.findViewById(R.id.view_register_verify_send_btn).isEnabled());
        type(screen, R.id.view_register_verify_edit, server.lastSmsCode("13755550001"));
        type(screen, R.id.view_register_password_edit, "secret1");
        click(screen, R.id.view_register_register_btn);
        Start.settle();
        assertTrue(ShadowToast.showedToast("注册成功"));
        assertTrue(screen.isFinishing());
        assertTrue(AccountManager.getInstance().isLoggedIn());
        assertEquals("13755550001", AccountManager.getInstance().getUser().mobile);
    }

    @Test
    public void resetForgottenPassword() throws Exception {
        // The account is registered through AccountApi directly; callback from JobTest puts each
        // response body into the array's first slot.
        AccountApi.sendRegisterCode("13755550002", callback(new String[1]));
        Start.settle();
        String[] registered = new String[1];
        AccountApi.register(RuntimeEnvironment.getApplication(), "13755550002", "secret1", server.lastSmsCode("13755550002"), callback(registered));
        Start.settle();
        // Code 0 in the parsed response is the success the reset below depends on.
        assertEquals(0, new ApiResponse<UserInfo>(registered[0]).code);

        // The password is reset on the same login screen, now switched to its find-password form.
        MyLoginActivity screen = openLogin((MainTabActivity) Start.launch());
        click(screen, R.id.view_login_find_password);
        type(screen, R.id.view_find_password_telephone_edit, "13755550002");
        click(screen, R.id.view_find_password_verify_send_btn);
        Start.settle();
        assertTrue(ShadowToast.showedToast("验证码发送成功"));
        type(screen, R.id.view_find_password_verify_edit, server.lastSmsCode("13755550002"));
        type(screen, R.id.view_find_password_password_edit, "secret2");
        click(screen, R.id.view_find_password_summit_btn);
        Start.settle();
        assertTrue(ShadowToast.showedToast("重设密码成功！"));
        assertTrue(screen.isFinishing());
        assertTrue(AccountManager.getInstance().isLoggedIn());
        // The new password logs in to the same uid as the account left logged in by the reset.
        assertEquals(AccountManager.getInstance().getUser().uid, login("13755550002", "secret2").uid);
    }

    @Test
    public void thirdPartyLoginWithoutThePlatformApp() throws Exception {
        MyLoginActivity screen = openLogin((MainTabActivity) Start.launch());
        // No WeChat client exists on the test device, so the tap ends in a toast and the screen
        // stays open with nobody logged in.
        click(screen, R.id.view_login_weixin);
        assertEquals("没有安装微信客户端", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertFalse(AccountManager.getInstance().isLoggedIn());
    }

    @Test
    public void bindPhoneBeforeApplying() throws Exception {
        ThirdPartyUserInfo info = new ThirdPartyUserInfo();
        info.setOpenid("openid-bind");
        info.setName("微信用户");
        String[] body = new String[1];
        // Logs in with the third-party info through the API; the server answers with a user that
        // has no mobile number.
        AccountApi.thirdPartyLogin(RuntimeEnvironment.getApplication(), "1", info, callback(body));
        Start.settle();
        AccountManager.getInstance().saveUser(new ApiResponse<UserInfo>(body[0]).data);
        // Without a mobile number, opening IdentificationActivity shows BindPhoneDialog first.
        assertFalse(AccountManager.getInstance().hasMobile());

        Robolectric.buildActivity(IdentificationActivity.class).setup();
        // ShadowDialog.getLatestDialog returns the dialog most recently shown, here the one opened
        // during the activity's setup.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof BindPhoneDialog && dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.view_register_telephone_edit)).setText("13755550003");
        dialog.findViewById(R.id.view_register_verify_send_btn).performClick();
        Start.settle();
        // As on the register form, the send button is disabled after the code goes out.
        assertFalse(dialog.findViewById(R.id.view_register_verify_send_btn).isEnabled());
        ((EditText) dialog.findViewById(R.id.view_register_verify_edit)).setText(server.lastSmsCode("13755550003"));
        // Confirming binds the number on the server and updates the stored user, which is why
        // hasMobile turns true.
        dialog.findViewById(R.id.btn_sure).performClick();
        Start.settle();
        assertFalse(dialog.isShowing());
        assertTrue(AccountManager.getInstance().hasMobile());
        assertEquals("13755550003", AccountManager.getInstance().getUser().mobile);
    }

    @Test
    public void logoutFromSettings() throws Exception {
        // Logs in anchor 13800000002 through the API so the main tabs start logged in.
        AccountManager.getInstance().saveUser(login("13800000002", "123456"));
        MainTabActivity main = (MainTabActivity) Start.launch();
        assertTrue(AccountManager.getInstance().isLoggedIn());
        click(main, R.id.activity_main_bottom_me_layout);
        Start.settle();
        // The settings row is found by its view tag, 4, inside the me tab's body container.
        main.findViewById(R.id.body_container).findViewWithTag(4).performClick();
        // Settings is started for a result; its intent is kept, so the result can be handed back
        // to main below.
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        // Start.shown is paused and stopped as if main went to the background while settings is in
        // front.
        Start.shown.pause().stop();
        // Settings is built from the intent main started, the same way the system would open it.
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        click(setting, R.id.logout_tv);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_sure).performClick();
        Start.settle();
        assertNull(AccountManager.getInstance().getUser());
        assertFalse(AccountManager.getInstance().isLoggedIn());
        // AppState's account becomes the empty string, not null, after logout.
        assertEquals("", AppState.getAccount());
        assertTrue(setting.isFinishing());
        // Settings finishes with result code 1205; main receives that code next.
        assertEquals(1205, shadowOf(setting).getResultCode());
        // The result is passed to main by hand, since the screen started for a result is not run
        // by the system here.
        shadowOf(main).receiveResult(intent, 1205, null);
        // Restarting and resuming main sends it through the lifecycle steps it would take when it
        // returns to the front.
        Start.shown.restart().resume();
        Start.settle();
        assertTrue(main.getCurrentFragment() instanceof AudienceHomeFragment2);

        // the me tab is built again for nobody: no account shown, its avatar asks for a login
        click(main, R.id.activity_main_bottom_me_layout);
        Start.settle();
        // Rebuilt with no user, the me tab's id label is empty.
        assertEquals("", text(main, R.id.tv_id));
        // Tapping the avatar with nobody logged in starts MyLoginActivity.
        main.findViewById(R.id.header_img).performClick();
        assertEquals(MyLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void inputChecksShowTheirMessages() throws Exception {
        MyLoginActivity screen = openLogin((MainTabActivity) Start.launch());
        // Each tap checks one field at a time: first the empty phone, then a number the format
        // rejects, then a 5-character password against the 6-character minimum.
        click(screen, R.id.view_login_login_btn);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.view_login_telephone_edit, "12345678901");
        click(screen, R.id.view_login_login_btn);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.view_login_telephone_edit, "13755550009");
        type(screen, R.id.view_login_password_edit, "12345");
        click(screen, R.id.view_login_login_btn);
        assertEquals("请输入6位数以上的密码", ShadowToast.getTextOfLatestToast());

        click(screen, R.id.view_login_title_register);
        click(screen, R.id.view_register_verify_send_btn);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.view_register_telephone_edit, "13755550009");
        type(screen, R.id.view_register_password_edit, "secret1");
        // A 3-digit code is below the 4-digit minimum the register form checks.
        type(screen, R.id.view_register_verify_edit, "123");
        click(screen, R.id.view_register_register_btn);
        assertEquals("请输入4位数以上的验证码", ShadowToast.getTextOfLatestToast());
        Start.settle();
        assertFalse(screen.isFinishing());
        // server.lastSmsCode gives null because the send tap above failed its phone check and no
        // code was sent.
        assertNull(server.lastSmsCode("13755550009"));

        // Here no user is saved, and the bind dialog still appears with its own checks and
        // messages.
        Robolectric.buildActivity(IdentificationActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.view_register_verify_send_btn).performClick();
        // Idling the main looper runs what the clicks posted before the toasts are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请先输入手机号!", ShadowToast.getTextOfLatestToast());
        // Confirming with no phone, then with a phone but no code, shows two different messages in
        // that order.
        dialog.findViewById(R.id.btn_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入电话号码!", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.view_register_telephone_edit)).setText("13755550009");
        dialog.findViewById(R.id.btn_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入验证码!", ShadowToast.getTextOfLatestToast());
    }

    /** Logged out, a viewer taps an anchor on the home grid, then its video-call button: the login screen opens. */
    private static MyLoginActivity openLogin(MainTabActivity main) throws Exception {
        // Gives the main tabs one second of looper time to fill the home grid before its first
        // head is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        click(main, R.id.simple_head);
        Intent profile = shadowOf(main).getNextStartedActivity();
        assertEquals(UserIntorduceActivity.class.getName(), profile.getComponent().getClassName());
        Activity anchor = Robolectric.buildActivity(UserIntorduceActivity.class, profile).setup().get();
        Start.settle();
        // Tapping the video-call button while logged out starts MyLoginActivity instead of a call.
        click(anchor, R.id.avchat_tv);
        Intent next = shadowOf(anchor).getNextStartedActivity();
        assertEquals(MyLoginActivity.class.getName(), next.getComponent().getClassName());
        // The login screen is built from the intent the profile started, so it gets the same
        // extras.
        return Robolectric.buildActivity(MyLoginActivity.class, next).setup().get();
    }

    /**
     * The view with this id must be an EditText, or the cast fails.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}

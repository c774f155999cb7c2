/*
 * Checks NIM login as the app performs it. After the stored user is cleared and NimStandIn is
 * reset, MainApp's pending config reply is settled so its observers are registered. Two doLogin
 * calls and a logout follow, and both the callback codes and MainApp.loggedIn are checked after
 * each.
 */
package com.dravizo.qiaotalk;

import android.os.Looper;

import com.netease.nim.uikit.NimUIKit;
import com.netease.nimlib.NimStandIn;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** NIM login as the app drives it: NimUIKit.doLogin reaches MainApp's online-status observer as LOGINED. */
@RunWith(RobolectricTestRunner.class)
public class NimLoginTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ApiServer.shared();
    }

    @Test
    public void loginReachesMainAppObserverAndEmptyTokenFails() throws Exception {
        // Clears state an earlier test may have left, since these statics outlive a test in the
        // same JVM.
        AccountManager.getInstance().clearUser();
        MainApp.loggedIn = false;
        NimStandIn.reset();
        // MainApp's config reply initialises NIM (no cached user: no auto-login) and registers its observers
        Start.settle();
        // Codes accumulate over both logins, so the second check expects [302, 200].
        final List<Integer> codes = new ArrayList<>();
        RequestCallbackWrapper<LoginInfo> callback = new RequestCallbackWrapper<LoginInfo>() {
            @Override
            public void onResult(int code, LoginInfo info, Throwable exception) {
                codes.add(code);
            }
        };

        NimUIKit.doLogin(new LoginInfo("acc1", ""), callback);
        // Idles the main looper so that whatever the login posted to it runs before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(302), codes);
        assertFalse(MainApp.loggedIn);

        NimUIKit.doLogin(new LoginInfo("acc1", "token1"), callback);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(302, 200), codes);
        assertTrue(MainApp.loggedIn);

        // Logging out through AuthService must clear loggedIn as well.
        NIMClient.getService(AuthService.class).logout();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(MainApp.loggedIn);
    }
}

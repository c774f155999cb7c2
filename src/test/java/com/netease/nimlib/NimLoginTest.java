package com.netease.nimlib;

import android.app.Application;
import android.os.Looper;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Login as MainApp drives it: auto-login at init, observed the way MainApp registers its status observer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NimLoginTest {
    private final List<StatusCode> codes = new ArrayList<>();

    @Before
    public void setUp() {
        NimStandIn.reset();
    }

    private void observeLoginStatus() {
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(new Observer<StatusCode>() {
            @Override
            public void onEvent(StatusCode code) {
                codes.add(code);
            }
        }, true);
    }

    @Test
    public void autoLoginReachesLoginedAndLogoutReportsUnlogin() {
        NIMClient.init(RuntimeEnvironment.getApplication(), new LoginInfo("acc1", "token1"), new SDKOptions());
        observeLoginStatus();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(StatusCode.LOGINED), codes);

        NIMClient.getService(AuthService.class).logout();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(StatusCode.LOGINED, StatusCode.UNLOGIN), codes);
    }

    @Test
    public void loginWithEmptyTokenFailsThroughCallback() {
        NIMClient.init(RuntimeEnvironment.getApplication(), null, new SDKOptions());
        observeLoginStatus();
        final int[] result = {0};
        NIMClient.getService(AuthService.class).login(new LoginInfo("acc1", "")).setCallback(new RequestCallbackWrapper<LoginInfo>() {
            @Override
            public void onResult(int code, LoginInfo info, Throwable exception) {
                result[0] = code;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(302, result[0]);
        assertEquals(0, codes.size());
    }
}

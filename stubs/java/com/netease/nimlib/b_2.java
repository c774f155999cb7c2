// Stand-in for the NetEase NIM SDK (not served; its cloud is out of reach): called members only.
package com.netease.nimlib;

import android.content.Context;

import com.netease.nimlib.impl.Services;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

/** SDK context: options, the logged-in account and the online status. */
public final class b_2 {
    private static Context context;
    private static SDKOptions options;
    private static String account;
    private static StatusCode status = StatusCode.UNLOGIN;
    private static boolean notificationOn = true;

    private b_2() {
    }

    public static void a(Context ctx, LoginInfo info, SDKOptions opts) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        options = opts;
        if (opts != null && opts.sdkStorageRootPath != null) {
            new java.io.File(opts.sdkStorageRootPath).mkdirs();
        }
        if (info != null) {
            Services.get(AuthService.class).login(info);
        }
    }

    /** The own account, null when logged out. */
    public static String b() {
        return account;
    }

    public static Context context() {
        return context;
    }

    public static SDKOptions options() {
        return options;
    }

    public static StatusCode status() {
        return status;
    }

    public static boolean notificationOn() {
        return notificationOn;
    }

    public static void setNotificationOn(boolean on) {
        notificationOn = on;
    }

    public static void setAccount(String acc) {
        account = acc;
    }

    /** Sets the status and hands it to the online-status observers. */
    public static void setStatus(StatusCode code) {
        status = code;
        com.netease.nimlib.g.a_2.a("AuthServiceObserver/observeOnlineStatus", code);
    }

    public static void reset() {
        account = null;
        status = StatusCode.UNLOGIN;
        notificationOn = true;
    }
}

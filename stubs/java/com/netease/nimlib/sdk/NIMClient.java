// Stand-in for the NetEase NIM SDK (not served; its cloud is out of reach): called members only.
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.b_2;
import com.netease.nimlib.impl.Services;
import com.netease.nimlib.sdk.auth.LoginInfo;

public class NIMClient {
    /** Starts the in-process SDK; with a login info it logs in at once (auto-login). */
    public static void init(Context context, LoginInfo info, SDKOptions options) {
        b_2.a(context, info, options);
    }

    public static <T> T getService(Class<T> service) {
        return Services.get(service);
    }

    public static void toggleNotification(boolean on) {
        b_2.setNotificationOn(on);
    }

    public static StatusCode getStatus() {
        return b_2.status();
    }
}

// Stand-in for the NetEase NIM SDK (not served; its cloud is out of reach): called members only.
package com.netease.nimlib.impl;

import android.text.TextUtils;

import com.netease.nimlib.b_2;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.LoginInfo;

public class AuthServiceImpl {
    /** Wrong account or password, as the NIM server answers. */
    public static final int RES_PWD_ERROR = 302;

    /**
     * Accepts any non-empty account and token at once; the SDK checks them with the NIM server.
     */
    public AbortableFuture<LoginInfo> login(LoginInfo info) {
        Future<LoginInfo> future = new Future<>();
        if (info == null || TextUtils.isEmpty(info.getAccount()) || TextUtils.isEmpty(info.getToken())) {
            return future.fail(RES_PWD_ERROR);
        }
        b_2.setAccount(info.getAccount());
        b_2.setStatus(StatusCode.LOGINED);
        return future.success(info);
    }

    public void logout() {
        b_2.setAccount(null);
        b_2.setStatus(StatusCode.UNLOGIN);
    }
}

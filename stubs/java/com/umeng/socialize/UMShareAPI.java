// Stand-in for Umeng share's UMShareAPI (com.umeng.socialize): sign-in service; no platform app is on this device, so every request ends in onError.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.share.SharePlatform;

public class UMShareAPI {
    public static final int ACTION_AUTHORIZE = 0;
    public static final int ACTION_DELETE = 1;
    public static final int ACTION_GET_PROFILE = 2;
    private static UMShareAPI instance;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /** The error every request gets: the platform's app is not installed. */
    static Throwable notInstalled(SharePlatform platform) {
        String app = platform == SharePlatform.SINA ? "新浪微博"
                : platform == SharePlatform.QQ || platform == SharePlatform.QZONE ? "QQ" : "微信";
        return new Throwable("没有安装" + app + "客户端");
    }

    private void fail(SharePlatform platform, int action, UMAuthListener listener) {
        if (listener != null) {
            listener.onStart(platform);
            listener.onError(platform, action, notInstalled(platform));
        }
    }

    public void doOauthVerify(Activity activity, SharePlatform platform, UMAuthListener listener) {
        fail(platform, ACTION_AUTHORIZE, listener);
    }

    public void deleteOauth(Activity activity, SharePlatform platform, UMAuthListener listener) {
        fail(platform, ACTION_DELETE, listener);
    }

    public void getPlatformInfo(Activity activity, SharePlatform platform, UMAuthListener listener) {
        fail(platform, ACTION_GET_PROFILE, listener);
    }

    /**
     * Does nothing here, whereas in Umeng this call hands the platform app's result back to the
     * pending listener.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void release() {
    }
}

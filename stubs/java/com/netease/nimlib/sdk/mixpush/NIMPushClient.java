// Stand-in for the NetEase NIM SDK (not served; its cloud is out of reach): called members only.
package com.netease.nimlib.sdk.mixpush;

import android.content.Context;

public class NIMPushClient {
    private static String miPushCertName;

    /** No push vendor is reachable: the certificate name is only kept. */
    public static void registerMiPush(Context context, String certName, String appId, String appKey) {
        miPushCertName = certName;
    }
}

// Stand-in for Umeng share's PlatformConfig (com.umeng.socialize): platform app keys, unused since no platform app is reachable.
package com.umeng.socialize;

public class PlatformConfig {

    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
    }

    public static void setQQZone(String appId, String appKey) {
    }
}

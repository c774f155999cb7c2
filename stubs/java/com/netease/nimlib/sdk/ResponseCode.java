// Stand-in for the NetEase NIM SDK (not served; its cloud is out of reach): called members only.
package com.netease.nimlib.sdk;

public final class ResponseCode {
    public static final short RES_SUCCESS = 200;
    public static final short RES_EUNKNOWN = 0;
    public static final short RES_EPARAM = 414;
    public static final short RES_ENONEXIST = 404;
    public static final short RES_EXCEPTION = 1000;

    private ResponseCode() {
    }
}

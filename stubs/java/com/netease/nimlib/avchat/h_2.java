// Stand-in for the NetEase NIM SDK (not served; its cloud is out of reach): called members only.
package com.netease.nimlib.avchat;

/** Net-detect result: only logged, no probe runs in the stand-in. */
public final class h_2 {
    private h_2() {
    }

    public static void a(String id, String a, String b, int code) {
        com.netease.nimlib.i.b_2.c("AVChatNetDetect", id + " " + a + " " + b + " " + code);
    }
}

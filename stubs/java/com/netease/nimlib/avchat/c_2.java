// Stand-in for the NetEase NIM SDK (not served; its cloud is out of reach): called members only.
package com.netease.nimlib.avchat;

/** Call-record lookup. */
public final class c_2 {
    private c_2() {
    }

    public static i_2 a(long chatId) {
        return d_2.find(chatId);
    }
}

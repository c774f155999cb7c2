// Stand-in for the NetEase NIM SDK (not served; its cloud is out of reach): called members only.
package com.netease.nimlib.i;

import android.util.Log;

/** Logger. */
public final class b_2 {
    private b_2() {
    }

    public static void c(String tag, String msg) {
        Log.i(tag, msg);
    }
}

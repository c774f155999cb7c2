// Stand-in for the NetEase NIM SDK (not served; its cloud is out of reach): called members only.
package com.netease.nimlib.b.f;

/** Retry policy of a request. */
public final class a_2 {
    public static final a_2 d = new a_2(3, 1000);

    private final int retries;
    private final int intervalMs;

    public a_2(int retries, int intervalMs) {
        this.retries = retries;
        this.intervalMs = intervalMs;
    }
}

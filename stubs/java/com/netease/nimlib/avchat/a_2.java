// Stand-in for the NetEase NIM SDK (not served; its cloud is out of reach): called members only.
package com.netease.nimlib.avchat;

import java.io.Serializable;

/** Channel created: its time tag. */
public final class a_2 implements Serializable {
    private long timetagMs;

    public void a(long timetagMs) {
        this.timetagMs = timetagMs;
    }

    public long getTimetagMs() {
        return timetagMs;
    }
}

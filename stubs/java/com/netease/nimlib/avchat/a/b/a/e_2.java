// Stand-in for the NetEase NIM SDK (not served; its cloud is out of reach): called members only.
package com.netease.nimlib.avchat.a.b.a;

/** Join-channel request. */
public final class e_2 extends com.netease.nimlib.b.c.a_2 {
    private final String channel;
    private final boolean noData;

    public e_2(String channel, boolean noData) {
        super(9, 14);
        this.channel = channel;
        this.noData = noData;
    }

    public boolean e() {
        return noData;
    }
}

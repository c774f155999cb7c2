// Stand-in for the NetEase NIM SDK (not served; its cloud is out of reach): called members only.
package com.netease.nimlib.avchat.a.c.a;

/** 9/13: channel created. */
public final class f_2 extends com.netease.nimlib.b.d.a_2 {
    private final long timeTag;

    public f_2(long timeTag) {
        super(9, 13);
        this.timeTag = timeTag;
    }

    public long a() {
        return timeTag;
    }
}

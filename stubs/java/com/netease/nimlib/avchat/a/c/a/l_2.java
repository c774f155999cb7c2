// Stand-in for the NetEase NIM SDK (not served; its cloud is out of reach): called members only.
package com.netease.nimlib.avchat.a.c.a;

/** 9/11: a call record. */
public final class l_2 extends com.netease.nimlib.b.d.a_2 {
    private final com.netease.nimlib.m.d.b.c_2 record;

    public l_2(com.netease.nimlib.m.d.b.c_2 record) {
        super(9, 11);
        this.record = record;
    }

    public com.netease.nimlib.m.d.b.c_2 a() {
        return record;
    }
}

// Stand-in for the NetEase NIM SDK (not served; its cloud is out of reach): called members only.
package com.netease.nimlib.avchat.a.c.a;

/** 9/4, 9/6, 9/8, 9/10: plain acknowledgement (accept, hang-up, control). */
public final class d_2 extends com.netease.nimlib.b.d.a_2 {
    public d_2(int cid) {
        super(9, cid);
    }
}

// Stand-in for the NetEase NIM SDK (not served; its cloud is out of reach): called members only.
package com.netease.nimlib.avchat.a.b.a;

/** Hang-up request. */
public final class d_2 extends com.netease.nimlib.b.c.a_2 {
    private final long chatId;

    public d_2(long chatId) {
        super(9, 6);
        this.chatId = chatId;
    }

    public long chatId() {
        return chatId;
    }
}

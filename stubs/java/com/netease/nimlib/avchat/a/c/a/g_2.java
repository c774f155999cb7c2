// Stand-in for the NetEase NIM SDK (not served; its cloud is out of reach): called members only.
package com.netease.nimlib.avchat.a.c.a;

/** 9/7: the peer hung up. */
public final class g_2 extends com.netease.nimlib.b.d.a_2 {
    private final String account;
    private final long chatId;
    private final long time;

    public g_2(String account, long chatId, long time) {
        super(9, 7);
        this.account = account;
        this.chatId = chatId;
        this.time = time;
    }

    public String a() {
        return account;
    }

    public long b() {
        return chatId;
    }

    public long c() {
        return time;
    }
}

// Stand-in for the NetEase NIM SDK (not served; its cloud is out of reach): called members only.
package com.netease.nimlib.avchat.a.c.a;

/** 9/5: the callee's answer. */
public final class c_2 extends com.netease.nimlib.b.d.a_2 {
    private final String account;
    private final byte type;
    private final long chatId;
    private final boolean agree;

    public c_2(String account, byte type, long chatId, boolean agree) {
        super(9, 5);
        this.account = account;
        this.type = type;
        this.chatId = chatId;
        this.agree = agree;
    }

    public String a() {
        return account;
    }

    public byte b() {
        return type;
    }

    public long c() {
        return chatId;
    }

    public boolean d() {
        return agree;
    }
}

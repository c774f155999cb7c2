// Stand-in for the NetEase NIM SDK (not served; its cloud is out of reach): called members only.
package com.netease.nimlib.avchat.a.c.a;

/** 9/9: control command from the peer. */
public final class e_2 extends com.netease.nimlib.b.d.a_2 {
    private final String account;
    private final byte command;
    private final long chatId;

    public e_2(String account, byte command, long chatId) {
        super(9, 9);
        this.account = account;
        this.command = command;
        this.chatId = chatId;
    }

    public String a() {
        return account;
    }

    public byte b() {
        return command;
    }

    public long c() {
        return chatId;
    }
}

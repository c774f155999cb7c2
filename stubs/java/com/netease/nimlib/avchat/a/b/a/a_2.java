// Stand-in for the NetEase NIM SDK (not served; its cloud is out of reach): called members only.
package com.netease.nimlib.avchat.a.b.a;

/** A request about a running call: accept (cid 4) or control command (cid 8). */
public final class a_2 extends com.netease.nimlib.b.c.a_2 {
    private final long chatId;
    private final byte command;

    public a_2(int cid, long chatId, byte command) {
        super(9, cid);
        this.chatId = chatId;
        this.command = command;
    }

    public long chatId() {
        return chatId;
    }

    public byte command() {
        return command;
    }
}

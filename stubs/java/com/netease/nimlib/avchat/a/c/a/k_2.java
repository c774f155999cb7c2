// Stand-in for the NetEase NIM SDK (not served; its cloud is out of reach): called members only.
package com.netease.nimlib.avchat.a.c.a;

/** 9/12: the call was answered on another client of the own account. */
public final class k_2 extends com.netease.nimlib.b.d.a_2 {
    private final long timeTag;
    private final long chatId;
    private final byte type;
    private final boolean agree;
    private final byte clientType;

    public k_2(long timeTag, long chatId, byte type, boolean agree, byte clientType) {
        super(9, 12);
        this.timeTag = timeTag;
        this.chatId = chatId;
        this.type = type;
        this.agree = agree;
        this.clientType = clientType;
    }

    public long a() {
        return timeTag;
    }

    public long b() {
        return chatId;
    }

    public byte c() {
        return type;
    }

    public boolean d() {
        return agree;
    }

    public byte e() {
        return clientType;
    }
}

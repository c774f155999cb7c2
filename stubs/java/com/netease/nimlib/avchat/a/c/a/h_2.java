// Stand-in for the NetEase NIM SDK (not served; its cloud is out of reach): called members only.
package com.netease.nimlib.avchat.a.c.a;

import java.util.Map;

/** 9/14: channel joined. */
public final class h_2 extends com.netease.nimlib.b.d.a_2 {
    private final long timeTag;
    private final long chatId;
    private final Map<String, Long> uids;
    private final String server;
    private final String channel;
    private final String extra;

    public h_2(long timeTag, long chatId, Map<String, Long> uids, String server, String channel, String extra) {
        super(9, 14);
        this.timeTag = timeTag;
        this.chatId = chatId;
        this.uids = uids;
        this.server = server;
        this.channel = channel;
        this.extra = extra;
    }

    public long a() {
        return timeTag;
    }

    public long b() {
        return chatId;
    }

    public Map<String, Long> c() {
        return uids;
    }

    public String d() {
        return server;
    }

    public String e() {
        return channel;
    }

    public String f() {
        return extra;
    }
}

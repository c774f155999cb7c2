// Stand-in for the NetEase NIM SDK (not served; its cloud is out of reach): called members only.
package com.netease.nimlib.avchat.a.c.a;

import java.util.List;
import java.util.Map;

/** 9/1: answer to a call invite. */
public final class n_2 extends com.netease.nimlib.b.d.a_2 {
    private final long timeTag;
    private final long chatId;
    private final List<String> accounts;
    private final long uid;
    private final Map<String, Long> uids;
    private final String channel;
    private final String server;

    public n_2(long timeTag, long chatId, List<String> accounts, long uid, Map<String, Long> uids, String channel, String server) {
        super(9, 1);
        this.timeTag = timeTag;
        this.chatId = chatId;
        this.accounts = accounts;
        this.uid = uid;
        this.uids = uids;
        this.channel = channel;
        this.server = server;
    }

    public long a() {
        return timeTag;
    }

    public long b() {
        return chatId;
    }

    public List<String> c() {
        return accounts;
    }

    public long d() {
        return uid;
    }

    public Map<String, Long> e() {
        return uids;
    }

    public String f() {
        return channel;
    }

    public String g() {
        return server;
    }
}

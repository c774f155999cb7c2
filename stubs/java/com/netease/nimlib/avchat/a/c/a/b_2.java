// Stand-in for the NetEase NIM SDK (not served; its cloud is out of reach): called members only.
package com.netease.nimlib.avchat.a.c.a;

import com.netease.nimlib.sdk.avchat.model.AVChatNotifyOption;

import java.util.Map;

/** 9/2: incoming call. */
public final class b_2 extends com.netease.nimlib.b.d.a_2 {
    private final String server;
    private final String caller;
    private final byte type;
    private final long chatId;
    private final long timeTag;
    private final long uid;
    private final Map<String, Long> uids;
    private final String channel;
    private final AVChatNotifyOption notifyOption;

    public b_2(String server, String caller, byte type, long chatId, long timeTag, long uid, Map<String, Long> uids,
               String channel, AVChatNotifyOption notifyOption) {
        super(9, 2);
        this.server = server;
        this.caller = caller;
        this.type = type;
        this.chatId = chatId;
        this.timeTag = timeTag;
        this.uid = uid;
        this.uids = uids;
        this.channel = channel;
        this.notifyOption = notifyOption;
    }

    public String a() {
        return server;
    }

    public String b() {
        return caller;
    }

    public byte c() {
        return type;
    }

    public long d() {
        return chatId;
    }

    public long e() {
        return timeTag;
    }

    public long f() {
        return uid;
    }

    public Map<String, Long> g() {
        return uids;
    }

    public String h() {
        return channel;
    }

    public AVChatNotifyOption i() {
        return notifyOption;
    }
}

// Stand-in for the NetEase NIM SDK (not served; its cloud is out of reach): called members only.
package com.netease.nimlib.avchat.a.b.a;

import com.netease.nimlib.sdk.avchat.model.AVChatNotifyOption;

import java.util.List;

/** Call invite request. */
public final class h_2 extends com.netease.nimlib.b.c.a_2 {
    private final List<String> callees;
    private final byte type;
    private final AVChatNotifyOption notifyOption;
    private volatile boolean cancelled;

    public h_2(List<String> callees, byte type, AVChatNotifyOption notifyOption) {
        super(9, 1);
        this.callees = callees;
        this.type = type;
        this.notifyOption = notifyOption;
    }

    public List<String> d() {
        return callees;
    }

    public byte e() {
        return type;
    }

    /** Hung up locally before the invite was answered. */
    public boolean g() {
        return cancelled;
    }

    public void cancel() {
        cancelled = true;
    }

    public AVChatNotifyOption notifyOption() {
        return notifyOption;
    }
}

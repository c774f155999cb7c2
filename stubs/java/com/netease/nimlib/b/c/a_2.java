// Stand-in for the NetEase NIM SDK (not served; its cloud is out of reach): called members only.
package com.netease.nimlib.b.c;

import com.netease.nimlib.sdk.avchat.AVChatCallback;

/** Request base: service and command ids, the serial its response carries back, and the caller's callback. */
public abstract class a_2 {
    protected byte sid;
    protected byte cid;
    private short serial;
    private AVChatCallback<Object> callback;

    protected a_2(int sid, int cid) {
        this.sid = (byte) sid;
        this.cid = (byte) cid;
    }

    public byte sid() {
        return sid;
    }

    public byte cid() {
        return cid;
    }

    public short serial() {
        return serial;
    }

    public void serial(short serial) {
        this.serial = serial;
    }

    @SuppressWarnings("unchecked")
    public a_2 callback(AVChatCallback<?> callback) {
        this.callback = (AVChatCallback<Object>) callback;
        return this;
    }

    public AVChatCallback<Object> callback() {
        return callback;
    }
}

// Stand-in for the NetEase NIM SDK (not served; its cloud is out of reach): called members only.
package com.netease.nimlib.b.b;

import com.netease.nimlib.b.d_2;
import com.netease.nimlib.sdk.avchat.AVChatCallback;

import java.io.Serializable;

/** Packet handler base: handlers look up the request a response answers and complete its callback. */
public abstract class i_2 {
    public abstract void a(com.netease.nimlib.b.d.a_2 packet);

    protected com.netease.nimlib.b.c.a_2 b(com.netease.nimlib.b.d.a_2 packet) {
        return d_2.a().request(packet);
    }

    /** Completes the answered request: success with data, else failure with the packet's code. */
    protected final void a(final com.netease.nimlib.b.d.a_2 packet, final Serializable data) {
        com.netease.nimlib.b.c.a_2 request = d_2.a().complete(packet);
        final AVChatCallback<Object> callback = request == null ? null : request.callback();
        if (callback == null) {
            return;
        }
        com.netease.nimlib.g.a_2.post(new Runnable() {
            @Override
            public void run() {
                if (packet.m()) {
                    callback.onSuccess(data);
                } else {
                    callback.onFailed(packet.q());
                }
            }
        });
    }
}

// Stand-in for the NetEase NIM SDK (not served; its cloud is out of reach): called members only.
package com.netease.nimlib.b;

import com.netease.nimlib.avchat.PeerStandIn;
import com.netease.nimlib.b.b.i_2;

import java.util.HashMap;
import java.util.Map;

/** Core: sends requests (to the in-process peer), keeps them until answered, and dispatches packets to their handlers. */
public final class d_2 {
    private static final d_2 instance = new d_2();

    private final Map<Class<?>, i_2> handlers = new HashMap<>();
    private final Map<Short, com.netease.nimlib.b.c.a_2> pending = new HashMap<>();
    private short lastSerial;

    private d_2() {
        i_2 avchat = new com.netease.nimlib.avchat.a.a.a.d_2();
        for (Class<?> packet : new Class<?>[]{
                com.netease.nimlib.avchat.a.c.a.d_2.class, com.netease.nimlib.avchat.a.c.a.n_2.class,
                com.netease.nimlib.avchat.a.c.a.i_2.class, com.netease.nimlib.avchat.a.c.a.b_2.class,
                com.netease.nimlib.avchat.a.c.a.c_2.class, com.netease.nimlib.avchat.a.c.a.k_2.class,
                com.netease.nimlib.avchat.a.c.a.g_2.class, com.netease.nimlib.avchat.a.c.a.e_2.class,
                com.netease.nimlib.avchat.a.c.a.f_2.class, com.netease.nimlib.avchat.a.c.a.h_2.class,
                com.netease.nimlib.avchat.a.c.a.a_2.class}) {
            handlers.put(packet, avchat);
        }
        handlers.put(com.netease.nimlib.avchat.a.c.a.j_2.class, new com.netease.nimlib.avchat.a.a.a.a_2());
        handlers.put(com.netease.nimlib.avchat.a.c.a.m_2.class, new com.netease.nimlib.avchat.a.a.a.c_2());
        handlers.put(com.netease.nimlib.avchat.a.c.a.l_2.class, new com.netease.nimlib.avchat.a.a.a.b_2());
    }

    public static d_2 a() {
        return instance;
    }

    public boolean a(com.netease.nimlib.b.c.a_2 request) {
        return a(request, null);
    }

    public boolean a(com.netease.nimlib.b.c.a_2 request, com.netease.nimlib.b.f.a_2 retryPolicy) {
        synchronized (this) {
            lastSerial = (short) (lastSerial == Short.MAX_VALUE ? 1 : lastSerial + 1);
            request.serial(lastSerial);
            pending.put(lastSerial, request);
        }
        PeerStandIn.receive(request);
        return true;
    }

    /** The request a response answers, still pending. */
    public synchronized com.netease.nimlib.b.c.a_2 request(com.netease.nimlib.b.d.a_2 response) {
        return pending.get(response.o());
    }

    /** Takes the answered request off the pending table. */
    public synchronized com.netease.nimlib.b.c.a_2 complete(com.netease.nimlib.b.d.a_2 response) {
        return pending.remove(response.o());
    }

    /** Hands an incoming packet to the handler registered for its class. */
    public void dispatch(com.netease.nimlib.b.d.a_2 packet) {
        i_2 handler = handlers.get(packet.getClass());
        if (handler != null) {
            handler.a(packet);
        }
    }

    public synchronized void reset() {
        pending.clear();
    }
}

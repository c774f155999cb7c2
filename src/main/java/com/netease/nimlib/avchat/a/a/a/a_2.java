/*
 * A packet whose m() is false is dropped before the type check, and any type other than 12 is
 * ignored. A type 12 packet is cast to j_2, and its fields are passed in the order a, d, b, c.
 */
package com.netease.nimlib.avchat.a.a.a;

import com.netease.nimlib.avchat.a.c.a.j_2;
import com.netease.nimlib.avchat.h_2;
import com.netease.nimlib.b.b.i_2;

/**
 * Passes the fields of a successful type 12 packet on to {@link h_2}.
 */
public final class a_2 extends i_2 {

    @Override
    public final void a(com.netease.nimlib.b.d.a_2 packet) {
        if (!packet.m()) {
            return;
        }
        switch (packet.p()) {
            case 12:
                j_2 acceptedPacket = (j_2) packet;
                h_2.a(acceptedPacket.a(), acceptedPacket.d(), acceptedPacket.b(), acceptedPacket.c());
                break;
            default:
                break;
        }
    }
}

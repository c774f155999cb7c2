package com.netease.nimlib.avchat.a.a.a;

import com.netease.nimlib.avchat.a.c.a.l_2;
import com.netease.nimlib.b.b.i_2;

/**
 * Parses the record carried in a successful packet and stores it.
 */
public final class b_2 extends i_2 {

    @Override
    public final void a(com.netease.nimlib.b.d.a_2 packet) {
        // Only successful packets are stored. The record is parsed from c(10) on the packet's a()
        // and passed to d_2.a.
        if (packet.m()) {
            l_2 configPacket = (l_2) packet;

            com.netease.nimlib.avchat.i_2 record = com.netease.nimlib.avchat.i_2.a(configPacket.a().c(10));
            com.netease.nimlib.avchat.d_2.a(record);
        }
    }
}

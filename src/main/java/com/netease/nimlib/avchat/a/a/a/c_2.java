/*
 * Handles a packet only when m() is true. For each entry, field 10 goes through i_2.a and is
 * passed to d_2.a with true, and field 12 is collected as a long. After the loop, one builder with
 * bytes 9 and 11 carries the whole list, and no builder is made when the packet had no entries.
 */
package com.netease.nimlib.avchat.a.a.a;

import com.netease.nimlib.avchat.a.c.a.m_2;
import com.netease.nimlib.b.b.i_2;

import java.util.ArrayList;
import java.util.List;

public final class c_2 extends i_2 {

    @Override
    public final void a(com.netease.nimlib.b.d.a_2 packet) {
        if (packet.m()) {
            m_2 uidPacket = (m_2) packet;
            // Sized to the entry count, since exactly one value is added for each entry.
            List<Long> list = new ArrayList<>(uidPacket.a().size());
            for (com.netease.nimlib.m.d.b.c_2 entry : uidPacket.a()) {
                com.netease.nimlib.avchat.i_2 record = com.netease.nimlib.avchat.i_2.a(entry.c(10));
                com.netease.nimlib.avchat.d_2.a(record, true);
                list.add(entry.e(12));
            }
            // send the collected ids in a single (9, 11) request
            if (!list.isEmpty()) {
                com.netease.nimlib.b.c.d.a_2 builder = new com.netease.nimlib.b.c.d.a_2();
                builder.a((byte) 9);
                builder.b((byte) 11);
                builder.a(list);
                com.netease.nimlib.b.d_2.a().a(builder, com.netease.nimlib.b.f.a_2.d);
            }
        }
    }
}

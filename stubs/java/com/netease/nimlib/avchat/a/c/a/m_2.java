// Stand-in for the NetEase NIM SDK (not served; its cloud is out of reach): called members only.
package com.netease.nimlib.avchat.a.c.a;

import java.util.List;

/** 4/8: call records synced after being offline. */
public final class m_2 extends com.netease.nimlib.b.d.a_2 {
    private final List<com.netease.nimlib.m.d.b.c_2> records;

    public m_2(List<com.netease.nimlib.m.d.b.c_2> records) {
        super(4, 8);
        this.records = records;
    }

    public List<com.netease.nimlib.m.d.b.c_2> a() {
        return records;
    }
}

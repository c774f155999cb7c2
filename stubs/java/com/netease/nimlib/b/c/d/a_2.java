// Stand-in for the NetEase NIM SDK (not served; its cloud is out of reach): called members only.
package com.netease.nimlib.b.c.d;

import java.util.List;

/** Generic request carrying a list of ids (acknowledges synced records). */
public final class a_2 extends com.netease.nimlib.b.c.a_2 {
    private List<Long> ids;

    public a_2() {
        super(0, 0);
    }

    public void a(byte sid) {
        this.sid = sid;
    }

    public void b(byte cid) {
        this.cid = cid;
    }

    public void a(List<Long> ids) {
        this.ids = ids;
    }

    public List<Long> ids() {
        return ids;
    }
}

// Stand-in for the NetEase NIM SDK (not served; its cloud is out of reach): called members only.
package com.netease.nimlib.avchat.a.c.a;

/** 6/12: net-detect result. */
public final class j_2 extends com.netease.nimlib.b.d.a_2 {
    private final String id;
    private final String b;
    private final int code;
    private final String d;

    public j_2(String id, String b, int code, String d) {
        super(6, 12);
        this.id = id;
        this.b = b;
        this.code = code;
        this.d = d;
    }

    public String a() {
        return id;
    }

    public String b() {
        return b;
    }

    public int c() {
        return code;
    }

    public String d() {
        return d;
    }
}

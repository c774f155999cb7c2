// Stand-in for the NetEase NIM SDK (not served; its cloud is out of reach): called members only.
package com.netease.nimlib.avchat.a.c.a;

import java.util.Map;

/** 9/15: account to media uid mapping. */
public final class a_2 extends com.netease.nimlib.b.d.a_2 {
    private final Map<String, Long> uids;

    public a_2(Map<String, Long> uids) {
        super(9, 15);
        this.uids = uids;
    }

    public Map<String, Long> a() {
        return uids;
    }
}

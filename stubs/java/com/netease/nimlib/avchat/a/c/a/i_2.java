// Stand-in for the NetEase NIM SDK (not served; its cloud is out of reach): called members only.
package com.netease.nimlib.avchat.a.c.a;

import java.util.List;

/** 9/3: accounts still being called. */
public final class i_2 extends com.netease.nimlib.b.d.a_2 {
    private final List<String> accounts;

    public i_2(List<String> accounts) {
        super(9, 3);
        this.accounts = accounts;
    }

    public List<String> a() {
        return accounts;
    }
}

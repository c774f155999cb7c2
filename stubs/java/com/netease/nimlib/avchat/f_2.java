// Stand-in for the NetEase NIM SDK (not served; its cloud is out of reach): called members only.
package com.netease.nimlib.avchat;

import java.io.Serializable;
import java.util.List;

/** Accounts still being called. */
public final class f_2 implements Serializable {
    private final List<String> accounts;

    public f_2(List<String> accounts) {
        this.accounts = accounts;
    }

    public List<String> accounts() {
        return accounts;
    }
}

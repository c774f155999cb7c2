// Stand-in for the NetEase NIM SDK (not served; its cloud is out of reach): called members only.
package com.netease.nimlib.impl;

import com.netease.nimlib.sdk.InvocationFuture;

public class MixPushServiceImpl {
    private boolean enabled = true;

    /**
     * Only a flag is stored; no push channel is switched on or off.
     */
    public InvocationFuture<Void> enable(boolean enable) {
        enabled = enable;
        return new Future<Void>().success(null);
    }

    public boolean isEnable() {
        return enabled;
    }
}

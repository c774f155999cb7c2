// Stand-in for the NetEase NIM SDK (not served; its cloud is out of reach): called members only.
package com.netease.nimlib.impl;

import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

public class User implements NimUserInfo {
    private final String account;
    /**
     * Package-visible so that UserServiceImpl.put can change them in place.
     */
    String name;
    String avatar;

    User(String account, String name, String avatar) {
        this.account = account;
        this.name = name;
        this.avatar = avatar;
    }

    @Override
    public String getAccount() {
        return account;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getAvatar() {
        return avatar;
    }
}

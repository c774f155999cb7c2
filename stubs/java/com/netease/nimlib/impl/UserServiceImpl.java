// Stand-in for the NetEase NIM SDK (not served; its cloud is out of reach): called members only.
package com.netease.nimlib.impl;

import com.netease.nimlib.b_2;
import com.netease.nimlib.g.a_2;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Profiles of the accounts the stand-in knows: the own one after an update, others put by the server side. */
public class UserServiceImpl {
    private final Map<String, User> users = new HashMap<>();

    public synchronized NimUserInfo getUserInfo(String account) {
        return users.get(account);
    }

    public synchronized List<NimUserInfo> getUserInfoList(List<String> accounts) {
        List<NimUserInfo> list = new ArrayList<>();
        for (String account : accounts) {
            if (users.containsKey(account)) {
                list.add(users.get(account));
            }
        }
        return list;
    }

    /**
     * No server fetch takes place: only profiles already put here come back, and unknown accounts
     * are left out of the list.
     */
    public InvocationFuture<List<NimUserInfo>> fetchUserInfo(List<String> accounts) {
        return new Future<List<NimUserInfo>>().success(getUserInfoList(accounts));
    }

    public synchronized InvocationFuture<Void> updateUserInfo(Map<UserInfoFieldEnum, Object> fields) {
        if (b_2.b() == null) {
            return new Future<Void>().fail(ResponseCode.RES_EPARAM);
        }
        String name = fields.containsKey(UserInfoFieldEnum.Name) ? String.valueOf(fields.get(UserInfoFieldEnum.Name)) : null;
        String avatar = fields.containsKey(UserInfoFieldEnum.AVATAR) ? String.valueOf(fields.get(UserInfoFieldEnum.AVATAR)) : null;
        put(b_2.b(), name, avatar);
        return new Future<Void>().success(null);
    }

    /** Creates or updates a profile (null keeps a field) and tells the observers. */
    public synchronized void put(String account, String name, String avatar) {
        User user = users.get(account);
        if (user == null) {
            user = new User(account, name, avatar);
            users.put(account, user);
        } else {
            user.name = name != null ? name : user.name;
            user.avatar = avatar != null ? avatar : user.avatar;
        }
        a_2.a("UserServiceObserve/observeUserInfoUpdate", new ArrayList<NimUserInfo>(Collections.singletonList(user)));
    }
}

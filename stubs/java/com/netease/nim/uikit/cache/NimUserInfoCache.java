// Stands in for the NIM UI kit's user-info cache: a map in front of the SDK's UserService.
package com.netease.nim.uikit.cache;

import android.text.TextUtils;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NimUserInfoCache {
    private static final NimUserInfoCache instance = new NimUserInfoCache();
    private final Map<String, NimUserInfo> users = new ConcurrentHashMap<>();

    public static NimUserInfoCache getInstance() {
        return instance;
    }

    public void clear() {
        users.clear();
    }

    public NimUserInfo getUserInfo(String account) {
        if (TextUtils.isEmpty(account)) {
            return null;
        }
        NimUserInfo user = users.get(account);
        if (user == null) {
            // On a miss this stub reads the SDK's local user store and caches the result, unlike
            // the kit's cache, which answers only from its own map.
            user = NIMClient.getService(UserService.class).getUserInfo(account);
            if (user != null) {
                users.put(account, user);
            }
        }
        return user;
    }

    public boolean hasUser(String account) {
        return getUserInfo(account) != null;
    }

    public void getUserInfoFromRemote(final String account, final RequestCallback<NimUserInfo> callback) {
        // Concurrent calls for one account each start a fetch here; the kit's cache merges them
        // into one request.
        getUserInfoFromRemote(Collections.singletonList(account), new RequestCallbackWrapper<List<NimUserInfo>>() {
            @Override
            public void onResult(int code, List<NimUserInfo> result, Throwable exception) {
                if (callback == null) {
                    return;
                }
                if (exception != null) {
                    callback.onException(exception);
                } else if (code != 200) {
                    callback.onFailed(code);
                } else {
                    callback.onSuccess(result == null || result.isEmpty() ? null : result.get(0));
                }
            }
        });
    }

    public void getUserInfoFromRemote(List<String> accounts, final RequestCallback<List<NimUserInfo>> callback) {
        NIMClient.getService(UserService.class).fetchUserInfo(accounts).setCallback(new RequestCallback<List<NimUserInfo>>() {
            @Override
            public void onSuccess(List<NimUserInfo> result) {
                if (result != null) {
                    for (NimUserInfo u : result) {
                        users.put(u.getAccount(), u);
                    }
                }
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailed(int code) {
                if (callback != null) {
                    callback.onFailed(code);
                }
            }

            @Override
            public void onException(Throwable exception) {
                if (callback != null) {
                    callback.onException(exception);
                }
            }
        });
    }

    /** The name shown for a user: the nickname, else the account. */
    public String getAlias(String account) {
        NimUserInfo user = getUserInfo(account);
        return user != null && !TextUtils.isEmpty(user.getName()) ? user.getName() : account;
    }
}

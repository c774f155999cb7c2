// Stand-in for the NetEase NIM SDK (not served; its cloud is out of reach): called members only.
package com.netease.nimlib.impl;

import com.netease.nimlib.g.a_2;
import com.netease.nimlib.sdk.InvocationFuture;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** Friend and black lists kept in memory. */
public class FriendServiceImpl {
    /**
     * The lists start empty and live only in this process's memory; the real SDK keeps the friend
     * list and black list with the server, so nothing here survives a restart.
     */
    private final Set<String> friends = new LinkedHashSet<>();
    private final Set<String> blackList = new LinkedHashSet<>();

    public synchronized List<String> getFriendAccounts() {
        return new ArrayList<>(friends);
    }

    public synchronized boolean isMyFriend(String account) {
        return friends.contains(account);
    }

    public synchronized void addFriend(String account) {
        if (friends.add(account)) {
            a_2.a("FriendServiceObserve/observeFriendChangedNotify", getFriendAccounts());
        }
    }

    public synchronized InvocationFuture<Void> deleteFriend(String account) {
        if (friends.remove(account)) {
            a_2.a("FriendServiceObserve/observeFriendChangedNotify", getFriendAccounts());
        }
        return new Future<Void>().success(null);
    }

    public synchronized List<String> getBlackList() {
        return new ArrayList<>(blackList);
    }

    public synchronized boolean isInBlackList(String account) {
        return blackList.contains(account);
    }

    public synchronized InvocationFuture<Void> addToBlackList(String account) {
        if (blackList.add(account)) {
            a_2.a("FriendServiceObserve/observeBlackListChangedNotify", getBlackList());
        }
        return new Future<Void>().success(null);
    }

    public synchronized InvocationFuture<Void> removeFromBlackList(String account) {
        if (blackList.remove(account)) {
            a_2.a("FriendServiceObserve/observeBlackListChangedNotify", getBlackList());
        }
        return new Future<Void>().success(null);
    }

    public synchronized void reset() {
        friends.clear();
        blackList.clear();
    }
}

// Stand-in for the NetEase NIM SDK (not served; its cloud is out of reach): called members only.
package com.netease.nimlib.sdk.friend;

import com.netease.nimlib.sdk.Observer;

import java.util.List;

public interface FriendServiceObserve {
    /** Handed the whole friend list after each change. */
    void observeFriendChangedNotify(Observer<List<String>> observer, boolean register);

    /** Handed the whole blacklist after each change. */
    void observeBlackListChangedNotify(Observer<List<String>> observer, boolean register);
}

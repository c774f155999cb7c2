package com.dravizo.qiaotalk.module;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.SystemMessageObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * 未读提醒的分发：SDK 的系统消息未读数变化时，通知所有监听者（好友页的红点）
 */
public class UnreadCountManager {

    private static UnreadCountManager instance;

    private final List<UnreadListener> listeners = new ArrayList<>();

    private final Observer<Integer> unreadObserver = new Observer<Integer>() {
        @Override
        public void onEvent(Integer count) {
            UnreadMessage unread = new UnreadMessage(UnreadMessage.ID_FRIEND_REQUEST, count);
            for (UnreadListener listener : new ArrayList<>(listeners)) {
                listener.onUnreadChanged(unread);
            }
        }
    };

    public static synchronized UnreadCountManager getInstance() {
        if (instance == null) {
            instance = new UnreadCountManager();
        }
        return instance;
    }

    /**
     * 同一个观察者重复注册只算一次，所以每次加监听都注册一遍
     */
    public void addListener(UnreadListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
        NIMClient.getService(SystemMessageObserver.class).observeUnreadCountChange(unreadObserver, true);
    }

    public interface UnreadListener {
        void onUnreadChanged(UnreadMessage unread);
    }
}

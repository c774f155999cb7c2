// Stand-in for the NetEase NIM SDK (not served; its cloud is out of reach): called members only.
package com.netease.nimlib.impl;

import com.netease.nimlib.g.a_2;
import com.netease.nimlib.sdk.friend.model.AddFriendNotify;
import com.netease.nimlib.sdk.msg.constant.SystemMessageType;
import com.netease.nimlib.sdk.msg.model.SystemMessage;

import java.util.ArrayList;
import java.util.List;

/** System messages kept in memory, newest first. */
public class SystemMessageServiceImpl {
    /**
     * Kept only in memory and filled only through receive(). The real service keeps system
     * messages in its local database, so they survive a restart there but not here.
     */
    private final List<SystemMessage> messages = new ArrayList<>();
    private long lastId;

    public synchronized List<SystemMessage> querySystemMessageByTypeBlock(List<SystemMessageType> types, int offset, int limit) {
        List<SystemMessage> found = new ArrayList<>();
        for (SystemMessage m : messages) {
            if (types == null || types.isEmpty() || types.contains(m.getType())) {
                found.add(m);
            }
        }
        return new ArrayList<>(found.subList(Math.min(offset, found.size()), Math.min(offset + limit, found.size())));
    }

    public synchronized int querySystemMessageUnreadCountBlock() {
        int count = 0;
        for (SystemMessage m : messages) {
            count += m.isUnread() ? 1 : 0;
        }
        return count;
    }

    public synchronized void resetSystemMessageUnreadCount() {
        for (SystemMessage m : messages) {
            m.setUnread(false);
        }
        a_2.a("SystemMessageObserver/observeUnreadCountChange", 0);
    }

    public synchronized void deleteSystemMessage(long messageId) {
        for (SystemMessage m : messages) {
            if (m.getMessageId() == messageId) {
                messages.remove(m);
                a_2.a("SystemMessageObserver/observeUnreadCountChange", querySystemMessageUnreadCountBlock());
                return;
            }
        }
    }

    /** A system message arrives: it is stored, and an accepted friend request makes a friend. */
    public synchronized void receive(SystemMessage message) {
        message.setMessageId(++lastId);
        messages.add(0, message);
        if (message.getAttachObject() instanceof AddFriendNotify) {
            AddFriendNotify.Event event = ((AddFriendNotify) message.getAttachObject()).getEvent();
            if (event == AddFriendNotify.Event.RECV_AGREE_ADD_FRIEND || event == AddFriendNotify.Event.RECV_ADD_FRIEND_DIRECT) {
                Services.impl(com.netease.nimlib.sdk.friend.FriendService.class, FriendServiceImpl.class).addFriend(message.getFromAccount());
            }
        }
        a_2.a("SystemMessageObserver/observeReceiveSystemMsg", message);
        a_2.a("SystemMessageObserver/observeUnreadCountChange", querySystemMessageUnreadCountBlock());
    }

    public synchronized void reset() {
        messages.clear();
    }
}

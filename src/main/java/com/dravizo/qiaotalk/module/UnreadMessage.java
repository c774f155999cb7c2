/*
 * Immutable pair of a reminder kind and its unread count, both set once in the constructor.
 */
package com.dravizo.qiaotalk.module;

/**
 * 一项未读提醒：id 为提醒种类（1 = 好友请求），unread 为未读数
 */
public class UnreadMessage {

    /**
     * The only kind defined here.
     */
    public static final int ID_FRIEND_REQUEST = 1;

    private final int id;
    private final int unread;

    public UnreadMessage(int id, int unread) {
        this.id = id;
        this.unread = unread;
    }

    public int getId() {
        return id;
    }

    public int getUnread() {
        return unread;
    }
}

/*
 * Lazily created singleton whose getCount asks the NIM SDK's SystemMessageService for the unread
 * system message count on every call; it keeps no count of its own.
 */
package com.dravizo.qiaotalk.module;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.SystemMessageService;

/**
 * 系统消息（好友请求）的未读总数
 */
public class UnreadTotal {

    private static UnreadTotal instance;

    public static synchronized UnreadTotal getInstance() {
        if (instance == null) {
            instance = new UnreadTotal();
        }
        return instance;
    }

    public int getCount() {
        return NIMClient.getService(SystemMessageService.class).querySystemMessageUnreadCountBlock();
    }
}

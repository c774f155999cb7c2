// Stand-in for the NetEase NIM SDK (not served; its cloud is out of reach): called members only.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.constant.SystemMessageType;

import java.io.Serializable;

public class SystemMessage implements Serializable {
    private long messageId;
    private final SystemMessageType type;
    private final String fromAccount;
    private final Object attachObject;
    private final String content;
    private final long time = System.currentTimeMillis();
    private boolean unread = true;

    public SystemMessage(SystemMessageType type, String fromAccount, Object attachObject, String content) {
        this.type = type;
        this.fromAccount = fromAccount;
        this.attachObject = attachObject;
        this.content = content;
    }

    public long getMessageId() {
        return messageId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public SystemMessageType getType() {
        return type;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    /**
     * Gives the sender here, while the SDK keeps a separate target, such as the team of a team
     * invitation.
     */
    public String getTargetId() {
        return fromAccount;
    }

    public Object getAttachObject() {
        return attachObject;
    }

    public String getContent() {
        return content;
    }

    public long getTime() {
        return time;
    }

    public boolean isUnread() {
        return unread;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }
}

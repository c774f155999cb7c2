// Stand-in for the NetEase NIM SDK (not served; its cloud is out of reach): called members only.
package com.netease.nimlib.impl;

import android.text.TextUtils;

import com.netease.nimlib.b_2;
import com.netease.nimlib.g.a_2;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Messages and sessions kept in memory; sent ones are stored and reported through the observers. */
public class MsgServiceImpl {
    private final List<IMMessage> messages = new ArrayList<>();
    private final Map<String, Contact> contacts = new LinkedHashMap<>();
    private final List<CustomNotification> notifications = new ArrayList<>();
    private MsgAttachmentParser parser;
    private String chattingAccount;

    /**
     * No server is contacted here. The message is marked success at once and kept only in memory,
     * and a file attachment is copied to local storage by NosServiceImpl.store. The real SDK sends
     * the message to the server and reports the result when the server answers.
     */
    public synchronized InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        Future<Void> future = new Future<>();
        if (message instanceof Message) {
            ((Message) message).setFromAccount(b_2.b());
        }
        message.setDirect(MsgDirectionEnum.Out);
        if (message.getAttachment() instanceof FileAttachment) {
            FileAttachment file = (FileAttachment) message.getAttachment();
            try {
                if (file.getUrl() == null && file.getPath() != null) {
                    file.setUrl(NosServiceImpl.store(new File(file.getPath())));
                }
                message.setAttachStatus(AttachStatusEnum.transferred);
            } catch (IOException e) {
                message.setAttachStatus(AttachStatusEnum.fail);
                message.setStatus(MsgStatusEnum.fail);
                a_2.a("MsgServiceObserve/observeMsgStatus", message);
                return future.error(e);
            }
        }
        message.setStatus(MsgStatusEnum.success);
        if (!resend || !messages.contains(message)) {
            messages.add(message);
        }
        update(message, false);
        a_2.a("MsgServiceObserve/observeMsgStatus", message);
        return future.success(null);
    }

    /** A message from another account reaches the receive observers and the recent list. */
    public synchronized void receive(IMMessage message) {
        message.setDirect(MsgDirectionEnum.In);
        message.setStatus(MsgStatusEnum.unread);
        messages.add(message);
        update(message, !message.getSessionId().equals(chattingAccount));
        a_2.a("MsgServiceObserve/observeReceiveMessage", new ArrayList<>(Collections.singletonList(message)));
    }

    private void update(IMMessage message, boolean unread) {
        Contact contact = contacts.remove(message.getSessionId());
        if (contact == null) {
            contact = new Contact(message);
        }
        contact.last = message;
        contact.unread += unread ? 1 : 0;
        contacts.put(message.getSessionId(), contact);
        a_2.a("MsgServiceObserve/observeRecentContact", new ArrayList<RecentContact>(Collections.singletonList(contact)));
    }

    public synchronized InvocationFuture<Void> sendCustomNotification(CustomNotification notification) {
        notification.setFromAccount(b_2.b());
        notification.setTime(System.currentTimeMillis());
        notifications.add(notification);
        // a notification to the own account comes back like any other
        if (!TextUtils.isEmpty(b_2.b()) && b_2.b().equals(notification.getSessionId())) {
            a_2.a("MsgServiceObserve/observeCustomNotification", notification);
        }
        return new Future<Void>().success(null);
    }

    /** A custom notification pushed by the server or another account. */
    public synchronized void receive(CustomNotification notification) {
        notification.setTime(System.currentTimeMillis());
        notifications.add(notification);
        a_2.a("MsgServiceObserve/observeCustomNotification", notification);
    }

    public synchronized List<CustomNotification> notifications() {
        return new ArrayList<>(notifications);
    }

    public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        this.parser = parser;
    }

    public MsgAttachmentParser parser() {
        return parser;
    }

    /**
     * History comes only from this process's in-memory list, not from a stored message database as
     * in the real SDK, so reset() or a restart empties it.
     */
    public synchronized InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction, int limit, boolean asc) {
        boolean old = direction == QueryDirectionEnum.QUERY_OLD;
        long at = anchor.getTime() == 0 && old ? Long.MAX_VALUE : anchor.getTime();
        List<IMMessage> found = new ArrayList<>();
        for (IMMessage m : messages) {
            if (m.getSessionId().equals(anchor.getSessionId()) && m.getSessionType() == anchor.getSessionType()
                    && !m.isTheSame(anchor) && (old ? m.getTime() <= at : m.getTime() >= at)) {
                found.add(m);
            }
        }
        // the messages nearest the anchor, up to limit
        List<IMMessage> result = old ? found.subList(Math.max(0, found.size() - limit), found.size())
                : found.subList(0, Math.min(limit, found.size()));
        result = new ArrayList<>(result);
        if (!asc) {
            Collections.reverse(result);
        }
        return new Future<List<IMMessage>>().success(result);
    }

    public synchronized InvocationFuture<List<RecentContact>> queryRecentContacts() {
        List<RecentContact> list = new ArrayList<RecentContact>(contacts.values());
        Collections.sort(list, new Comparator<RecentContact>() {
            @Override
            public int compare(RecentContact a, RecentContact b) {
                return Long.compare(b.getTime(), a.getTime());
            }
        });
        return new Future<List<RecentContact>>().success(list);
    }

    public synchronized void deleteRecentContact(RecentContact contact) {
        if (contacts.remove(contact.getContactId()) != null) {
            a_2.a("MsgServiceObserve/observeRecentContactDeleted", contact);
        }
    }

    public synchronized void clearUnreadCount(String account, SessionTypeEnum sessionType) {
        Contact contact = contacts.get(account);
        if (contact != null && contact.unread > 0) {
            contact.unread = 0;
            a_2.a("MsgServiceObserve/observeRecentContact", new ArrayList<RecentContact>(Collections.singletonList(contact)));
        }
    }

    public void setChattingAccount(String account, SessionTypeEnum sessionType) {
        chattingAccount = account;
        if (account != null && !MsgService.MSG_CHATTING_ACCOUNT_ALL.equals(account)) {
            clearUnreadCount(account, sessionType);
        }
    }

    public synchronized int getTotalUnreadCount() {
        int total = 0;
        for (Contact contact : contacts.values()) {
            total += contact.unread;
        }
        return total;
    }

    public synchronized void reset() {
        messages.clear();
        contacts.clear();
        notifications.clear();
        chattingAccount = null;
    }
}

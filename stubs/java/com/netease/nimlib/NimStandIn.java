// Stand-in for the NetEase NIM SDK (not served; its cloud is out of reach): called members only.
package com.netease.nimlib;

import com.netease.nimlib.avchat.PeerStandIn;
import com.netease.nimlib.impl.FriendServiceImpl;
import com.netease.nimlib.impl.Message;
import com.netease.nimlib.impl.MsgServiceImpl;
import com.netease.nimlib.impl.Services;
import com.netease.nimlib.impl.SystemMessageServiceImpl;
import com.netease.nimlib.impl.UserServiceImpl;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.model.AddFriendNotify;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.SystemMessageService;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SystemMessageType;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.SystemMessage;
import com.netease.nimlib.sdk.uinfo.UserService;

/** The NIM server's side of the stand-in, for tests and tries: what other accounts and the server send. */
public final class NimStandIn {
    private NimStandIn() {
    }

    private static MsgServiceImpl msg() {
        return Services.impl(MsgService.class, MsgServiceImpl.class);
    }

    public static IMMessage receiveText(String from, String text) {
        Message message = new Message(from, SessionTypeEnum.P2P, MsgTypeEnum.text);
        message.setFromAccount(from);
        message.setContent(text);
        msg().receive(message);
        return message;
    }

    /** A custom message; its attachment is parsed by the app's registered parser. */
    public static IMMessage receiveCustom(String from, String attachJson) {
        Message message = new Message(from, SessionTypeEnum.P2P, MsgTypeEnum.custom);
        message.setFromAccount(from);
        message.setAttachment(msg().parser() == null ? null : msg().parser().parse(attachJson));
        msg().receive(message);
        return message;
    }

    public static void pushCustomNotification(String from, String content) {
        CustomNotification notification = new CustomNotification();
        notification.setFromAccount(from);
        notification.setSessionId(b_2.b());
        notification.setContent(content);
        msg().receive(notification);
    }

    public static SystemMessage friendRequest(String from, AddFriendNotify.Event event, String text) {
        SystemMessage message = new SystemMessage(SystemMessageType.AddFriend, from, new AddFriendNotify(from, event, text), text);
        Services.impl(SystemMessageService.class, SystemMessageServiceImpl.class).receive(message);
        return message;
    }

    public static void putUser(String account, String name, String avatar) {
        Services.impl(UserService.class, UserServiceImpl.class).put(account, name, avatar);
    }

    public static void addFriend(String account) {
        Services.impl(FriendService.class, FriendServiceImpl.class).addFriend(account);
    }

    /** Forgets everything but the profiles, which the server keeps in the NIM cloud: observers, login, stores, calls. */
    public static void reset() {
        com.netease.nimlib.g.a_2.clear();
        b_2.reset();
        msg().reset();
        Services.impl(SystemMessageService.class, SystemMessageServiceImpl.class).reset();
        Services.impl(FriendService.class, FriendServiceImpl.class).reset();
        com.netease.nimlib.avchat.d_2.reset();
        com.netease.nimlib.b.d_2.a().reset();
        PeerStandIn.reset();
        com.netease.nimlib.avchat.g_2.a_2.a.reset();
    }
}

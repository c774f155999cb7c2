/*
 * Sends, through the NIM MsgService, one P2P text message to each user's account, with each text
 * chosen independently at random from the given list, so several users can get the same text; a
 * null user list or a null or empty text list sends nothing.
 */
package com.netease.nim.uikit.session.helper;

import com.dravizo.qiaotalk.mvp.bean.AudienceUser;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.List;
import java.util.Random;

/**
 * 消息发送的辅助方法
 */
public class MessageHelper {
    private static final MessageHelper instance = new MessageHelper();
    private final Random random = new Random();

    public static MessageHelper getInstance() {
        return instance;
    }

    /**
     * 给每个用户发一条打招呼的文本消息，内容从 texts 中随机挑选。
     */
    public void mutiSendMessage(List<AudienceUser> users, List<String> texts) {
        if (users == null || texts == null || texts.isEmpty()) {
            return;
        }
        MsgService service = NIMClient.getService(MsgService.class);
        for (AudienceUser user : users) {
            // nextInt(size) gives 0 to size-1, so with three texts each user gets index 0, 1 or 2.
            String text = texts.get(random.nextInt(texts.size()));
            service.sendMessage(MessageBuilder.createTextMessage(user.account, SessionTypeEnum.P2P, text), false);
        }
    }
}

/*
 * Static helpers for truth-words custom messages in P2P sessions, recognised by attachment type 5.
 * One builder creates a message with a fresh attachment, and another builds a reply that carries
 * the answer on the received message's attachment.
 */
package com.netease.nim.uikit.session;

import com.dravizo.qiaotalk.mvp.bean.TruthWords;
import com.netease.nim.uikit.session.extension.CustomAttachment;
import com.netease.nim.uikit.session.extension.TruthChatAttachment;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;
import java.util.Map;

public class SessionTruthWordsHelper {

    /**
     * As in the gift check, the cast happens only for custom messages; an attachment type of 6
     * returns false.
     */
    public static boolean isTruthWordsMessage(IMMessage message) {
        return message.getMsgType().getValue() == MsgTypeEnum.custom.getValue()
                && ((CustomAttachment) message.getAttachment()).getType()
                == 5;
    }

    public static IMMessage getSimpleTruthMessage(final String account) {
        TruthChatAttachment attachment = new TruthChatAttachment(5);
        IMMessage message = MessageBuilder.createCustomMessage(account, SessionTypeEnum.P2P, attachment);
        message.setDirect(MsgDirectionEnum.Out);
        return message;
    }

    /**
     * setData writes the answer onto the incoming message's own attachment object, and the new
     * message is built around that same object rather than a copy.
     */
    public static IMMessage getTruthMessage(IMMessage message, final String account, String answer) {
        TruthChatAttachment attachment = (TruthChatAttachment) message.getAttachment();
        attachment.setData(answer);

        IMMessage newMsg = MessageBuilder.createCustomMessage(account, SessionTypeEnum.P2P, attachment);
        newMsg.setDirect(MsgDirectionEnum.Out);
        return newMsg;
    }

    /**
     * Returns null for null input; otherwise a map with exactly the question and answer keys.
     */
    public static Map<String, Object> object2Map(TruthWords truthWords) {
        Map<String, Object> remoteExtension = null;
        if (truthWords != null) {
            remoteExtension = new HashMap<>();
            remoteExtension.put("question", truthWords.getQuestion());
            remoteExtension.put("answer", truthWords.getAnswer());
        }

        return remoteExtension;
    }

}

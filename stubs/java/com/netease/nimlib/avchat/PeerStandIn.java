// Stand-in for the NetEase NIM SDK (not served; its cloud is out of reach): called members only.
package com.netease.nimlib.avchat;

import android.text.TextUtils;

import com.netease.nimlib.b.c.a_2;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.avchat.constant.AVChatControlCommand;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatNotifyOption;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The server and the other end of a call, in process: answers the requests the core sends and,
 * on a test's (or a try's) call, rings this side, hangs up or sends a control command. Packets go
 * through the core's handlers like the real server's would.
 */
public final class PeerStandIn {
    /** How the peer answers an outgoing call. */
    public enum Answer {AGREE, REJECT, BUSY, NONE}

    private static final long OWN_UID = 1;
    private static final long PEER_UID = 2;
    private static Answer answer = Answer.AGREE;
    private static long answerDelayMs = 1000;
    private static long lastChatId = 10000;
    private static long chatId;
    private static String peer;
    private static AVChatType type = AVChatType.VIDEO;

    private PeerStandIn() {
    }

    public static void answerWith(Answer how, long delayMs) {
        answer = how;
        answerDelayMs = delayMs;
    }

    /** A request from the core; answered on the main thread. */
    public static void receive(final a_2 request) {
        com.netease.nimlib.g.a_2.post(new Runnable() {
            @Override
            public void run() {
                handle(request);
            }
        });
    }

    private static void handle(a_2 request) {
        if (request instanceof com.netease.nimlib.avchat.a.b.a.h_2) {
            com.netease.nimlib.avchat.a.b.a.h_2 invite = (com.netease.nimlib.avchat.a.b.a.h_2) request;
            if (invite.d().isEmpty() || TextUtils.isEmpty(invite.d().get(0))) {
                dispatch(new com.netease.nimlib.avchat.a.c.a.n_2(0, 0, null, 0, null, null, null).answer(request.serial(), ResponseCode.RES_EPARAM));
                return;
            }
            chatId = ++lastChatId;
            peer = invite.d().get(0);
            type = AVChatType.typeOfValue(invite.e());
            List<String> accounts = new ArrayList<>();
            accounts.add(com.netease.nimlib.b_2.b());
            accounts.add(peer);
            dispatch(new com.netease.nimlib.avchat.a.c.a.n_2(System.currentTimeMillis(), chatId, accounts, OWN_UID, uids(), null, null)
                    .answer(request.serial(), ResponseCode.RES_SUCCESS));
            final long id = chatId;
            com.netease.nimlib.g.a_2.postDelayed(new Runnable() {
                @Override
                public void run() {
                    answer(id);
                }
            }, answerDelayMs);
        } else if (request instanceof com.netease.nimlib.avchat.a.b.a.d_2) {
            if (((com.netease.nimlib.avchat.a.b.a.d_2) request).chatId() == chatId) {
                chatId = 0;
            }
            dispatch(new com.netease.nimlib.avchat.a.c.a.d_2(request.cid()).answer(request.serial(), ResponseCode.RES_SUCCESS));
        } else if (request instanceof com.netease.nimlib.avchat.a.b.a.a_2) {
            com.netease.nimlib.avchat.a.b.a.a_2 chatRequest = (com.netease.nimlib.avchat.a.b.a.a_2) request;
            boolean known = chatRequest.chatId() == chatId;
            if (known && chatRequest.command() == AVChatControlCommand.BUSY) {
                chatId = 0;
            }
            dispatch(new com.netease.nimlib.avchat.a.c.a.d_2(request.cid())
                    .answer(request.serial(), known ? ResponseCode.RES_SUCCESS : ResponseCode.RES_ENONEXIST));
        }
        // other requests (record acks) need no answer
    }

    private static void answer(long id) {
        if (id != chatId) {
            return; // hung up meanwhile
        }
        switch (answer) {
            case AGREE:
                dispatch(new com.netease.nimlib.avchat.a.c.a.c_2(peer, (byte) type.getValue(), id, true));
                break;
            case REJECT:
                chatId = 0;
                dispatch(new com.netease.nimlib.avchat.a.c.a.c_2(peer, (byte) type.getValue(), id, false));
                break;
            case BUSY:
                chatId = 0;
                dispatch(new com.netease.nimlib.avchat.a.c.a.e_2(peer, AVChatControlCommand.BUSY, id));
                break;
            default:
                break;
        }
    }

    private static Map<String, Long> uids() {
        Map<String, Long> uids = new HashMap<>();
        uids.put(com.netease.nimlib.b_2.b(), OWN_UID);
        uids.put(peer, PEER_UID);
        return uids;
    }

    private static void dispatch(com.netease.nimlib.b.d.a_2 packet) {
        com.netease.nimlib.b.d_2.a().dispatch(packet);
    }

    /** The caller rings this side; extra is the caller's extendMessage. Returns the chat id. */
    public static long incomingCall(String caller, AVChatType callType, String extra) {
        chatId = ++lastChatId;
        peer = caller;
        type = callType;
        AVChatNotifyOption option = new AVChatNotifyOption();
        option.extendMessage = extra;
        dispatch(new com.netease.nimlib.avchat.a.c.a.b_2(null, caller, (byte) callType.getValue(), chatId,
                System.currentTimeMillis(), OWN_UID, uids(), null, option));
        return chatId;
    }

    /** The peer hangs up the current call. */
    public static void hangUp() {
        if (chatId != 0) {
            dispatch(new com.netease.nimlib.avchat.a.c.a.g_2(peer, chatId, System.currentTimeMillis()));
            chatId = 0;
        }
    }

    /** The peer sends a control command (camera off 3, on 4, ...). */
    public static void control(byte command) {
        if (chatId != 0) {
            dispatch(new com.netease.nimlib.avchat.a.c.a.e_2(peer, command, chatId));
        }
    }

    /** The incoming call was answered (or rejected) on another client of the own account. */
    public static void answeredElsewhere(boolean agree, byte clientType) {
        if (chatId != 0) {
            dispatch(new com.netease.nimlib.avchat.a.c.a.k_2(System.currentTimeMillis(), chatId, (byte) type.getValue(), agree, clientType));
            chatId = 0;
        }
    }

    public static void reset() {
        answer = Answer.AGREE;
        answerDelayMs = 1000;
        chatId = 0;
        peer = null;
    }
}

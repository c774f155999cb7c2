/*
 * Wires custom messages into the chat kit and controls sending in one-to-one sessions. init
 * registers the attachment parser, the view holders keyed on attachment class and
 * P2PCustomization, and has to run before a session opens for them to take effect. Every outgoing
 * message first goes to MessageApi.sendMessage. Only a reply with code 0, plus a question filled
 * in by fillTruthQuestion for a truth message, lets container.proxy.deliverMessage send it. Answer
 * clicks find the newest unanswered incoming truth message and send the answer back, and
 * GiftEffect keeps one overlay view per activity for gift animations.
 */
package com.netease.nim.uikit.session.helper;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.api2.MessageApi;
import app.util.ToastUtils;
import callback.HttpCallback;

import com.alibaba.fastjson.JSON;
import com.dravizo.qiaotalk.AppState;
import com.dravizo.qiaotalk.R;
import com.dravizo.qiaotalk.common.StatusMessages;
import com.dravizo.qiaotalk.mvp.bean.Gift;
import com.dravizo.qiaotalk.mvp.bean.TruthWords;
import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.common.ui.dialog.CustomAlertDialog;
import com.netease.nim.uikit.session.ActionsType;
import com.netease.nim.uikit.session.IgiftListener;
import com.netease.nim.uikit.session.SessionCustomization;
import com.netease.nim.uikit.session.SessionGiftHelper;
import com.netease.nim.uikit.session.SessionTruthWordsHelper;
import com.netease.nim.uikit.session.actions.BaseAction;
import com.netease.nim.uikit.session.actions.ImageAlbumAction;
import com.netease.nim.uikit.session.actions.ImageCameraAction;
import com.netease.nim.uikit.session.extension.CustomAttachParser;
import com.netease.nim.uikit.session.extension.GiftChatAttachment;
import com.netease.nim.uikit.session.extension.TruthChatAttachment;
import com.netease.nim.uikit.session.module.Container;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderGift;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderTruthWords;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

/**
 * 会话的定制：自定义消息的解析与显示，单聊的输入动作（真心话、相册、拍照、礼物），
 * 以及每条消息发出前的服务端计费。
 */
public class SessionHelper {

    public static void init() {
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());
        // The view holders are looked up by attachment class, so they only apply to messages the
        // parser turns into GiftChatAttachment or TruthChatAttachment.
        NimUIKit.registerMsgItemViewHolder(GiftChatAttachment.class, MsgViewHolderGift.class);
        NimUIKit.registerMsgItemViewHolder(TruthChatAttachment.class, MsgViewHolderTruthWords.class);
        NimUIKit.setCommonP2PSessionCustomization(new P2PCustomization());
    }

    static class P2PCustomization extends SessionCustomization {

        P2PCustomization() {
            actions = new ArrayList<>();
            // List.add(index, action) inserts at that position, so each ActionsType value must be
            // no larger than the list's size at that step or add throws IndexOutOfBoundsException;
            // the gift action is appended last.
            actions.add(ActionsType.TRUE_WORD_ACTION, new TruthWordsAction());
            actions.add(ActionsType.PHOTO_SEND_ACTION, new ImageAlbumAction());
            actions.add(ActionsType.CAMERA_SEND_ACTION, new ImageCameraAction());
            actions.add(new GiftAction());
        }

        /**
         * 先向服务端报备（计费），返回 0 才真正发出；真心话的问题由服务端随答复给出。
         */
        @Override
        public void onSendMessage(final Container container, final IMMessage message) {
            // The message is not sent here. It goes out only from the success callback below,
            // after the server accepts it; the type comes from MessageApi.getMessageType and the
            // content from digest.
            MessageApi.sendMessage(container.activity, String.valueOf(MessageApi.getMessageType(message)),
                    digest(message), container.account, new HttpCallback() {
                        @Override
                        public void success(int code, String body, Response response) {
                            JSONObject json;
                            try {
                                json = new JSONObject(body);
                            } catch (Exception e) {
                                // A body that is not JSON drops the message with a busy toast.
                                ToastUtils.showServerBusyToast(container.activity);
                                return;
                            }
                            // A reply without code reads as -1 and is shown as an error, so the
                            // message is dropped.
                            int status = json.optInt("code", -1);
                            if (status != 0) {
                                ToastUtils.showShortToast(container.activity, StatusMessages.getErrorMessage(status));
                            } else if (fillTruthQuestion(message, json.optJSONObject("data"))) {
                                // fillTruthQuestion returns true for every non-truth message, so
                                // only a truth message can fall through to the busy toast.
                                container.proxy.deliverMessage(message);
                            } else {
                                ToastUtils.showServerBusyToast(container.activity);
                            }
                        }

                        @Override
                        public void fail(int code, String msg, Exception e, Response response) {
                            // A failed request never delivers the message either; the failure text
                            // is shown when there is one.
                            if (!TextUtils.isEmpty(msg)) {
                                ToastUtils.showShortToast(container.activity, msg);
                            } else {
                                ToastUtils.showServerBusyToast(container.activity);
                            }
                        }
                    });
        }

        @Override
        public void onGiftItemClick(Container container, Gift gift) {
            new GiftEffect(container.activity).doGiftAnimation(gift);
        }

        /**
         * 回答对方最近一条未回答的真心话。
         */
        @Override
        public void onTruthWordsAnswerClick(Container container, String answer) {
            List<IMMessage> messages = container.proxy.getMessages();
            // Walks from the last index down, so only the latest matching message is answered; if
            // none matches, nothing is sent.
            for (int i = messages.size() - 1; i >= 0; i--) {
                IMMessage m = messages.get(i);
                // The && order makes the cast run only after isTruthWordsMessage has passed.
                // Direction In skips questions this side asked, and getData null means the message
                // is not yet answered.
                if (m.getDirect() == MsgDirectionEnum.In && SessionTruthWordsHelper.isTruthWordsMessage(m)
                        && ((TruthChatAttachment) m.getAttachment()).getData() == null) {
                    container.proxy.sendMessage(SessionTruthWordsHelper.getTruthMessage(m, container.account, answer));
                    return;
                }
            }
        }
    }

    /** 报给服务端的消息内容：文本为正文，礼物为礼物 id。 */
    private static String digest(IMMessage message) {
        // Gift messages are reported by the giftId kept in their remote extension, or null when
        // there is no extension; all other messages are reported by getContent.
        if (SessionGiftHelper.isGiftMessage(message)) {
            Map<String, Object> remote = message.getRemoteExtension();
            return remote == null ? null : (String) remote.get("giftId");
        }
        return message.getContent();
    }

    /** 新的真心话还没有问题时，用服务端给的 TruthWords {question, answer:[...]} 填上；没有问题就不能发。 */
    private static boolean fillTruthQuestion(IMMessage message, JSONObject data) {
        if (!SessionTruthWordsHelper.isTruthWordsMessage(message)) {
            return true;
        }
        TruthChatAttachment attachment = (TruthChatAttachment) message.getAttachment();
        // getValue returns the answer when data is set, so both an already filled question and an
        // answer message pass here untouched; only a fresh truth message with neither value nor
        // data needs the server's question.
        if (attachment.getValue() != null) {
            return true;
        }
        // The server's data object is parsed again with fastjson into TruthWords; a missing
        // object, a null parse or an empty question returns false, which onSendMessage turns into
        // a busy toast.
        TruthWords truthWords = data == null ? null : JSON.parseObject(data.toString(), TruthWords.class);
        if (truthWords == null || TextUtils.isEmpty(truthWords.getQuestion())) {
            return false;
        }
        attachment.setQuestion(truthWords.getQuestion(), truthWords.getAnswer());
        // The same TruthWords is also stored as the message's remote extension, beside the
        // question and choices set on the attachment.
        message.setRemoteExtension(SessionTruthWordsHelper.object2Map(truthWords));
        return true;
    }

    static class TruthWordsAction extends BaseAction {
        TruthWordsAction() {
            super(R.drawable.input_panel_truth, R.string.input_panel_truth);
        }

        @Override
        public void onClick() {
            sendMessage(SessionTruthWordsHelper.getSimpleTruthMessage(getAccount()));
        }
    }

    static class GiftAction extends BaseAction {
        GiftAction() {
            super(R.drawable.input_panel_gift, R.string.input_panel_gift);
        }

        @Override
        public void onClick() {
            List<Gift> gifts = AppState.getGiftList();
            // A null or empty cached gift list shows the busy toast instead of an empty dialog.
            if (gifts == null || gifts.isEmpty()) {
                ToastUtils.showServerBusyToast(getActivity());
                return;
            }
            CustomAlertDialog dialog = new CustomAlertDialog(getActivity());
            for (final Gift gift : gifts) {
                // Each row reads name, two spaces, price. The loop variable is final and captured
                // per row, so a click sends that row's gift.
                dialog.addItem(gift.name + "  " + gift.price, new CustomAlertDialog.onSeparateItemClickListener() {
                    @Override
                    public void onClick() {
                        sendMessage(SessionGiftHelper.getGiftMessage(getAccount(), gift));
                    }
                });
            }
            dialog.show();
        }
    }

    /** 在会话界面上盖一层播放礼物特效。 */
    static class GiftEffect implements IgiftListener {
        private static final String TAG_EFFECT = "gift_effect";
        private final Activity activity;

        GiftEffect(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void doGiftAnimation(Gift gift) {
            // A gift with no res has nothing to play and is ignored.
            if (gift == null || TextUtils.isEmpty(gift.res)) {
                return;
            }
            ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
            // The tag finds the overlay added by an earlier gift, so repeated gifts reuse one
            // full-screen SimpleDraweeView on top of the activity's content instead of stacking
            // new ones.
            View effect = content.findViewWithTag(TAG_EFFECT);
            if (effect == null) {
                effect = new SimpleDraweeView(activity);
                effect.setTag(TAG_EFFECT);
                content.addView(effect, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
            SessionGiftHelper.doEffect((SimpleDraweeView) effect, gift.res);
        }
    }
}

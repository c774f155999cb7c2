/*
 * Static helpers for gift messages in a P2P chat. Gift messages are custom messages whose
 * attachment type is 6. getGiftMessage builds one with a GiftChatAttachment of that type and
 * copies the gift's fields into the remote extension through object2Map, and isGiftMessage
 * recognises messages by that same type. doEffect plays an effect URI on a drawee view once, then
 * stops it and hides the view after one loop.
 */
package com.netease.nim.uikit.session;

import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Handler;
import android.view.View;

import com.facebook.drawee.backends.pipeline.Fresco;

import com.facebook.imagepipeline.image.ImageInfo;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.animation.backend.AnimationBackend;
import com.facebook.fresco.animation.backend.AnimationBackendDelegate;
import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.dravizo.qiaotalk.mvp.bean.Gift;
import com.netease.nim.uikit.session.extension.CustomAttachment;
import com.netease.nim.uikit.session.extension.GiftChatAttachment;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;
import java.util.Map;

public class SessionGiftHelper {

    /**
     * The && short-circuits, so the attachment is cast to CustomAttachment only once the message
     * type is custom; an attachment type of 5, for example, returns false.
     */
    public static boolean isGiftMessage(IMMessage message) {
        return message.getMsgType().getValue() == MsgTypeEnum.custom.getValue()
                && ((CustomAttachment) message.getAttachment()).getType()
                == 6;
    }

    /**
     * The view is made visible before loading and is hidden again only by the delayed stop below,
     * so it stays visible for effects that never schedule that stop.
     */
    public static void doEffect(final SimpleDraweeView effectDrawee, String effect) {
        effectDrawee.setVisibility(View.VISIBLE);
        // Passing the current controller as the old one lets Fresco reuse it instead of building a
        // fresh one each time an effect plays.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse(effect))
                .setAutoPlayAnimations(true)
                .setOldController(effectDrawee.getController())
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo,
                                                final Animatable animatable) {
                        super.onFinalImageSet(id, imageInfo, animatable);
                        if (animatable != null) {
                            int loopTime = 0;
                            // play the effect only once
                            try {
                                // Forces a single loop through the backend's loop count. Any
                                // other animatable throws here, is swallowed and keeps its count.
                                AnimatedDrawable2 drawable = (AnimatedDrawable2) animatable;
                                drawable.setAnimationBackend(new AnimationBackendDelegate<AnimationBackend>(drawable.getAnimationBackend()) {
                                    @Override public int getLoopCount() { return 1; } });
                            } catch (Exception e) {
                            }
                            animatable.start();
                            // Only an AnimatedDrawable2 reports a duration. Otherwise loopTime
                            // stays 0 and no stop is scheduled.
                            if (animatable instanceof AnimatedDrawable2) {
                                loopTime = (int) ((AnimatedDrawable2) animatable).getLoopDurationMs();
                            }
                            // With, say, a 1200 ms loop, the stop runs 1200 ms after start, just
                            // as the single forced loop ends.
                            if (loopTime > 0) {
                                // A Handler built this way binds to the looper of the thread
                                // running this callback, so the Runnable runs on that thread.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The view is hidden only if the animation is still
                                        // running at the deadline; an animation that already
                                        // stopped leaves the visibility unchanged.
                                        if (animatable.isRunning()) {
                                            animatable.stop();
                                            effectDrawee.setVisibility(View.GONE);
                                        }
                                    }
                                }, loopTime);
                            }
                        }
                    }
                })
                .build();
        effectDrawee.setController(controller);
    }

    /**
     * Type 6 here is the value isGiftMessage tests, so messages built here are recognised as
     * gifts.
     */
    public static IMMessage getGiftMessage(final String account, Gift gift) {
        GiftChatAttachment attachment = new GiftChatAttachment(6);
        IMMessage message = MessageBuilder.createCustomMessage(account, SessionTypeEnum.P2P, attachment);
        message.setDirect(MsgDirectionEnum.Out);
        Map<String, Object> remote = object2Map(gift);
        // object2Map returns null for a null gift, and the message is then returned without a
        // remote extension.
        if (remote != null) {
            message.setRemoteExtension(remote);
        }
        return message;
    }

    /**
     * Returns null, not an empty map, for a null gift; otherwise a new map with exactly five keys
     * taken from the gift's fields.
     */
    public static Map<String, Object> object2Map(Gift gift) {
        Map<String, Object> remoteExtension = null;
        if (gift != null) {
            remoteExtension = new HashMap<>();
            remoteExtension.put("giftId", gift.giftId);
            remoteExtension.put("name", gift.name);
            remoteExtension.put("price", gift.price);
            remoteExtension.put("icon", gift.icon);
            remoteExtension.put("res", gift.res);
        }

        return remoteExtension;
    }
}

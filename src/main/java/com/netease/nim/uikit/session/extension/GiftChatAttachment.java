/*
 * An attachment whose data carries nothing: parsing ignores the input and packing yields an empty
 * object.
 */
package com.netease.nim.uikit.session.extension;

import org.json.JSONObject;

/**
 * 礼物消息（类型 6）。礼物本身放在消息的远程扩展里（见 SessionGiftHelper），附件只带类型。
 */
public class GiftChatAttachment extends CustomAttachment {

    public GiftChatAttachment(int type) {
        super(type);
    }

    @Override
    protected void parseData(JSONObject data) {
    }

    @Override
    protected JSONObject packData() {
        // An empty object rather than null, so the packed JSON always includes "data": {}.
        return new JSONObject();
    }
}

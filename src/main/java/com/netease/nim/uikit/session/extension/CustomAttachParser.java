/*
 * Turns a received attachment JSON string of the form {"type": n, "data": {...}} into a
 * CustomAttachment subclass chosen by type; packData builds the same shape for sending. parse
 * picks the subclass first, then hands the optional data object to fromJson. UnknownAttachment
 * keeps the data of unrecognised types so it can be packed again unchanged.
 */
package com.netease.nim.uikit.session.extension;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 把收到的自定义消息附件按类型还原：5 真心话、6 礼物、3 贴图；其他类型保留为未知的自定义附件。
 */
public class CustomAttachParser implements MsgAttachmentParser {
    private static final String KEY_TYPE = "type";
    private static final String KEY_DATA = "data";

    @Override
    public MsgAttachment parse(String json) {
        CustomAttachment attachment;
        try {
            JSONObject object = new JSONObject(json);
            // A missing or non-integer type throws JSONException, which makes parse return null;
            // malformed JSON does the same.
            int type = object.getInt(KEY_TYPE);
            switch (type) {
                case 5:
                    attachment = new TruthChatAttachment(type);
                    break;
                case 6:
                    attachment = new GiftChatAttachment(type);
                    break;
                case StickerAttachment.TYPE:
                    attachment = new StickerAttachment();
                    break;
                default:
                    // Unrecognised types are kept rather than dropped, so such a message still
                    // parses.
                    attachment = new UnknownAttachment(type);
                    break;
            }
            // optJSONObject yields null when data is missing. fromJson then skips parsing and
            // leaves the attachment's fields at their defaults.
            attachment.fromJson(object.optJSONObject(KEY_DATA));
        } catch (JSONException e) {
            return null;
        }
        return attachment;
    }

    public static String packData(int type, JSONObject data) {
        JSONObject object = new JSONObject();
        try {
            object.put(KEY_TYPE, type);
            // With null data the output is just {"type": n}, with no data key.
            if (data != null) {
                object.put(KEY_DATA, data);
            }
        } catch (JSONException e) {
            // On JSONException the trace is printed and the object built so far is still
            // serialised.
            e.printStackTrace();
        }
        return object.toString();
    }

    /** 本版本不认识的类型：保留类型和原始数据。 */
    static class UnknownAttachment extends CustomAttachment {
        private String data;

        UnknownAttachment(int type) {
            super(type);
        }

        @Override
        protected void parseData(JSONObject data) {
            // Stored as a string; fromJson only calls this with non-null data.
            this.data = data.toString();
        }

        @Override
        protected JSONObject packData() {
            try {
                // Re-parsed on each pack, so the data sent matches what arrived. If no data was
                // received this returns null, and only the type is sent.
                return data == null ? null : new JSONObject(data);
            } catch (JSONException e) {
                return null;
            }
        }
    }
}

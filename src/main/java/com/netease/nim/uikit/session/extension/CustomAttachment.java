/*
 * Base for custom chat attachments: it holds the type, packs through CustomAttachParser.packData
 * and unpacks through fromJson, so subclasses only convert their own data object.
 */
package com.netease.nim.uikit.session.extension;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import org.json.JSONObject;

/**
 * 自定义消息附件的基类：发送时打包成 {"type": 类型, "data": {...}}，收到后由 CustomAttachParser 按类型还原。
 */
public abstract class CustomAttachment implements MsgAttachment {

    protected int type;

    CustomAttachment(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void fromJson(JSONObject data) {
        // Null data skips parseData, so subclasses can assume a non-null object there.
        if (data != null) {
            parseData(data);
        }
    }

    @Override
    public String toJson(boolean send) {
        // The send flag is ignored; the same JSON is produced either way.
        return CustomAttachParser.packData(type, packData());
    }

    protected abstract void parseData(JSONObject data);

    protected abstract JSONObject packData();
}

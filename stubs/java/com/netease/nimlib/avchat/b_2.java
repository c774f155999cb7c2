// Stand-in for the NetEase NIM SDK (not served; its cloud is out of reach): called members only.
package com.netease.nimlib.avchat;

import android.text.TextUtils;

import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.model.AVChatNotifyOption;

import java.util.List;
import java.util.Map;

/** The call data handed to the app. */
public final class b_2 implements AVChatData {
    private long chatId;
    private String account;
    private AVChatType chatType = AVChatType.UNKNOWN;
    private long timeTag;
    private long uid;
    private List<String> accounts;
    private Map<String, Long> accountUids;
    private AVChatNotifyOption notifyOption;
    private String channel;
    private String server;
    private String extra;

    public b_2() {
    }

    public b_2(long chatId, String account, AVChatType chatType) {
        this.chatId = chatId;
        this.account = account;
        this.chatType = chatType;
    }

    public b_2(long chatId, String account, AVChatType chatType, long timeTag) {
        this(chatId, account, chatType);
        this.timeTag = timeTag;
    }

    public void a(long chatId) {
        this.chatId = chatId;
    }

    public void a(String account) {
        this.account = account;
    }

    public void a(AVChatType chatType) {
        this.chatType = chatType;
    }

    public void a(List<String> accounts) {
        this.accounts = accounts;
    }

    public void a(Map<String, Long> accountUids) {
        this.accountUids = accountUids;
    }

    public void a(AVChatNotifyOption notifyOption) {
        this.notifyOption = notifyOption;
    }

    public void b(long timeTag) {
        this.timeTag = timeTag;
    }

    public void b(String channel) {
        this.channel = channel;
    }

    public void c(long uid) {
        this.uid = uid;
    }

    public void c(String server) {
        this.server = server;
    }

    public void e(String extra) {
        this.extra = extra;
    }

    public Map<String, Long> accountUids() {
        return accountUids;
    }

    @Override
    public long getChatId() {
        return chatId;
    }

    @Override
    public String getAccount() {
        return account;
    }

    @Override
    public AVChatType getChatType() {
        return chatType;
    }

    @Override
    public long getTimeTag() {
        return timeTag;
    }

    /** The extra set on the data, else the caller's extendMessage. */
    @Override
    public String getExtra() {
        if (!TextUtils.isEmpty(extra)) {
            return extra;
        }
        return notifyOption == null ? null : notifyOption.extendMessage;
    }

    @Override
    public String getPushSound() {
        return notifyOption == null ? null : notifyOption.pushSound;
    }
}

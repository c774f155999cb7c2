// Stand-in for the NetEase NIM SDK (not served; its cloud is out of reach): called members only.
package com.netease.nimlib.sdk.avchat.model;

import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;

public class AVChatOnlineAckEvent extends AVChatCommonEvent {
    private final byte clientType;

    public AVChatOnlineAckEvent(AVChatEventType event, AVChatData data, byte clientType) {
        super(event, data);
        this.clientType = clientType;
    }

    public byte getClientType() {
        return clientType;
    }
}

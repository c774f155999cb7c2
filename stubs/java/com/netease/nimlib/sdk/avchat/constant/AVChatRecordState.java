// Stand-in for the NetEase NIM SDK (not served; its cloud is out of reach): called members only.
package com.netease.nimlib.sdk.avchat.constant;

public enum AVChatRecordState {
    Success(0), Missed(1), Rejected(2), Canceled(3);

    private final int value;

    AVChatRecordState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static AVChatRecordState stateOfValue(int value) {
        for (AVChatRecordState state : values()) {
            if (state.value == value) {
                return state;
            }
        }
        return Success;
    }
}

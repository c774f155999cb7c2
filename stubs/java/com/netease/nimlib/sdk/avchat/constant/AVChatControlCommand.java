// Stand-in for the NetEase NIM SDK (not served; its cloud is out of reach): called members only.
package com.netease.nimlib.sdk.avchat.constant;

/** The control commands the peers exchange during a call. */
public final class AVChatControlCommand {
    public static final byte NOTIFY_VIDEO_OFF = 3;
    public static final byte NOTIFY_VIDEO_ON = 4;
    public static final byte SWITCH_AUDIO_TO_VIDEO_REJECT = 7;
    public static final byte BUSY = 9;
    public static final byte NOTIFY_RECORD_START = 13;
    public static final byte NOTIFY_RECORD_STOP = 14;

    private AVChatControlCommand() {
    }
}

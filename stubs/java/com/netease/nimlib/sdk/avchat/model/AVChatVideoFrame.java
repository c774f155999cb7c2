// Stand-in for the NetEase NIM SDK (not served; its cloud is out of reach): called members only.
package com.netease.nimlib.sdk.avchat.model;

import java.nio.ByteBuffer;

public class AVChatVideoFrame {
    public ByteBuffer data;
    public int width;
    public int height;
    public int dataLen;
    public int rotation;
    public int format;
}

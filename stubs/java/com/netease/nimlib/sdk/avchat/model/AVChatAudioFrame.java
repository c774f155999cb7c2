// Stand-in for the NetEase NIM SDK (not served; its cloud is out of reach): called members only.
package com.netease.nimlib.sdk.avchat.model;

import java.nio.ByteBuffer;

public class AVChatAudioFrame {
    public ByteBuffer data;
    public int samplesPerChannel;
    public int samplesPerSec;
    public int channels;
    public int bytesPerSample;
}

// Stand-in for the NetEase NIM SDK (not served; its cloud is out of reach): called members only.
package com.netease.nimlib.sdk.avchat.model;

/** Media settings of a call; the stand-in media side has no encoder, so they are only kept. */
public class AVChatOptionalConfig {
    public static final String MEDIA_CODEC_AUTO = "media_codec_auto";
    public static final String MEDIA_CODEC_SOFTWARE = "media_codec_software";
    public static final String MEDIA_CODEC_HARDWARE = "media_codec_hardware";

    private boolean callProximity, videoCrop, videoRotate, serverRecordAudio, serverRecordVideo;
    private boolean defaultFrontCamera = true, videoFpsReported, audienceRole;
    private int videoQuality, defaultDeviceRotation, deviceRotationFixedOffset, videoMaxBitrate;
    private String videoEncoderMode = MEDIA_CODEC_AUTO, videoDecoderMode = MEDIA_CODEC_AUTO;

    public AVChatOptionalConfig enableCallProximity(boolean enable) {
        callProximity = enable;
        return this;
    }

    public AVChatOptionalConfig enableVideoCrop(boolean enable) {
        videoCrop = enable;
        return this;
    }

    public AVChatOptionalConfig enableVideoRotate(boolean enable) {
        videoRotate = enable;
        return this;
    }

    public AVChatOptionalConfig enableServerRecordAudio(boolean enable) {
        serverRecordAudio = enable;
        return this;
    }

    public AVChatOptionalConfig enableServerRecordVideo(boolean enable) {
        serverRecordVideo = enable;
        return this;
    }

    public AVChatOptionalConfig setDefaultFrontCamera(boolean front) {
        defaultFrontCamera = front;
        return this;
    }

    public boolean isDefaultFrontCamera() {
        return defaultFrontCamera;
    }

    public AVChatOptionalConfig setVideoQuality(int quality) {
        videoQuality = quality;
        return this;
    }

    public AVChatOptionalConfig enableVideoFpsReported(boolean enable) {
        videoFpsReported = enable;
        return this;
    }

    public AVChatOptionalConfig setDefaultDeviceRotation(int rotation) {
        defaultDeviceRotation = rotation;
        return this;
    }

    public AVChatOptionalConfig setDeviceRotationFixedOffset(int offset) {
        deviceRotationFixedOffset = offset;
        return this;
    }

    public AVChatOptionalConfig setVideoMaxBitrate(int bitrate) {
        videoMaxBitrate = bitrate;
        return this;
    }

    public AVChatOptionalConfig setVideoEncoderMode(String mode) {
        videoEncoderMode = mode;
        return this;
    }

    public AVChatOptionalConfig setVideoDecoderMode(String mode) {
        videoDecoderMode = mode;
        return this;
    }

    public AVChatOptionalConfig enableAudienceRole(boolean enable) {
        audienceRole = enable;
        return this;
    }
}

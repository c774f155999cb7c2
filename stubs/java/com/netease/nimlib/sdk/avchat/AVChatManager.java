// Stand-in for the NetEase NIM SDK (not served; its cloud is out of reach): called members only.
package com.netease.nimlib.sdk.avchat;

import com.netease.nimlib.avchat.g_2;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.avchat.constant.AVChatTimeOutEvent;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatCalleeAckEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatCommonEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatControlEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.model.AVChatNotifyOption;
import com.netease.nimlib.sdk.avchat.model.AVChatOnlineAckEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatOptionalConfig;
import com.netease.nimlib.sdk.avchat.model.AVChatParameters;
import com.netease.nimlib.sdk.avchat.model.IVideoRender;

public abstract class AVChatManager {
    public static AVChatManager getInstance() {
        return g_2.a_2.a;
    }

    public abstract void call(String account, AVChatType type, AVChatOptionalConfig config, AVChatNotifyOption notifyOption, AVChatCallback<AVChatData> callback);

    public abstract void accept(AVChatOptionalConfig config, AVChatCallback<Void> callback);

    public abstract void hangUp(AVChatCallback<Void> callback);

    public abstract void setParameters(AVChatParameters parameters);

    public abstract boolean isLocalAudioMuted();

    public abstract boolean isLocalVideoMuted();

    public abstract void muteLocalAudio(boolean mute);

    public abstract void muteLocalVideo(boolean mute);

    public abstract void setSpeaker(boolean on);

    public abstract boolean speakerEnabled();

    public abstract void switchCamera();

    public abstract boolean setupLocalVideoRender(IVideoRender render, boolean mirror, int scalingType);

    public abstract boolean setupRemoteVideoRender(String account, IVideoRender render, boolean mirror, int scalingType);

    public abstract void observeIncomingCall(Observer<AVChatData> observer, boolean register);

    public abstract void observeAVChatState(AVChatStateObserver observer, boolean register);

    public abstract void observeCalleeAckNotification(Observer<AVChatCalleeAckEvent> observer, boolean register);

    public abstract void observeOnlineAckNotification(Observer<AVChatOnlineAckEvent> observer, boolean register);

    public abstract void observeHangUpNotification(Observer<AVChatCommonEvent> observer, boolean register);

    public abstract void observeControlNotification(Observer<AVChatControlEvent> observer, boolean register);

    public abstract void observeTimeoutNotification(Observer<AVChatTimeOutEvent> observer, boolean register);
}

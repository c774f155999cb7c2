// Stand-in for the NetEase NIM SDK (not served; its cloud is out of reach): called members only.
package com.netease.nimlib.avchat;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.avchat.AVChatCallback;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.AVChatStateObserver;
import com.netease.nimlib.sdk.avchat.constant.AVChatControlCommand;
import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;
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

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * AVChatManager: sends call requests through the core and follows the packet handlers'
 * notifications of the current call. The media side has no engine: joining the channel, the peer
 * joining and the call being set up are reported to the state observers as the signalling allows.
 */
public class g_2 extends AVChatManager {
    public static class a_2 {
        public static final g_2 a = new g_2();
    }

    static final long CALL_TIMEOUT_MS = 45000;
    private static final String ACK = AVChatObserver.class.getSimpleName() + "/observeCalleeAckNotification";
    private static final String CONTROL = AVChatObserver.class.getSimpleName() + "/observeControlNotification";
    private static final String HANG_UP = AVChatObserver.class.getSimpleName() + "/observeHangUpNotification";
    private static final String ONLINE_ACK = AVChatObserver.class.getSimpleName() + "/observeOnlineAckNotification";
    private static final String INCOMING = "AVChatManager/observeIncomingCall";
    private static final String STATE = "AVChatManager/observeAVChatState";
    private static final String TIMEOUT = "AVChatManager/observeTimeoutNotification";

    private b_2 current;
    private boolean incoming;
    private boolean inChannel;
    private com.netease.nimlib.avchat.a.b.a.h_2 invite;
    private int timeoutToken;
    private boolean audioMuted;
    private boolean videoMuted;
    private boolean speaker = true;
    private boolean frontCamera = true;
    private AVChatParameters parameters = new AVChatParameters();
    private final Map<String, IVideoRender> renders = new HashMap<>();

    g_2() {
        listen();
    }

    private boolean isCurrent(AVChatData event) {
        return current != null && event.getChatId() == current.getChatId();
    }

    /** Follows the handlers' notifications; registered again after the hub is cleared. */
    public void listen() {
        com.netease.nimlib.g.a_2.register(ACK, new Observer<AVChatCalleeAckEvent>() {
            @Override
            public void onEvent(AVChatCalleeAckEvent event) {
                if (!isCurrent(event) || incoming) {
                    return;
                }
                if (event.getEvent() == AVChatEventType.CALLEE_ACK_AGREE) {
                    timeoutToken++;
                    connect(current.getAccount(), false);
                } else {
                    end();
                }
            }
        }, true);
        // a busy callee answers with a control command, reported to the callee-ack observers
        com.netease.nimlib.g.a_2.register(CONTROL, new Observer<AVChatControlEvent>() {
            @Override
            public void onEvent(AVChatControlEvent event) {
                if (isCurrent(event) && event.getControlCommand() == AVChatControlCommand.BUSY) {
                    com.netease.nimlib.g.a_2.a(ACK, new AVChatCalleeAckEvent(AVChatEventType.CALLEE_ACK_BUSY,
                            new b_2(event.getChatId(), event.getAccount(), current.getChatType())));
                }
            }
        }, true);
        com.netease.nimlib.g.a_2.register(HANG_UP, new Observer<AVChatCommonEvent>() {
            @Override
            public void onEvent(AVChatCommonEvent event) {
                if (isCurrent(event)) {
                    end();
                }
            }
        }, true);
        com.netease.nimlib.g.a_2.register(ONLINE_ACK, new Observer<AVChatOnlineAckEvent>() {
            @Override
            public void onEvent(AVChatOnlineAckEvent event) {
                if (isCurrent(event) && incoming) {
                    end();
                }
            }
        }, true);
    }

    /**
     * The config argument is not read by this stub, so calls start without its settings, unlike
     * the SDK, which configures the call from it.
     */
    @Override
    public void call(final String account, final AVChatType type, AVChatOptionalConfig config,
                     final AVChatNotifyOption notifyOption, final AVChatCallback<AVChatData> callback) {
        final com.netease.nimlib.avchat.a.b.a.h_2 request = new com.netease.nimlib.avchat.a.b.a.h_2(
                Collections.singletonList(account), (byte) type.getValue(), notifyOption);
        invite = request;
        request.callback(new AVChatCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                if (invite != request || result == null) {
                    return; // hung up before the answer came
                }
                invite = null;
                b_2 data = (b_2) result;
                data.a(account);
                data.a(type);
                data.a(notifyOption);
                current = data;
                incoming = false;
                startTimeout(AVChatTimeOutEvent.OUTGOING_TIMEOUT);
                callback.onSuccess(data);
                inChannel = true;
                for (Object observer : com.netease.nimlib.g.a_2.observers(STATE)) {
                    ((AVChatStateObserver) observer).onJoinedChannel(ResponseCode.RES_SUCCESS, null, null);
                }
            }

            @Override
            public void onFailed(int code) {
                invite = invite == request ? null : invite;
                callback.onFailed(code);
            }

            @Override
            public void onException(Throwable exception) {
                invite = invite == request ? null : invite;
                callback.onException(exception);
            }
        });
        com.netease.nimlib.b.d_2.a().a(request);
    }

    @Override
    public void accept(AVChatOptionalConfig config, final AVChatCallback<Void> callback) {
        final b_2 call = current;
        if (call == null || !incoming) {
            post(callback, ResponseCode.RES_ENONEXIST);
            return;
        }
        com.netease.nimlib.b.d_2.a().a(new com.netease.nimlib.avchat.a.b.a.a_2(4, call.getChatId(), (byte) 0).callback(
                new AVChatCallback<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        callback.onSuccess(null);
                        if (current == call) {
                            timeoutToken++;
                            connect(call.getAccount(), true);
                        }
                    }

                    @Override
                    public void onFailed(int code) {
                        callback.onFailed(code);
                    }

                    @Override
                    public void onException(Throwable exception) {
                        callback.onException(exception);
                    }
                }));
    }

    @Override
    public void hangUp(AVChatCallback<Void> callback) {
        if (invite != null) {
            invite.cancel(); // the invite handler hangs up once the answer arrives
        } else if (current != null) {
            com.netease.nimlib.b.d_2.a().a(new com.netease.nimlib.avchat.a.b.a.d_2(current.getChatId()).callback(callback));
            end();
            return;
        }
        end();
        post(callback, ResponseCode.RES_SUCCESS);
    }

    /** An incoming call from the handlers; while in a call the caller is told this side is busy. */
    @SuppressWarnings("unchecked")
    public void a(b_2 data) {
        if (current != null || invite != null) {
            com.netease.nimlib.b.d_2.a().a(new com.netease.nimlib.avchat.a.b.a.a_2(8, data.getChatId(), AVChatControlCommand.BUSY));
            return;
        }
        current = data;
        incoming = true;
        startTimeout(AVChatTimeOutEvent.INCOMING_TIMEOUT);
        for (Object observer : com.netease.nimlib.g.a_2.observers(INCOMING)) {
            ((Observer<AVChatData>) observer).onEvent(data);
        }
    }

    public AVChatData currentCall() {
        return current;
    }

    private void connect(final String peer, final boolean joinFirst) {
        com.netease.nimlib.g.a_2.post(new Runnable() {
            @Override
            public void run() {
                inChannel = true;
                for (Object o : com.netease.nimlib.g.a_2.observers(STATE)) {
                    AVChatStateObserver observer = (AVChatStateObserver) o;
                    if (joinFirst) {
                        observer.onJoinedChannel(ResponseCode.RES_SUCCESS, null, null);
                    }
                    observer.onUserJoined(peer);
                    observer.onCallEstablished();
                }
            }
        });
    }

    private void startTimeout(final AVChatTimeOutEvent event) {
        final int token = ++timeoutToken;
        com.netease.nimlib.g.a_2.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (token != timeoutToken || current == null) {
                    return;
                }
                if (event == AVChatTimeOutEvent.OUTGOING_TIMEOUT) {
                    com.netease.nimlib.b.d_2.a().a(new com.netease.nimlib.avchat.a.b.a.d_2(current.getChatId()));
                }
                end();
                com.netease.nimlib.g.a_2.a(TIMEOUT, event);
            }
        }, CALL_TIMEOUT_MS);
    }

    private void end() {
        current = null;
        invite = null;
        incoming = false;
        timeoutToken++;
        renders.clear();
        if (inChannel) {
            inChannel = false;
            com.netease.nimlib.g.a_2.post(new Runnable() {
                @Override
                public void run() {
                    for (Object observer : com.netease.nimlib.g.a_2.observers(STATE)) {
                        ((AVChatStateObserver) observer).onLeaveChannel();
                    }
                }
            });
        }
    }

    private static void post(final AVChatCallback<Void> callback, final int code) {
        com.netease.nimlib.g.a_2.post(new Runnable() {
            @Override
            public void run() {
                if (code == ResponseCode.RES_SUCCESS) {
                    callback.onSuccess(null);
                } else {
                    callback.onFailed(code);
                }
            }
        });
    }

    public void reset() {
        end();
        inChannel = false;
        audioMuted = false;
        videoMuted = false;
        speaker = true;
        frontCamera = true;
        parameters = new AVChatParameters();
        listen();
    }

    /**
     * Stored only; nothing in this stub reads the parameters back, whereas the SDK applies them to
     * its audio and video engine.
     */
    @Override
    public void setParameters(AVChatParameters parameters) {
        this.parameters = parameters;
    }

    @Override
    public boolean isLocalAudioMuted() {
        return audioMuted;
    }

    @Override
    public boolean isLocalVideoMuted() {
        return videoMuted;
    }

    /**
     * Only records the flag that isLocalAudioMuted returns; the SDK also stops sending local
     * audio.
     */
    @Override
    public void muteLocalAudio(boolean mute) {
        audioMuted = mute;
    }

    /**
     * Only records the flag that isLocalVideoMuted returns; the SDK also stops sending local
     * video.
     */
    @Override
    public void muteLocalVideo(boolean mute) {
        videoMuted = mute;
    }

    /**
     * Only records the flag that speakerEnabled returns; the SDK also switches audio output
     * between the speaker and the earpiece.
     */
    @Override
    public void setSpeaker(boolean on) {
        speaker = on;
    }

    @Override
    public boolean speakerEnabled() {
        return speaker;
    }

    /**
     * Flips the flag read by isFrontCamera and touches no device, unlike the SDK, which switches
     * the capturing camera.
     */
    @Override
    public void switchCamera() {
        frontCamera = !frontCamera;
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }

    /**
     * The mirror and scalingType arguments are ignored, and true is always returned after just
     * storing the render under "", unlike the SDK, which binds the render to the local video
     * stream.
     */
    @Override
    public boolean setupLocalVideoRender(IVideoRender render, boolean mirror, int scalingType) {
        return setupRender("", render);
    }

    /**
     * The mirror and scalingType arguments are ignored, and true is always returned after just
     * keying the render by account, unlike the SDK, which binds it to that user's video stream.
     */
    @Override
    public boolean setupRemoteVideoRender(String account, IVideoRender render, boolean mirror, int scalingType) {
        return setupRender(account, render);
    }

    private boolean setupRender(String key, IVideoRender render) {
        if (render == null) {
            renders.remove(key);
        } else {
            renders.put(key, render);
        }
        return true;
    }

    /** The render bound to an account, "" for the own camera. */
    public IVideoRender render(String key) {
        return renders.get(key);
    }

    @Override
    public void observeIncomingCall(Observer<AVChatData> observer, boolean register) {
        com.netease.nimlib.g.a_2.register(INCOMING, observer, register);
    }

    @Override
    public void observeAVChatState(AVChatStateObserver observer, boolean register) {
        com.netease.nimlib.g.a_2.register(STATE, observer, register);
    }

    @Override
    public void observeCalleeAckNotification(Observer<AVChatCalleeAckEvent> observer, boolean register) {
        com.netease.nimlib.g.a_2.register(ACK, observer, register);
    }

    @Override
    public void observeOnlineAckNotification(Observer<AVChatOnlineAckEvent> observer, boolean register) {
        com.netease.nimlib.g.a_2.register(ONLINE_ACK, observer, register);
    }

    @Override
    public void observeHangUpNotification(Observer<AVChatCommonEvent> observer, boolean register) {
        com.netease.nimlib.g.a_2.register(HANG_UP, observer, register);
    }

    @Override
    public void observeControlNotification(Observer<AVChatControlEvent> observer, boolean register) {
        com.netease.nimlib.g.a_2.register(CONTROL, observer, register);
    }

    @Override
    public void observeTimeoutNotification(Observer<AVChatTimeOutEvent> observer, boolean register) {
        com.netease.nimlib.g.a_2.register(TIMEOUT, observer, register);
    }
}

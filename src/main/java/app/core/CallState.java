/*
 * Lists the stages of the call screen, each tagged with whether that stage is shown as video.
 */
package app.core;

/**
 * 通话界面的状态；video 为 true 的状态显示视频界面
 */
public enum CallState {

    INVALID(false),
    OUTGOING_VIDEO_CALLING(true),
    INCOMING_VIDEO_CALLING(true),
    OUTGOING_AUDIO_TO_VIDEO(true),
    VIDEO_CONNECTING(true),
    VIDEO(true),
    OUTGOING_AUDIO_CALLING(false),
    INCOMING_AUDIO_CALLING(false),
    AUDIO_CONNECTING(false),
    AUDIO(false);

    private final boolean video;

    CallState(boolean video) {
        this.video = video;
    }

    /**
     * Null counts as not video, so callers need no null check. INVALID and every audio stage also
     * return false.
     */
    public static boolean isVideoMode(CallState state) {
        return state != null && state.video;
    }
}

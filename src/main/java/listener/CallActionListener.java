/*
 * Each method is a command with no arguments and no result, so the caller chooses when to fire it
 * and the implementer holds any state it changes.
 */
package listener;

/**
 * 通话界面按钮的操作（AvchatVideoControls 调用，AVChatPresenter 实现）
 */
public interface CallActionListener {

    void rejectCall();

    void acceptCall();

    void hangUp2();

    void openUserPage();

    void refreshGifts();

    void toggleMute();

    void toggleVideoMute();

    void switchCamera2();

    void toggleSpeaker();

    void onIdle();
}

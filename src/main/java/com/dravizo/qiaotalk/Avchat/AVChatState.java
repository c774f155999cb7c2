/*
 * One shared holder of two flags, whether a call is in progress and whether it came from the peer.
 * It is created eagerly when the class loads, so getInstance always returns the same object.
 */
package com.dravizo.qiaotalk.Avchat;

/**
 * Process-wide call state: whether a call is in progress and whether it came in from the peer.
 */
public class AVChatState {

    private static final AVChatState instance = new AVChatState();

    private boolean inCall;
    private boolean incomingCall;

    public static AVChatState getInstance() {
        return instance;
    }

    public void setInCall(boolean inCall) {
        this.inCall = inCall;
    }

    public void setIncomingCall(boolean incomingCall) {
        this.incomingCall = incomingCall;
    }
}

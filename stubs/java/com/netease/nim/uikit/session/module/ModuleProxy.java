// Stands in for the NIM UI kit's session module proxy: what actions and customisations may ask of the chat screen.
package com.netease.nim.uikit.session.module;

import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

public interface ModuleProxy {
    /** Sends through the session customisation, which may check or charge first. */
    boolean sendMessage(IMMessage message);

    /** Hands the message to the SDK and lists it. */
    void deliverMessage(IMMessage message);

    /** The messages listed on the screen, oldest first. */
    List<IMMessage> getMessages();
}

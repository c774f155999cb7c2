// Stands in for the NIM UI kit's session customisation, with this app's gift and truth-words callbacks.
package com.netease.nim.uikit.session;

import android.app.Activity;
import android.content.Intent;

import com.dravizo.qiaotalk.mvp.bean.Gift;
import com.netease.nim.uikit.session.actions.BaseAction;
import com.netease.nim.uikit.session.module.Container;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;

public class SessionCustomization {
    /** The input actions shown under the text input; the index is part of each action's request codes. */
    public ArrayList<BaseAction> actions;

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    /** Every message the screen sends passes here; this one hands it on at once. */
    public void onSendMessage(Container container, IMMessage message) {
        container.proxy.deliverMessage(message);
    }

    public void onGiftItemClick(Container container, Gift gift) {
    }

    public void onTruthWordsAnswerClick(Container container, String answer) {
    }
}

/*
 * Drives AVChatPresenter directly on a bare Robolectric activity that holds only the call layout,
 * with no call activity or server behind it. The test inflates avchat_activity, builds the
 * presenter over parentLayout with a close flag and the caller's ChargeUserInfo, and calls
 * initViews. It then hands the presenter a fixed incoming video call and checks the call state,
 * the layout visibility and that a refuse click fires the close callback.
 */
package com.dravizo.qiaotalk.Avchat;

import android.app.Activity;
import android.view.View;

import com.dravizo.qiaotalk.AppState;
import com.dravizo.qiaotalk.R;
import com.dravizo.qiaotalk.mvp.bean.ChargeUserInfo;
import com.dravizo.qiaotalk.mvp.bean.UserInfo2;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.core.CallState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * An incoming video call puts the call screen in INCOMING_VIDEO_CALLING with the refuse and
 * answer buttons showing; "refuse" reaches AVChatPresenter.rejectCall through the controls'
 * CallActionListener and closes the screen through its CloseListener.
 */
@RunWith(RobolectricTestRunner.class)
public class IncomingCallScreenTest {

    @Test
    public void refusingIncomingVideoCallClosesScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.avchat_activity);
        // The account set here is the callee's, and it differs from the caller uid 20002 that
        // Call.getAccount also returns.
        AppState.setAccount("10001");
        UserInfo2 caller = new UserInfo2();
        caller.uid = "20002";
        caller.accid = "20002";
        caller.nickname = "来电者";
        // A one-element array lets the anonymous CloseListener record the close, because a
        // captured local must be final.
        final boolean[] closed = new boolean[1];
        AVChatPresenter presenter = new AVChatPresenter(activity, activity.findViewById(R.id.parentLayout),
                new AVChatPresenter.CloseListener() {
                    @Override
                    public void onClose() {
                        closed[0] = true;
                    }
                }, new ChargeUserInfo(0, caller));
        // initViews must run before handleIncomingCall; the visibility checks below read views
        // that the presenter controls.
        presenter.initViews();

        presenter.handleIncomingCall(new Call());
        assertEquals(CallState.INCOMING_VIDEO_CALLING, presenter.getCallState());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.avchat_video_layout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.avchat_video_refuse_receive).getVisibility());

        // The click goes through the real view listener, not through a presenter method, so the
        // wiring from button to listener is tested too.
        activity.findViewById(R.id.refuse).performClick();
        assertTrue(closed[0]);
    }

    /**
     * A fixed incoming call: chat id 7 from account 20002, of type VIDEO, which is what selects
     * INCOMING_VIDEO_CALLING, with an empty extra and no push sound.
     */
    private static class Call implements AVChatData {
        public long getChatId() {
            return 7;
        }

        public String getAccount() {
            return "20002";
        }

        public AVChatType getChatType() {
            return AVChatType.VIDEO;
        }

        public long getTimeTag() {
            return 0;
        }

        public String getExtra() {
            return "";
        }

        public String getPushSound() {
            return null;
        }
    }
}

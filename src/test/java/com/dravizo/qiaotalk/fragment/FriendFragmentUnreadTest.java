/*
 * Hosts FriendFragment in a bare FragmentActivity and finds the row titled 好友请求 by walking the
 * view tree. It checks that row's tab_new_msg_label before and after NimStandIn delivers a friend
 * verification request, idling the main looper after each step so that posted updates land.
 */
package com.dravizo.qiaotalk.fragment;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravizo.qiaotalk.R;
import com.netease.nimlib.NimStandIn;
import com.netease.nimlib.sdk.friend.model.AddFriendNotify;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * An incoming friend request lights the red dot on FriendFragment's "好友请求" row, through
 * UnreadCountManager and the SDK's unread-count observer.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendFragmentUnreadTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ApiServer.shared();
    }

    @Test
    public void friendRequestLightsRedDot() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new FriendFragment()).commitNow();
        shadowOf(activity.getMainLooper()).idle();
        View row = findRow(activity.getWindow().getDecorView(), "好友请求");
        assertNotNull(row);
        View label = row.findViewById(R.id.tab_new_msg_label);
        // No request has arrived yet, so the label starts hidden.
        assertEquals(View.GONE, label.getVisibility());

        // A verify request from account 30001 with a greeting, delivered as the SDK's add-friend
        // notification.
        NimStandIn.friendRequest("30001", AddFriendNotify.Event.RECV_ADD_FRIEND_VERIFY_REQUEST, "你好");
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(View.VISIBLE, label.getVisibility());
    }

    /** The list row (the parent of the title text) whose title is text. */
    private static View findRow(View view, String text) {
        // Matches the whole text exactly. The first match in depth-first order wins, and its
        // parent is returned.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (View) view.getParent();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findRow(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when no TextView carries the text; the test's assertNotNull turns that into a clear
        // failure.
        return null;
    }
}

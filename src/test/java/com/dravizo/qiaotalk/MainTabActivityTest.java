/*
 * Checks that MainTabActivity swaps its home fragment to match the stored user's role when the
 * login broadcast arrives. The shared ApiServer is started before the activity is built directly.
 * Logged out, the home shows AudienceHomeFragment2. After a role 1 user is saved and the broadcast
 * sent, it shows AnchorHomeFragment, and the bottom tab opens QuickMatchAudiceFragment. Clearing
 * the user, broadcasting and selecting the home tab brings the audience home back.
 */
package com.dravizo.qiaotalk;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.dravizo.qiaotalk.fragment.AnchorHomeFragment;
import com.dravizo.qiaotalk.fragment.AudienceHomeFragment2;
import com.dravizo.qiaotalk.fragment.QuickMatchAudiceFragment;
import com.dravizo.qiaotalk.mvp.bean.UserInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ApiServer;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainTabActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ApiServer.shared();
    }

    @Test
    public void roleTabsFollowTheLoginBroadcast() throws Exception {
        AccountManager.getInstance().clearUser();
        MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        assertTrue(tabs.getCurrentFragment() instanceof AudienceHomeFragment2);

        // Only uid, session and role are set, enough for the activity to choose the anchor
        // fragment.
        UserInfo anchor = new UserInfo();
        anchor.uid = "10001";
        anchor.session = "s";
        anchor.role = 1;
        AccountManager.getInstance().saveUser(anchor);
        // The action string must match the one MainTabActivity registers for, or nothing changes.
        LocalBroadcastManager.getInstance(tabs).sendBroadcast(new Intent("MY_LOGIN_SUCCESS_LOGIN_OR_LOGOUT"));
        Start.settle();
        assertTrue(tabs.getCurrentFragment() instanceof AnchorHomeFragment);
        tabs.bottomLiaoLayout.performClick();
        Start.settle();
        assertTrue(tabs.getCurrentFragment() instanceof QuickMatchAudiceFragment);

        AccountManager.getInstance().clearUser();
        LocalBroadcastManager.getInstance(tabs).sendBroadcast(new Intent("MY_LOGIN_SUCCESS_LOGIN_OR_LOGOUT"));
        tabs.selectHomeTab();
        Start.settle();
        assertTrue(tabs.getCurrentFragment() instanceof AudienceHomeFragment2);
    }
}

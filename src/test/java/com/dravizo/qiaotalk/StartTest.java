/*
 * Checks that a logged-out start, once MainApp's config request has completed, hands over until
 * MainTabActivity and lands on its audience home tab.
 */
package com.dravizo.qiaotalk;

import android.app.Activity;

import com.dravizo.qiaotalk.fragment.AudienceHomeFragment2;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ApiServer.shared();
    }

    @Test
    public void loggedOutStartReachesHomeTabAfterMainAppConfig() throws Exception {
        // Statics outlive earlier tests in this JVM: start logged out and with no config, then let
        // MainApp's pending config request complete (no screen has run yet to send another).
        AccountManager.getInstance().clearUser();
        // Clearing the config first makes the check below prove that it came from this run's
        // reply.
        AppState.setSecretaryConfig(null);
        Start.settle();
        // 10000 is the secretary ID carried by the server's config reply.
        assertEquals("10000", AppState.getSecretaryConfig().getSecretaryID());

        Activity screen = Start.launch();
        assertTrue(screen instanceof MainTabActivity);
        assertTrue(((MainTabActivity) screen).getCurrentFragment() instanceof AudienceHomeFragment2);
    }
}

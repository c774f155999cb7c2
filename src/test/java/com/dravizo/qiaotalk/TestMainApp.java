/*
 * Prepares the test host before the app's own start: SoLoader switches to test mode and the
 * package gets a signature that is not the release key, then MainApp's onCreate runs.
 */
package com.dravizo.qiaotalk;

import android.content.pm.Signature;

import com.facebook.soloader.SoLoader;

import org.robolectric.Shadows;

/**
 * Robolectric runs this in place of MainApp (the Test prefix is its naming rule). The JVM host has
 * no Android native loader, so SoLoader goes to test mode before MainApp initialises Fresco.
 */
public class TestMainApp extends MainApp {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        // An installed package always carries its signer; Robolectric's carries none. This one is
        // not the app's release key, so SignatureVerifier still answers false.
        Shadows.shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).signatures =
                new Signature[]{new Signature("00")};
        // Called last, so both changes are in place before any of MainApp's start-up code reads
        // them.
        super.onCreate();
    }
}

/*
 * Checks that app start leaves Fresco ready to use, then loads a real image through ImageLoader.
 * The test first asserts that Robolectric created MainApp and that Fresco was initialised before
 * any view exists. It then writes a 40x30 PNG into the cache and asks ImageLoader to load it,
 * resized to 20x15, into a SimpleDraweeView. Finally it waits until the drawee hierarchy reports
 * an image.
 */
package com.dravizo.qiaotalk;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import app.util.ImageLoader;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/** Fresco as MainApp initialises it at start decodes a local image through the app's ImageLoader. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FrescoStartTest {

    @Test
    public void appStartInitialisesFrescoThatLoadsImages() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApp);
        // Fresco is checked before a SimpleDraweeView is built, so a start-up that skipped
        // initialisation fails on this assertion and not later inside the view.
        assertTrue(Fresco.hasBeenInitialized());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File png = new File(activity.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // The PNG holds real bytes because native graphics mode lets the decoder read them. At
            // 40x30 it is larger than the 20x15 target, so the resize has work to do.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        SimpleDraweeView view = new SimpleDraweeView(activity);
        activity.setContentView(view);

        ImageLoader.loadResizedImage(view, Uri.fromFile(png).toString(), 20, 15);
        // Decoding finishes off the main thread, so each round idles the main looper to run posted
        // results and then sleeps for real. 100 rounds of 50 ms cap the wait at about 5 s before
        // the final assertion.
        for (int i = 0; i < 100 && !view.getHierarchy().hasImage(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(view.getHierarchy().hasImage());
    }
}

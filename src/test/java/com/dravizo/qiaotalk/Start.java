/*
 * Starts the app in Robolectric and follows its start-up screen by screen. The other test classes
 * reuse launch() to reach a screen and settle() to wait for the app's work. settle() advances the
 * main looper and polls the OkGo client's dispatcher, so calling it after a tap lets the effects
 * of the HTTP reply land. visibleTexts and shot only read the screen that launch() left.
 */
package com.dravizo.qiaotalk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lzy.okgo.OkGo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import server.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start, with Robolectric as the host: the API stand-in serves on loopback, Robolectric creates
 * the manifest's Application, the launcher activity is launched and the activities it hands over
 * to are started in turn; then the screen's visible texts are printed and a PNG of it is written
 * to target/start.png. Run it on its own: mvn -B test -Dtest=Start (its graphics mode gives it a
 * sandbox of its own, whose server could not bind the port another test class's server holds).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class Start {

    @BeforeClass
    public static void startServer() throws Exception {
        ApiServer.shared();
    }

    @Test
    public void start() throws Exception {
        Activity screen = launch();
        System.out.println("Screen: " + screen.getClass().getName());
        for (String text : visibleTexts(screen.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
        // The file lands in the target folder under the working directory.
        System.out.println("PNG: " + shot(screen, new File("target/start.png")).getAbsolutePath());
    }

    /** Drives the activity that launch() left on screen through its lifecycle. */
    static ActivityController<? extends Activity> shown;

    /** Launches the launcher activity and follows each hand-over; returns the activity left on screen. */
    static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The launcher intent comes from the manifest; if it were null the loop would not run and
        // launch would return null.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        while (intent != null) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // Each screen is created, started, resumed and made visible before its hand-over is
            // looked for.
            shown = Robolectric.buildActivity(type, intent).setup().visible();
            activity = shown.get();
            settle();
            // Moves the clock one second forward so that hand-overs posted with a delay of up to a
            // second run. The second settle() then finishes any requests they triggered.
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            settle();
            // The loop ends at the first screen that starts no other; that screen's controller
            // stays in shown.
            intent = shadowOf(activity).getNextStartedActivity();
        }
        return activity;
    }

    /** Runs the main looper until no HTTP call is queued or running and no message is due. */
    static void settle() throws InterruptedException {
        Dispatcher dispatcher = OkGo.getInstance().getOkHttpClient().dispatcher();
        // Gives up after 20 seconds of real time without failing, so the caller's next assertion
        // reports the stall.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            // idle() never returns while a task re-posts itself at once waiting for the clock (the
            // pull-to-refresh scroller): run tasks one by one and let the clock move now and then.
            for (int i = 1; !shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end; i++) {
                shadowOf(Looper.getMainLooper()).runOneTask();
                if (i % 500 == 0) {
                    SystemClock.sleep(16);
                }
            }
            // Returns only when, at the same check, the dispatcher has no call queued or running
            // and the looper is idle. A reply callback may post new work, hence the outer loop.
            if (dispatcher.runningCallsCount() == 0 && dispatcher.queuedCallsCount() == 0
                    && shadowOf(Looper.getMainLooper()).isIdle()) {
                return;
            }
            // HTTP calls run on OkHttp's own threads, so real time has to pass for them to finish.
            Thread.sleep(20);
        }
    }

    static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        // A text counts only if it is shown, has some part on screen and is not empty. Children
        // are walked depth-first in child order, so texts come out in tree order.
        if (view instanceof TextView && view.isShown() && view.getGlobalVisibleRect(new Rect())
                && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(visibleTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    static File shot(Activity activity, File file) throws Exception {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        View root = activity.getWindow().getDecorView();
        // With this class's qualifiers (360dp by 640dp at hdpi, factor 1.5) the view is laid out
        // at 540 by 960 pixels before drawing.
        root.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
        Bitmap bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Creates target/ if it is missing. The PNG quality argument has no effect on this
        // lossless format.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}

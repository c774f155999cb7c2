/*
 * Shows toasts from any thread by posting to the context's main looper, so each call returns
 * before its toast appears. Every call builds a new Handler, and messages come either as text or
 * as string resource ids.
 */
package app.util;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

public class ToastUtils {

    /**
     * ctx must be non-null; the posted runnable keeps a reference to it until it runs.
     */
    public static void showShortToast(final Context ctx, final String msg) {
        Handler handler = new Handler(ctx.getMainLooper());
        handler.post(new Runnable() {
            public void run() {
                Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void showLongToast(final Context ctx, final String msg) {
        Handler handler = new Handler(ctx.getMainLooper());
        handler.post(new Runnable() {
            public void run() {
                Toast.makeText(ctx, msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Shows a fixed Chinese server-busy message with the long duration.
     */
    public static void showServerBusyToast(final Context ctx) {
        Handler handler = new Handler(ctx.getMainLooper());
        handler.post(new Runnable() {
            public void run() {
                Toast.makeText(ctx, "服务器繁忙，请稍后再试", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * msg is a string resource id, resolved when the toast is made on the main thread.
     */
    public static void showShortToastRes(final Context ctx, final int msg) {
        Handler handler = new Handler(ctx.getMainLooper());
        handler.post(new Runnable() {
            public void run() {
                Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void showLongToastRes(final Context ctx, final int msg) {
        Handler handler = new Handler(ctx.getMainLooper());
        handler.post(new Runnable() {
            public void run() {
                Toast.makeText(ctx, msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Uses the long duration, the same as showLongToast.
     */
    public static void showToast(Context ctx, String msg) {
        showLongToast(ctx, msg);
    }
}

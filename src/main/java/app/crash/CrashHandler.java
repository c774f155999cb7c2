/*
 * Installs a process-wide uncaught-exception handler on the first getInstance call. The handler
 * reports the crash through CrashReporter and then passes the exception to the handler that was
 * the default before, so the earlier crash behaviour still runs. The instance keeps the Context
 * from its first creation, and later getInstance calls ignore their argument.
 */
package app.crash;

import android.content.Context;
import android.content.Intent;

import com.dravizo.qiaotalk.WelcomeActivity;

public class CrashHandler {

    private Context mContext;

    private Thread.UncaughtExceptionHandler mPreviousHandler;

    private static CrashHandler instance;

    private CrashHandler(Context ctx) {
        mContext = ctx;

        // Captured before the default is replaced so the new handler can chain to it.
        mPreviousHandler = Thread.getDefaultUncaughtExceptionHandler();

        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                handleException(e, true);
                mPreviousHandler.uncaughtException(t, e);
            }
        });
    }

    public static CrashHandler getInstance(Context appContext) {

        if (instance == null) {
            instance = new CrashHandler(appContext);
        }

        return instance;
    }

    final public void handleException(Throwable e, boolean mCallRestart) {
        CrashReporter.report(mContext, e, mCallRestart);
    }

    public void setPreviousHandler(Thread.UncaughtExceptionHandler handler) {
        if (handler != null)
            mPreviousHandler = handler;
    }

    public void restart() {
        Intent intent = new Intent(mContext, WelcomeActivity.class);
        // NEW_TASK lets a non-Activity context start the activity; System.exit then ends the
        // current process.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
        System.exit(0);
    }

}

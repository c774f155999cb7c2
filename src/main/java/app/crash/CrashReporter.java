/*
 * Writes one crash file per report under the app's files/crash directory, holding the time,
 * whether the exception was uncaught, the device model and SDK level, and the stack trace. Any
 * failure while writing is swallowed, so reporting never throws back into the code that called it.
 */
package app.crash;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 把崩溃信息（时间、机型、堆栈）写到应用目录 crash/ 下，一次一个文件
 */
public class CrashReporter {

    public static void report(Context context, Throwable e, boolean uncaught) {
        // Returns with no file when the context or the throwable is null.
        if (context == null || e == null) {
            return;
        }
        // The millisecond timestamp names the file, so reports get separate files. Two in the same
        // millisecond share a name, and FileWriter then overwrites the earlier one.
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        File dir = new File(context.getFilesDir(), "crash");
        // Gives up silently when the directory is missing and cannot be created.
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        PrintWriter writer = null;
        try {
            writer = new PrintWriter(new FileWriter(new File(dir, "crash_" + time + ".txt")));
            writer.println("time=" + time);
            writer.println("uncaught=" + uncaught);
            writer.println("device=" + Build.MANUFACTURER + " " + Build.MODEL + " sdk=" + Build.VERSION.SDK_INT);
            e.printStackTrace(writer);
        } catch (Exception ignore) {
        } finally {
            // Closed in finally so the file handle is released even after a write error.
            if (writer != null) {
                writer.close();
            }
        }
    }
}

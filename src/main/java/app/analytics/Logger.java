package app.analytics;

import android.util.Log;

/**
 * The logging class. This wraps most of android.util.Log's static
 * logging methods.
 */
public final class Logger {

    /**
     * When set to true, the tagged logging methods log to the system.
     * Can be changed on-the-fly when debugging/running in debug mode.
     * When it is set to false, those methods always return -1 and
     * never print anything to the system log.
     */
    public static boolean enabled = false;

    /**
     * Default tag for the logging methods where a tag is not explicitly
     * given.
     */
    private static String tag = "Log";

    /* Logically, this class should never be instantiated. */
    private Logger() {
    }

    /**
     * The four untagged Object methods ignore enabled and always print. The tag is the calling
     * class's fully qualified name, and a null obj prints the text "obj == null".
     */
    public static void logVerbose(Object obj)
    {
        Log.v(callerTag(), obj!= null?obj.toString():"obj == null");
    }

    public static void logDebug(Object obj)
    {
        Log.d(callerTag(), obj!= null?obj.toString():"obj == null");
    }

    public static void logInfo(Object obj)
    {
        Log.w(callerTag(), obj!= null?obj.toString():"obj == null");
    }

    public static void logError(Object obj)
    {
        // Error entries get an "errortag_" prefix, e.g. "errortag_app.crash.CrashHandler".
        Log.e("errortag_" + callerTag(), obj!= null?obj.toString():"obj == null");
    }

    /**
     * Frame 0 is this method, frame 1 the public logging method and frame 2 its caller. Putting
     * another helper between them shifts the frame to read, so call this directly from each public
     * method.
     */
    private static String callerTag()
    {
        // Index 2 is the class that called the public logging method.
        StackTraceElement[] elements = new Exception().getStackTrace();
        String callerName = elements[2].getClassName();
        return callerName;
    }

    /**
     * Set the default tag, used when no tag is explicitly specified.
     */
    public static void setTag(final String new_tag) {
        // Only logWarn(Object) and logDebugMessage use this tag. The untagged methods use
        // callerTag, and the rest take the tag as an argument.
        tag = new_tag;
    }

    /**
     * Logs data at info level with the default tag.
     *
     * @return The log return code, or -1 if logging is disabled or data is null.
     */
    public static int logWarn(final Object data) {
        // Returns -1 without touching Log when logging is disabled or data is null.
        return enabled && (data != null) ? Log.i(tag, data.toString()) : -1;
    }

    public static int logDebugMessage(String data){
        return enabled && (data != null) ? Log.i(tag, data) : -1;
    }

    /**
     * Log a verbose val (much like android.util.Log.v(data)) with tag = tag
     *
     * @return The current log return code
     */
    public static int logVerbose(final String tag, final String msg) {
        // The String overloads return -1 both when disabled and when msg is null, so callers
        // cannot tell the two cases apart. A call with one String message binds here, not to the
        // varargs overload, because Java prefers a non-varargs match.
        return (!enabled || (msg == null)) ? -1 : Log.v(tag, msg);
    }

    /**
     * Logs a debug val (much like android.util.Log.d(data)) with tag = tag
     *
     * @return The current log return code
     */
    public static int logDebug(final String tag, final String msg) {
        return (!enabled || (msg == null)) ? -1 : Log.d(tag, msg);
    }

    /**
     * Logs an info val (much like android.util.Log.i(data)) with tag = tag
     *
     * @return The current log return code
     */
    public static int logInfo(final String tag, final String msg) {
        return (!enabled || (msg == null)) ? -1 : Log.i(tag, msg);
    }

    public static int log(final String tag, final String msg) {
        return logInfo(tag, msg);
    }

    /**
     * Logs an warn val (much like android.util.Log.w(data)) with tag = tag
     *
     * @return The current log return code
     */
    public static int logWarn(final String tag, final String msg) {
        return (!enabled || (msg == null)) ? -1 : Log.w(tag, msg);
    }

    /**
     * Logs an error val (much like android.util.Log.e(data)) with tag = tag
     *
     * @return The current log return code
     */
    public static int logError(final String tag, final String msg) {
        return (!enabled || (msg == null)) ? -1 : Log.e(tag, msg);
    }

    /**
     * Logs a verbose val (much like android.util.Log.v(data)) with tag = tag
     *
     * @return The current log return code
     */
    public static int logVerbose(final String tag, final Object... msg) {
        // The varargs overloads check only enabled. Null parts are dropped, and a null or empty
        // array logs an empty string.
        return (!enabled) ? -1 : Log.v(tag, joinArgs(msg));
    }

    /**
     * Logs a debug val (much like android.util.Log.d(data)) with tag = tag
     *
     * @return The current log return code
     */
    public static int logDebug(final String tag, final Object... msg) {
        return (!enabled) ? -1 : Log.d(tag, joinArgs(msg));
    }

    /**
     * Logs an info val (much like android.util.Log.i(data)) with tag = tag
     *
     * @return The current log return code
     */
    public static int logInfo(final String tag, final Object... msg) {
        return (!enabled) ? -1 : Log.i(tag, joinArgs(msg));
    }

    /**
     * Logs an warn val (much like android.util.Log.w(data)) with tag = tag
     *
     * @return The current log return code
     */
    public static int logWarn(final String tag, final Object... msg) {
        return (!enabled) ? -1 : Log.w(tag, joinArgs(msg));
    }

    /**
     * Logs an error val (much like android.util.Log.e(data)) with tag = tag
     *
     * @return The current log return code
     */
    public static int logError(final String tag, final Object... msg) {
        return (!enabled) ? -1 : Log.e(tag, joinArgs(msg));
    }

    /**
     * Appends the toString() of each non-null arg with no separator, e.g. ("id=", 5, null, "ok")
     * gives "id=5ok". A null or empty array gives "".
     */
    private static String joinArgs(Object... args){
        String ret = "";
        if(args != null && args.length > 0){
            StringBuilder temp = new StringBuilder();
            for(Object o : args){
                if(o != null){
                    temp.append(o.toString());
                }
            }
            ret = temp.toString();
        }
        return ret;
    }

    /**
     * Log a verbose val (much like android.util.Log.v(data)) with tag = tag
     *
     * @param tr  exception to log
     * @return The current log return code
     */
    public static int logVerbose(final String tag, final String msg, final Throwable tr) {
        // A null msg returns -1 even when tr is set, so the throwable is never logged on its own.
        return enabled && (msg != null) ? Log.v(tag, msg, tr) : -1;
    }

    /**
     * Logs a debug val (much like android.util.Log.d(data)) with tag = tag
     *
     * @param tr  exception to log
     * @return The current log return code
     */
    public static int logDebug(final String tag, final String msg, final Throwable tr) {
        return enabled && (msg != null) ? Log.d(tag, msg, tr) : -1;
    }

    /**
     * Logs an info val (much like android.util.Log.i(data)) with tag = tag
     *
     * @param tr  exception to log
     * @return The current log return code
     */
    public static int logInfo(final String tag, final String msg, final Throwable tr) {
        return enabled && (msg != null) ? Log.i(tag, msg, tr) : -1;
    }

    /**
     * Logs an warn val (much like android.util.Log.w(data)) with tag = tag
     *
     * @param tr  exception to log
     * @return The current log return code
     */
    public static int logWarn(final String tag, final String msg, final Throwable tr) {
        return enabled && (msg != null) ? Log.w(tag, msg, tr) : -1;
    }

    /**
     * Logs an error val (much like android.util.Log.e(data)) with tag = tag
     *
     * @param tr  exception to log
     * @return The current log return code
     */
    public static int logError(final String tag, final String msg, final Throwable tr) {
        return enabled && (msg != null) ? Log.e(tag, msg, tr) : -1;
    }

    /**
     * Logs a verbose val (much like android.util.Log.v(data))
     *
     * @param tag The object whose simple class name is used as the tag
     * @param msg The data
     * @return The current log return code
     */
    public static int logVerbose(final Object tag, final String msg) {
        // The tag is the simple class name of the tag object, e.g. a CrashHandler instance gives
        // "CrashHandler". tag must be non-null while enabled, and msg is passed on unchecked. A
        // String tag binds to the String overload instead, so it is used as text, not as "String".
        return enabled ? Log.v(tag.getClass().getSimpleName(), msg) : -1;
    }

    /**
     * Logs a debug val (much like android.util.Log.d(data))
     *
     * @param tag The object whose simple class name is used as the tag
     * @param msg The data
     * @return The current log return code
     */
    public static int logDebug(final Object tag, final String msg) {
        return enabled ? Log.d(tag.getClass().getSimpleName(), msg) : -1;
    }

    /**
     * Logs an info val (much like android.util.Log.i(data))
     *
     * @param tag The object whose simple class name is used as the tag
     * @param msg The data
     * @return The current log return code
     */
    public static int logInfo(final Object tag, final String msg) {
        return enabled ? Log.i(tag.getClass().getSimpleName(), msg) : -1;
    }

    /**
     * Logs a warn val (much like android.util.Log.w(data))
     *
     * @param tag The object whose simple class name is used as the tag
     * @param msg The data
     * @return The current log return code
     */
    public static int logWarn(final Object tag, final String msg) {
        return enabled ? Log.w(tag.getClass().getSimpleName(), msg) : -1;
    }

    /**
     * Logs an error val (much like android.util.Log.e(data))
     *
     * @param tag The object whose simple class name is used as the tag
     * @param msg The data
     * @return The current log return code
     */
    public static int logError(final Object tag, final String msg) {
        return enabled ? Log.e(tag.getClass().getSimpleName(), msg) : -1;
    }
}

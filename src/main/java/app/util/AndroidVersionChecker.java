/*
 * Reports whether the device runs API level 23 (Marshmallow) or higher.
 */
package app.util;

import android.os.Build;

public class AndroidVersionChecker {

    public static boolean isAtLeastMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}

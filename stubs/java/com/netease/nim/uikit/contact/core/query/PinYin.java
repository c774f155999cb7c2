// Stands in for the NIM UI kit's pinyin table: here only ASCII names get a letter group, others fall in "#".
package com.netease.nim.uikit.contact.core.query;

import android.content.Context;
import android.text.TextUtils;

public class PinYin {
    private static boolean initialized;

    public static void init(Context context) {
        initialized = true;
    }

    /** Returns an error text, or null when the table is usable. */
    public static String validate() {
        return initialized ? null : "not initialized";
    }

    public static String group(String name) {
        if (!TextUtils.isEmpty(name)) {
            char c = Character.toUpperCase(name.charAt(0));
            if (c >= 'A' && c <= 'Z') {
                return String.valueOf(c);
            }
        }
        return "#";
    }
}

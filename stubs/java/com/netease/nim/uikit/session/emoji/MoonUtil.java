// Stands in for the NIM UI kit's emoji text utility: no emoji images ship here, so the text is shown as written.
package com.netease.nim.uikit.session.emoji;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class MoonUtil {
    /**
     * This stub ignores the align argument; the kit uses it to align its emoji images.
     */
    public static void identifyFaceExpression(Context context, View textView, String value, int align) {
        if (textView instanceof TextView) {
            ((TextView) textView).setText(value);
        }
    }
}

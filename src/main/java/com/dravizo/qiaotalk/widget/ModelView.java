/*
 * A plain FrameLayout that adds no behaviour; the two constructors cover creation in code and
 * inflation from XML with attributes.
 */
package com.dravizo.qiaotalk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The overlay layer of the main tab screen, hidden unless a guide is shown on it.
 */
public class ModelView extends FrameLayout {

    public ModelView(Context context) {
        super(context);
    }

    public ModelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

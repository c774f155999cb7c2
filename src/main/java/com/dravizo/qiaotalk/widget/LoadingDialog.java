/*
 * Builds a progress dialog in code, with no layout file: a vertical, centered stack of a spinner
 * and a fixed label. showLoading is the call to use when the same dialog may be requested again
 * while it is already up.
 */
package com.dravizo.qiaotalk.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small dialog with a spinner and "加载中...", shown while a request runs.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        // 20dp converted to pixels; on a screen with density 3 this gives 60px of padding on every
        // side.
        int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        content.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText("加载中...");
        content.addView(text);
        setContentView(content);
    }

    public void showLoading() {
        // Skipping show() when the dialog is already visible makes repeated calls harmless.
        if (!isShowing()) {
            show();
        }
    }
}

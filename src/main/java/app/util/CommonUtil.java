/*
 * View helpers shared by the screens: pixel-to-dp conversion and pull-to-refresh header setup.
 */
package app.util;

import android.content.Context;

import com.dravizo.qiaotalk.widget.CustomeRefreshHeader;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Small view helpers shared by the screens.
 */
public class CommonUtil {

    public static int pxToDp(Context context, int px) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest dp. With density 2.0, 45 px gives
        // 22.5 + 0.5 = 23.
        return (int) (px / scale + 0.5f);
    }

    /**
     * Installs the app's animated header on a pull-to-refresh frame.
     */
    public static void setupRefreshHeader(Context context, PtrFrameLayout frame) {
        CustomeRefreshHeader header = new CustomeRefreshHeader(context);
        frame.setHeaderView(header);
        // The header is both the displayed view and a UI handler, so it receives the frame's pull
        // and refresh state changes.
        frame.addPtrUIHandler(header);
    }
}

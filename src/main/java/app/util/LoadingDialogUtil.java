/*
 * Static shortcuts to the shared LoadingDialogHolder, so showLoading and hideLoading act on the
 * same single dialog.
 */
package app.util;

import android.content.Context;

/**
 * 显示占位框的工具类
 */

public class LoadingDialogUtil {

    public static void showLoading(Context context){
        LoadingDialogHolder.getInstance().show(context);
    }

    public static void hideLoading(){
        LoadingDialogHolder.getInstance().dismiss();
    }
}

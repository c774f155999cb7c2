/*
 * Keeps at most one loading dialog through a lazily created singleton. show builds the dialog on
 * first use and reuses it afterwards. dismiss closes the dialog and drops the reference, so the
 * next show builds a new one.
 */
package app.util;

import android.content.Context;

import com.dravizo.qiaotalk.widget.LoadingDialog;

/**
 * Loading占位框显示时使用的单例类
 */

public class LoadingDialogHolder {

    private static LoadingDialogHolder instance;
    private LoadingDialog dialog;

    private LoadingDialogHolder(){
    }

    public static synchronized LoadingDialogHolder getInstance(){
        if (instance == null){
            instance = new LoadingDialogHolder();
        }
        return instance;
    }

    /**
     * The Context from the call that created the dialog stays in use until dismiss, and a
     * different context passed meanwhile is ignored.
     */
    public void show(Context context){
        if (dialog == null){
            dialog = new LoadingDialog(context);
            dialog.setCanceledOnTouchOutside(false);
        }
        dialog.showLoading();
    }

    public void dismiss(){
        if (dialog != null){
            dialog.dismiss();
            dialog = null;
        }
    }
}

/*
 * Decides whether the camera can be used and, when it cannot, shows a dialog that either opens the
 * system app list or closes the calling activity. checkCameraPermission is the entry point. On
 * Marshmallow and later it checks the camera and record-audio runtime grants, and on older systems
 * it tries to open the camera. Both checks show the dialog themselves when they fail, so callers
 * only need to act on the returned boolean.
 */
package app.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Toast;

import com.dravizo.qiaotalk.widget.MyDialog;

/**
 * 此工具类用于检测相机和录音权限
 */

public class CameraPermissionUtil {

    /**
     * 检查当前设备上的相机是否可用
     */
    public static boolean isCameraAvailable(Activity activity) {
        // On older systems there is no runtime grant to query, so opening and at once releasing
        // the default camera serves as the probe. Any exception, including the camera being held
        // by another app, counts as unavailable.
        boolean isAvailable = true;
        try {
            Camera mCamera = Camera.open();
            mCamera.release();
        } catch (Exception e) {
            isAvailable = false;
            showPermissionDialog(activity);
        }
        return isAvailable;
    }

    public static boolean hasCameraAndAudioPermission(Activity activity){
        boolean isAvailable = true;
        // Both grants are required; missing either one returns false and shows the dialog.
        if ((ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
                && (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED)){
        } else{
            isAvailable = false;
            showPermissionDialog(activity);
        }
        return isAvailable;
    }

    public static boolean checkCameraPermission(Activity activity){
        boolean isAvailable;
        if (AndroidVersionChecker.isAtLeastMarshmallow()){
            isAvailable = hasCameraAndAudioPermission(activity);
        }else{
            isAvailable = isCameraAvailable(activity);
        }
        return isAvailable;
    }

    /**
     * A new dialog is built on every call, so two failed checks in a row show two dialogs.
     */
    public static void showPermissionDialog(final Activity activity){
        MyDialog dialog = null;
        if (dialog == null) {
            dialog = new MyDialog(activity);
        }
        dialog.showSafely();
        dialog.setMessage("相机权限尚未开启,请先到'设置--应用--私聊--权限'页面中开启，若无法找到请到'手机安全中心（安全管家）--权限管理'中开启！");
        dialog.showButtons();
        dialog.setButtonTexts("取消", "去设置");
        final MyDialog dialogRef = dialog;
        dialog.setSureListener(new MyDialog.MyDialogSureListener() {
            @Override
            public void OnSureClick(View v) {
                /**
                 * 可查看所有应用的界面
                 */
                Intent intent = new Intent(
                        Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                // Opens the system screen listing all applications, not this app's own details
                // page, so the user must find the app there; the dialog is dismissed after the
                // launch.
                activity.startActivity(intent);
                dialogRef.dismiss();
            }
        });
        dialog.setCancelListener(new MyDialog.MyDialogCancelListener() {
            @Override
            public void onEitdClick(View v) {
                dialogRef.dismiss();
                // Cancelling also finishes the calling activity, so a caller should expect to be
                // closed when the user declines.
                activity.finish();
            }
        });
    }

    /**
     * Only shows a short toast; neither check above calls it.
     */
    public static void showCameraUnavailableToast(Activity activity){
        Toast.makeText(activity, "相机权限尚未开启,此功能无法使用", Toast.LENGTH_SHORT).show();
    }

}

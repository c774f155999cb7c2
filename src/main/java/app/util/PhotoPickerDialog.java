/*
 * Shows a two-item dialog offering to take a photo or pick from the album, then starts
 * PickImageActivity with arguments built from a PickImageOptions. The caller's requestCode is
 * passed through to that start call. Taking a photo first goes through CameraPermissionUtil, which
 * shows its own dialog when the camera cannot be used.
 */
package app.util;

import android.app.Activity;

import com.dravizo.qiaotalk.R;
import com.netease.nim.uikit.common.media.picker.activity.PickImageActivity;
import com.netease.nim.uikit.common.ui.dialog.CustomAlertDialog;
import com.netease.nim.uikit.common.util.storage.StorageType;
import com.netease.nim.uikit.common.util.storage.StorageUtil;
import com.netease.nim.uikit.common.util.string.StringUtil;

/**
 * This class is used to manager all pick photo options dialog
 */
public class PhotoPickerDialog {

  /**
   * PickImageOptions encapsulate the params
   */
  public static class PickImageOptions {
    public int titleResId = R.string.choose;
    public boolean cropEnabled = true;
    public int maxCount = 9;
    public boolean useCustomCrop = false;
    public int cropWidth = 720;
    public int cropHeight = 720;
    /**
     * Evaluated once per options object, so every pick made with the same instance writes to the
     * same temporary jpg path. A new options object gives a fresh file.
     */
    public String outputPath = StorageUtil.getWritePath(StringUtil.get32UUID() + ".jpg", StorageType.TYPE_TEMP);
  }

  /**
   * Show photo picker
   * @param requestCode sended in onActivityResult
   */
  public static void showPhotoPicker(final Activity activity, final int requestCode, final PickImageOptions options) {
    // A null activity returns without showing anything. options must be non-null, because its
    // fields are read when the dialog is built.
    if (activity == null) {
      return;
    }
    CustomAlertDialog alertDialog = new CustomAlertDialog(activity);
    alertDialog.setTitle(options.titleResId);
    alertDialog.addItem(activity.getString(R.string.input_panel_take), new CustomAlertDialog.onSeparateItemClickListener() {
      @Override
      public void onClick() {
        //拍照之前判断是否开启相机权限
        if(CameraPermissionUtil.checkCameraPermission(activity)){
          if (!options.useCustomCrop) {
            // The two items differ in the third argument, 2 here and 1 for the album. The camera
            // also always passes a count of 1, while the album passes maxCount.
            PickImageActivity.start(activity, requestCode, 2, options.outputPath, options.cropEnabled, 1, true, false, 0, 0);
          } else {
            // Custom crop overrides the defaults: built-in cropping is off, a single image is
            // allowed, and cropWidth by cropHeight is passed, which is 720 by 720 unless changed.
            PickImageActivity.start(activity, requestCode, 2, options.outputPath, false, 1, false, true, options.cropWidth, options.cropHeight);
          }
        }
      }
    });
    alertDialog.addItem(activity.getString(R.string.choose_from_photo_album), new CustomAlertDialog.onSeparateItemClickListener() {
      @Override
      public void onClick() {
        if (!options.useCustomCrop) {
          PickImageActivity.start(activity, requestCode, 1, options.outputPath, options.cropEnabled, options.maxCount, true, false, 0, 0);
        } else {
          PickImageActivity.start(activity, requestCode, 1, options.outputPath, false, 1, false, true, options.cropWidth, options.cropHeight);
        }
      }
    });
    alertDialog.show();
  }

}

/*
 * Implements the camera compatibility interface for a device treated as having at most one camera,
 * facing back, through the old android.hardware.Camera API. Every open call ends in Camera.open(),
 * and camera info is fixed rather than queried.
 */
package com.dravizo.qiaotalk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;

import app.util.CameraCompat;

public class CameraProvider implements CameraCompat.CameraApi {

  private final Context context;

  public CameraProvider(Context context) {
    this.context = context;
  }

  @Override public int getCameraCount() {
    // 1 when the system camera feature is present, else 0.
    return hasCameraFeature() ? 1 : 0;
  }

  @Override public Camera openCamera(int cameraId) {
    // cameraId is ignored; Camera.open() opens the first back-facing camera.
    return Camera.open();
  }

  @Override public Camera openDefaultCamera() {
    return Camera.open();
  }

  @Override public boolean hasCameraFacing(int cameraFacing) {
    switch (cameraFacing) {
      case Camera.CameraInfo.CAMERA_FACING_BACK:
        return hasCameraFeature();
      default:
        return false;
    }
  }

  @Override public Camera openCameraFacing(int cameraFacing) {
    switch (cameraFacing) {
      case Camera.CameraInfo.CAMERA_FACING_BACK:
        return Camera.open();
      default:
        return null;
    }
  }

  @Override public void readCameraInfo(int cameraId, CameraCompat.CameraInfoHolder cameraInfo) {
    // Fills fixed values, back facing at 90 degrees, whatever the id.
    cameraInfo.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
    cameraInfo.orientation = 90;
  }

  private boolean hasCameraFeature() {
    return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
  }

}

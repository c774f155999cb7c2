package app.util;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.os.Build;
import android.view.Surface;

import com.dravizo.qiaotalk.CameraProvider;

/**
 * Provides a compatible api to access camera on any API version
 *
 */
public class CameraCompat {

    private final CameraApi api;

    public CameraCompat(Context context) {
        // Camera.open(int) and getNumberOfCameras arrived in API 9; older versions go through
        // CameraProvider.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            api = new CameraApi9();
        } else {
            api = new CameraProvider(context);
        }
    }

    /**
     * Returns the number of cameras.
     */
    public int getCameraCount() {
        return api.getCameraCount();
    }

    /**
     * Opens an instance of camera.
     */
    public Camera openCamera(int camerId) {
        return api.openCamera(camerId);
    }

    /**
     * Opens and instance of default camera.
     */
    public Camera openDefaultCamera() {
        return api.openDefaultCamera();
    }

    /**
     * Opens an instance of front facing camera.
     */
    public Camera openFrontCamera() {
        return api.openCameraFacing(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    /**
     * Opens an instance of back facing camera.
     */
    public Camera openBackCamera() {
        return api.openCameraFacing(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    /**
     * Returns true if a front camera is present.
     */
    public boolean hasFrontCamera() {
        return api.hasCameraFacing(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    /**
     * Returns true if a back camera is present.
     */
    public boolean hasBackCamera() {
        return api.hasCameraFacing(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    /**
     * Reads camera information into the given holder.
     */
    public void readCameraInfo(int cameraId, CameraInfoHolder holder) {
        api.readCameraInfo(cameraId, holder);
    }

    /**
     * Applys proper orientation to a camera.
     */
    public void applyDisplayOrientation(Activity activity, int cameraId, Camera camera) {
        camera.setDisplayOrientation(computeDisplayOrientation(activity, cameraId));
    }

    /**
     * Computes the proper orientation for current device rotation.
     */
    public int computeDisplayOrientation(Activity activity, int cameraId) {
        int rotationDeg = 0;
        // A rotation value outside the four cases leaves rotationDeg at 0.
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_0:
                rotationDeg = 0;
                break;
            case Surface.ROTATION_90:
                rotationDeg = 90;
                break;
            case Surface.ROTATION_180:
                rotationDeg = 180;
                break;
            case Surface.ROTATION_270:
                rotationDeg = 270;
                break;
        }

        // Camera info is read anew on every call rather than cached.
        CameraInfoHolder info = new CameraInfoHolder();
        readCameraInfo(cameraId, info);
        int result;
        // Front cameras add the device rotation and mirror the sum, back cameras subtract it.
        // Example: front at 270 with rotation 0 gives (360 - 270) % 360 = 90; back at 90 with
        // rotation 270 gives (90 - 270 + 360) % 360 = 180.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + rotationDeg) % 360;
            result = (360 - result) % 360;
        } else {
            // Adding 360 keeps the operand non-negative, since Java's % keeps the sign of the
            // dividend.
            result = (info.orientation - rotationDeg + 360) % 360;
        }

        return result;
    }

    public interface CameraApi {

        public int getCameraCount();

        public Camera openCamera(int id);

        public Camera openDefaultCamera();

        public boolean hasCameraFacing(int facing);

        public Camera openCameraFacing(int facing);

        public void readCameraInfo(int cameraId, CameraInfoHolder holder);
    }

    /**
     * Plain holder so callers read facing and orientation without depending on Camera.CameraInfo.
     */
    public static class CameraInfoHolder {
        public int facing;
        public int orientation;
    }
}

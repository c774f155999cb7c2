/*
 * Implements CameraCompat.CameraApi with the android.hardware.Camera calls from API level 9. It
 * finds a camera for a requested facing by scanning the camera ids, and copies a camera's facing
 * and orientation into a CameraCompat.CameraInfoHolder.
 */
package app.util;

import android.annotation.TargetApi;
import android.hardware.Camera;

@TargetApi(9)
public class CameraApi9 implements CameraCompat.CameraApi {

    @Override
    public int getCameraCount() {
        return Camera.getNumberOfCameras();
    }

    @Override
    public Camera openCamera(int id) {
        return Camera.open(id);
    }

    @Override
    public Camera openDefaultCamera() {
        // Id 0 is opened as the default without checking which way that camera faces.
        return Camera.open(0);
    }

    @Override
    public boolean hasCameraFacing(int facingRequested) {
        return (findCameraIdByFacing(facingRequested) != -1);
    }

    @Override
    public Camera openCameraFacing(int facingRequested) {
        return Camera.open(findCameraIdByFacing(facingRequested));
    }

    @Override
    public void readCameraInfo(int cameraId, CameraCompat.CameraInfoHolder holder) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        holder.facing = info.facing;
        holder.orientation = info.orientation;
    }

    /**
     * Returns the first id, counting up from 0, whose facing matches, or -1 when none does; with a
     * back camera at 0 and a front one at 1, asking for front gives 1.
     */
    private int findCameraIdByFacing(int facingRequested) {
        int numberOfCameras = Camera.getNumberOfCameras();
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == facingRequested) {
                return i;
            }
        }
        return -1;
    }

}

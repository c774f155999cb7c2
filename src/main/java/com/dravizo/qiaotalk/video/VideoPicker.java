/*
 * Starts a video capture or pick activity and turns its result into a File for the callback.
 * pickVideo launches it with a request code chosen by the host. The host's onActivityResult must
 * route the returned Intent to onCaptureResult or onAlbumResult, and both end in the same
 * handling.
 */
package com.dravizo.qiaotalk.video;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;

import util.HomeData;

/**
 * 录制或选择一段视频，结果由宿主的 onActivityResult 交回 onCaptureResult / onAlbumResult
 */
public class VideoPicker {

    public interface VideoPickerCallback {
        void onVideoPicked(File file, String path);
    }

    private final Activity activity;
    private final VideoPickerCallback callback;

    public VideoPicker(Activity activity, VideoPickerCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * 有相机应用就录制，否则从相册选择
     */
    public void pickVideo(int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // Falls back to picking any video through ACTION_GET_CONTENT when no app can handle video
        // capture.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            intent = new Intent(Intent.ACTION_GET_CONTENT).setType("video/*");
        }
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "没有可用的视频应用", Toast.LENGTH_SHORT).show();
        }
    }

    public void onAlbumResult(Intent data) {
        onResult(data);
    }

    public void onCaptureResult(Intent data) {
        onResult(data);
    }

    private void onResult(Intent data) {
        // A cancelled or empty result carries no Uri and is ignored without calling back.
        if (data == null || data.getData() == null) {
            return;
        }
        File file = HomeData.getFileFromUri(activity, data.getData());
        // The callback fires only for a file that exists; any other outcome drops the result
        // silently.
        if (file != null && file.exists()) {
            callback.onVideoPicked(file, file.getAbsolutePath());
        }
    }
}

/*
 * Shows one video full screen. start() packs the path and a loop flag into an Intent. onCreate
 * builds a black FrameLayout holding a PLVideoTextureView, with a PLMediaController pinned to the
 * bottom. The lifecycle callbacks then pause, resume and stop playback on that view, and when
 * looping is on the completion listener rewinds and plays again.
 */
package com.dravizo.qiaotalk.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.dravizo.qiaotalk.R;
import com.dravizo.qiaotalk.widget.PLMediaController;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.widget.PLVideoTextureView;

/**
 * 全屏播放一段视频（本地路径或网址），下方是 PLMediaController 进度条
 */
public class PLVideoTextureActivity extends Activity {

    /**
     * Intent extra keys; start() writes them and onCreate reads them, so both sides must use these
     * constants.
     */
    private static final String EXTRA_PATH = "videoPath";
    private static final String EXTRA_LOOP = "loop";

    private PLVideoTextureView videoView;

    /**
     * @param loop 循环播放（自己的视频介绍）
     */
    public static void start(Context context, String path, boolean loop) {
        Intent intent = new Intent(context, PLVideoTextureActivity.class);
        intent.putExtra(EXTRA_PATH, path);
        intent.putExtra(EXTRA_LOOP, loop);
        // Starting an activity from a context that is not an Activity, such as the application
        // context, requires FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra(EXTRA_PATH);
        // Defaults to false, so an Intent built without start() plays the video only once.
        final boolean loop = getIntent().getBooleanExtra(EXTRA_LOOP, false);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(0xff000000);
        // The view is created before the empty-path check. onDestroy still runs after finish(), so
        // it finds a non-null videoView to stop.
        videoView = new PLVideoTextureView(this);
        root.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        PLMediaController controller = new PLMediaController(this, null);
        // The controller's child views come from this layout, inflated directly into the
        // controller.
        LayoutInflater.from(this).inflate(R.layout.view_media_controller, controller);
        root.addView(controller, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setContentView(root);
        // Null and empty paths are both rejected; the activity closes after a short toast and no
        // player call is made.
        if (path == null || path.length() == 0) {
            Toast.makeText(this, "视频地址为空", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        videoView.setVideoPath(path);
        videoView.setMediaController(controller);
        videoView.setOnCompletionListener(new PLOnCompletionListener() {
            @Override
            public void onCompletion() {
                // Without looping, playback simply stays at the end.
                if (loop) {
                    videoView.seekTo(0);
                    videoView.start();
                }
            }
        });
        videoView.start();
        controller.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs on the first resume after onCreate, just after the start() call made there.
        videoView.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoView.stopPlayback();
    }
}

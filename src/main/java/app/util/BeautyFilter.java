/*
 * Keeps an application context between init and release, and reports every frame as not filtered,
 * so callers pass frames on as captured.
 */
package app.util;

import android.content.Context;

import com.netease.nimlib.sdk.avchat.model.AVChatVideoFrame;

/**
 * 视频美颜滤镜。美颜引擎不在本工程里：滤镜只记录是否可用，画面原样交给 SDK。
 */
public class BeautyFilter {

    private Context context;

    public void init(Context context) {
        // Stores the application context, so no activity is held.
        this.context = context.getApplicationContext();
    }

    public void release() {
        context = null;
    }

    /**
     * @return 是否对这一帧做了美颜（引擎不在时为 false）
     */
    public boolean applyFilter(AVChatVideoFrame frame) {
        return false;
    }
}

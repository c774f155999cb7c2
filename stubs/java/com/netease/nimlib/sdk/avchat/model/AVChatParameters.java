// Stand-in for the NetEase NIM SDK (not served; its cloud is out of reach): called members only.
package com.netease.nimlib.sdk.avchat.model;

import java.util.HashMap;
import java.util.Map;

public class AVChatParameters {
    public static final String KEY_VIDEO_FRAME_FILTER = "key_video_frame_filter";

    private final Map<String, Object> values = new HashMap<>();

    public void setBoolean(String key, Boolean value) {
        values.put(key, value);
    }

    public boolean getBoolean(String key) {
        return Boolean.TRUE.equals(values.get(key));
    }

    public boolean containsKey(String key) {
        return values.containsKey(key);
    }
}

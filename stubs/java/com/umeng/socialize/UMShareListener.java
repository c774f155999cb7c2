// Stand-in for Umeng share's UMShareListener (com.umeng.socialize): outcome of a share.
package com.umeng.socialize;

import app.share.SharePlatform;

public interface UMShareListener {
    void onStart(SharePlatform platform);

    void onResult(SharePlatform platform);

    void onError(SharePlatform platform, Throwable t);

    void onCancel(SharePlatform platform);
}

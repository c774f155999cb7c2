/*
 * Thin wrappers over the Umeng share SDK that start or revoke third-party OAuth for a platform and
 * report the outcome to the given listener.
 */
package app.util;

import android.app.Activity;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;

import app.share.SharePlatform;

public class OauthHelper {

    /**
     * The UMShareAPI instance is fetched from the activity on each call.
     */
    public static void verifyOauth(final Activity activity, SharePlatform platform, UMAuthListener authListener) {
        UMShareAPI share = UMShareAPI.get(activity);
        share.doOauthVerify(activity, platform, authListener);
    }

    public static void removeOauth(final Activity activity, SharePlatform platform, UMAuthListener authListener) {
        UMShareAPI share = UMShareAPI.get(activity);
        share.deleteOauth(activity, platform, authListener);
    }
}

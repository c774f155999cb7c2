/*
 * Opens the Umeng share panel for a web link. The link gets a fixed title, description and
 * app-icon thumbnail, and the panel offers five platforms. The listener reports success, error or
 * cancel with a toast naming the platform, using getPlatformName for the label.
 */
package app.util;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.dravizo.qiaotalk.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;

import app.share.SharePlatform;

public class ShareHelper {
    /**
     * The activity is final because the anonymous listener captures it to show toasts.
     */
    public static void share(final Activity activity, String url) {
        com.umeng.socialize.media.UMWeb web = new com.umeng.socialize.media.UMWeb(url);
        web.setTitle("私聊-有情趣的一对一视频交友软件");
        web.setDescription("一键下载，海量美女主播马上约起来！");

        // The thumbnail is built from the app icon drawable resource.
        com.umeng.socialize.media.UMImage image = new com.umeng.socialize.media.UMImage(activity, R.drawable.app_icon);
        web.setThumb(image);

        new ShareAction(activity)
                .withMedia(web)
                .setDisplayList(
                        SharePlatform.QQ, SharePlatform.WEIXIN, SharePlatform.QZONE, SharePlatform.WEIXIN_CIRCLE,
                        SharePlatform.SINA)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SharePlatform share_media) {
                    }

                    @Override
                    public void onResult(SharePlatform platform) {
                        Log.d("plat","platform"+platform);
                        // For example, a WEIXIN result shows "微信好友 分享成功".
                        Toast.makeText(activity,getPlatformName(platform) + " 分享成功",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(SharePlatform platform, Throwable t) {
                        Toast.makeText(activity,getPlatformName(platform) + " 分享失败", Toast.LENGTH_SHORT).show();
                        if(t!=null){
                            // The error message is logged only when a throwable is supplied.
                            Log.d("throw","throw:"+t.getMessage());
                        }
                    }

                    @Override
                    public void onCancel(SharePlatform platform) {
                        Toast.makeText(activity, getPlatformName(platform) + " 分享取消了", Toast.LENGTH_SHORT).show();
                    }
                }).open();
    }

    /**
     * Maps a platform to its display label, e.g. SINA gives "新浪微博". Unlisted platforms fall back
     * to the enum name, and a null platform throws NullPointerException at the switch.
     */
    public static String getPlatformName(SharePlatform platform) {
        switch (platform) {
            case WEIXIN_CIRCLE:
                return "微信朋友圈";
            case WEIXIN:
                return "微信好友";
            case QQ:
                return "QQ";
            case QZONE:
                return "QQ空间";
            case SINA:
                return "新浪微博";
            default:
                return platform.toString();
        }
    }
}

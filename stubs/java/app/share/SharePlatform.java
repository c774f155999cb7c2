// Stand-in for Umeng share's SHARE_MEDIA (com.umeng.socialize.bean): the platforms to sign in with or share to.
package app.share;

public enum SharePlatform {
    /**
     * Only five of SHARE_MEDIA's many platforms.
     */
    QQ, QZONE, WEIXIN, WEIXIN_CIRCLE, SINA
}

/*
 * Looks up a user's avatar URL through the NIM UI kit user info provider.
 */
package app.util;

import android.text.TextUtils;

import com.netease.nim.uikit.NimUIKit;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;

/**
 * 获取指定用户头像的工具类
 */

public class UserAvatarUtil {

    public static String getUserAvatarUrl(String uid){
        String url = "";
        // Missing user info and an empty avatar both give "", so the method never returns null.
        UserInfoProvider.UserInfo userInfo = NimUIKit.getUserInfoProvider().getUserInfo(uid);
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getAvatar())){
            url = userInfo.getAvatar();
        }
        return url;
    }
}

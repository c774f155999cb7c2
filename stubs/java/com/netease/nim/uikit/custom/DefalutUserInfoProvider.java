// Stands in for the NIM UI kit's default user-info provider: names and avatars from NimUserInfoCache.
package com.netease.nim.uikit.custom;

import android.content.Context;
import android.graphics.Bitmap;

import com.netease.nim.uikit.ImageLoaderKit;
import com.netease.nim.uikit.cache.NimUserInfoCache;
import com.netease.nim.uikit.cache.TeamDataCache;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;

public class DefalutUserInfoProvider implements UserInfoProvider {
    /**
     * The context is ignored in this stub, unlike the kit's provider, which keeps it.
     */
    public DefalutUserInfoProvider(Context context) {
    }

    @Override
    public UserInfo getUserInfo(String account) {
        UserInfo user = NimUserInfoCache.getInstance().getUserInfo(account);
        if (user == null) {
            NimUserInfoCache.getInstance().getUserInfoFromRemote(account, null);
        }
        return user;
    }

    @Override
    public int getDefaultIconResId() {
        // This stub returns a fixed system icon; the kit returns its own default avatar drawable.
        return android.R.drawable.sym_def_app_icon;
    }

    @Override
    public Bitmap getTeamIcon(String tid) {
        Team team = TeamDataCache.getInstance().getTeamById(tid);
        return team == null ? null : ImageLoaderKit.getNotificationBitmapFromCache(team.getIcon());
    }

    @Override
    public Bitmap getAvatarForMessageNotifier(String account) {
        UserInfo user = getUserInfo(account);
        return user == null ? null : ImageLoaderKit.getNotificationBitmapFromCache(user.getAvatar());
    }

    @Override
    public String getDisplayNameForMessageNotifier(String account, String sessionId, SessionTypeEnum sessionType) {
        return sessionType == SessionTypeEnum.Team ? TeamDataCache.getInstance().getTeamNick(sessionId, account)
                : NimUserInfoCache.getInstance().getAlias(account);
    }
}

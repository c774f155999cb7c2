// Stands in for the NIM UI kit's entry point: context, account, login, user info and the P2P chat screen.
package com.netease.nim.uikit;

import android.content.Context;

import com.netease.nim.uikit.cache.NimUserInfoCache;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.contact.ContactEventListener;
import com.netease.nim.uikit.custom.DefalutUserInfoProvider;
import com.netease.nim.uikit.session.SessionCustomization;
import com.netease.nim.uikit.session.activity.P2PMessageActivity;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderFactory;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;

public final class NimUIKit {
    private static Context context;
    private static String account;
    private static UserInfoProvider userInfoProvider;
    private static ContactEventListener contactEventListener;
    private static SessionCustomization commonP2PSessionCustomization;

    /**
     * Only the context, screen metrics and default provider and listener are set up in this stub;
     * the kit's own init also starts its data caches, sync observers and image loader.
     */
    public static void init(Context context) {
        NimUIKit.context = context.getApplicationContext();
        ScreenUtil.init(context);
        if (userInfoProvider == null) {
            userInfoProvider = new DefalutUserInfoProvider(context);
        }
        if (contactEventListener == null) {
            contactEventListener = new ContactEventListener() {
                @Override
                public void onItemClick(Context context, String account) {
                    startP2PSession(context, account);
                }

                @Override
                public void onItemLongClick(Context context, String account) {
                }

                @Override
                public void onAvatarClick(Context context, String account) {
                    startP2PSession(context, account);
                }
            };
        }
    }

    public static Context getContext() {
        return context;
    }

    public static String getAccount() {
        return account;
    }

    public static void setAccount(String account) {
        NimUIKit.account = account;
    }

    public static UserInfoProvider getUserInfoProvider() {
        return userInfoProvider;
    }

    public static void setUserInfoProvider(UserInfoProvider provider) {
        userInfoProvider = provider;
    }

    public static ContactEventListener getContactEventListener() {
        return contactEventListener;
    }

    public static void setContactEventListener(ContactEventListener listener) {
        contactEventListener = listener;
    }

    public static SessionCustomization getCommonP2PSessionCustomization() {
        return commonP2PSessionCustomization;
    }

    public static void setCommonP2PSessionCustomization(SessionCustomization customization) {
        commonP2PSessionCustomization = customization;
    }

    public static void registerMsgItemViewHolder(Class<? extends MsgAttachment> attach,
                                                 Class<? extends MsgViewHolderBase> viewHolder) {
        MsgViewHolderFactory.register(attach, viewHolder);
    }

    /** Logs in through the SDK; on success the account becomes the kit's account. */
    public static AbortableFuture<LoginInfo> doLogin(final LoginInfo loginInfo, final RequestCallback<LoginInfo> callback) {
        AbortableFuture<LoginInfo> future = NIMClient.getService(AuthService.class).login(loginInfo);
        future.setCallback(new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo result) {
                setAccount(loginInfo.getAccount());
                // This stub only empties the user-info cache; the kit's own login success also
                // rebuilds its data caches.
                NimUserInfoCache.getInstance().clear();
                callback.onSuccess(result);
            }

            @Override
            public void onFailed(int code) {
                callback.onFailed(code);
            }

            @Override
            public void onException(Throwable exception) {
                callback.onException(exception);
            }
        });
        return future;
    }

    public static void startP2PSession(Context context, String account) {
        P2PMessageActivity.start(context, account);
    }
}

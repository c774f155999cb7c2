/*
 * Application entry point that sets up process-wide services before any activity runs. onCreate
 * configures the OkGo HTTP client with in-memory cookies and a 20-second connect timeout, hands
 * its OkHttp client to Fresco, and starts share SDK setup on a background thread. It then posts
 * for the system config, and only in that request's success or error callback does it initialise
 * the NIM SDK and the chat notifier, so the config can supply the NIM app key. In the main process
 * it then registers observers for incoming calls, for online status (which drives the static
 * loggedIn flag), and for custom notifications, which update the cached user and fan out through
 * the database, EventBus and a local broadcast.
 */
package com.dravizo.qiaotalk;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Process;
import android.support.multidex.MultiDex;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.cookie.store.MemoryCookieStore;
import com.dravizo.qiaotalk.Avchat.AVChatActivity;
import com.dravizo.qiaotalk.Avchat.AVChatState;
import com.dravizo.qiaotalk.Avchat.ChatNotifier;
import com.dravizo.qiaotalk.mvp.bean.NotificationMessage;
import com.dravizo.qiaotalk.mvp.bean.SystemConfig;
import com.dravizo.qiaotalk.mvp.bean.UserInfo;
import com.netease.nim.uikit.ImageLoaderKit;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.cache.NimUserInfoCache;
import com.netease.nim.uikit.cache.TeamDataCache;
import com.netease.nim.uikit.contact.core.query.PinYin;
import com.netease.nim.uikit.custom.DefalutUserInfoProvider;
import com.netease.nim.uikit.session.helper.SessionHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.mixpush.NIMPushClient;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import app.analytics.Events;
import app.analytics.Logger;
import app.api.ApiUrls;
import app.crash.CrashHandler;
import de.greenrobot.event.EventBus;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory;
import com.facebook.drawee.backends.pipeline.Fresco;
import share.ShareSdkHelper;
import umeng.UmengHelper;
import umeng.UmengHelper.UmengChannel;
import app.util.ScreenSize;
import app.util.SignatureVerifier;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainApp extends Application {
    private static final String TAG = MainApp.class.getSimpleName();
    /**
     * Set at the start of onCreate and returned by both getAppContext and getContext; it is null
     * until then.
     */
    public static Context appContext;
    private ChatNotifier chatNotifier;
    /**
     * Written only by the online-status observer: true on LOGINED, false on every other status
     * code.
     */
    public static boolean loggedIn = false;
    /**
     * Connect timeout applied to the OkGo client builder: 20000 ms, i.e. 20 seconds.
     */
    private static final int CONNECT_TIMEOUT_MS = 20000;

    /**
     * MultiDex is installed here, before onCreate, so classes in secondary dex files can be loaded
     * by everything that runs afterwards.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored first because the network callbacks, the notifier and the observers set up below
        // all read it.
        appContext=getApplicationContext();
        OkGo.init(this);
        OkGo okGo = OkGo.getInstance();
        // The timeout is set on the builder before the HTTP client is handed to
        // Fresco below.
        OkGo.getInstance().getOkHttpClientBuilder().connectTimeout(CONNECT_TIMEOUT_MS, TimeUnit.MILLISECONDS);

        okGo.setCookieStore(new MemoryCookieStore());   //这里替换为内存存储,那么 cookie 就不会持久化了,重启就没了

        // The image pipeline downsamples decoded images and runs with its native code disabled.
        Fresco.initialize(this, OkHttpImagePipelineConfigFactory.newBuilder(this, OkGo.getInstance().getOkHttpClient())
                .setDownsampleEnabled(true).experiment().setNativeCodeDisabled(true).build());

        new Thread(){
            @Override
            public void run() {
                super.run();
                // Runs at background priority so share SDK setup does not compete with the startup
                // work on the main thread.
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                initShareSdks();
            }
        }.start();
        // NIM setup waits for this request. On success the config is stored before initNimSdk, so
        // buildSdkOptions can read the NIM app key from it. On error the options carry no app key.
        OkGo.post(ApiUrls.SYSTEM_CONFIG_URL).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                SystemConfig config1 = JSON.parseObject(s,SystemConfig.class);
                // A body that parses to null still initialises NIM and chatNotifier, as the error
                // path does.
                if (config1 != null) {
                    AppState.setSecretaryConfig(config1);
                }
                initNimSdk();
                // chatNotifier is created after initNimSdk has registered the custom notification
                // observer, which is why that observer checks it for null.
                chatNotifier = new ChatNotifier(appContext);
                chatNotifier.init();
                if (config1 != null) {
                    // The secretary account is requested only when a config arrived, since its id
                    // comes from that config.
                    AccountManager.getInstance().requestSecretaryInfo(appContext,config1.getSecretaryID());
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // The error path repeats the success path without the config, so NIM init and
                // notifier setup still happen when offline; the user is then told the network is
                // unavailable.
                initNimSdk();
                chatNotifier = new ChatNotifier(appContext);
                chatNotifier.init();
                Toast.makeText(appContext,"网络连接不可用",Toast.LENGTH_SHORT).show();
            }
        });

        checkStartupPermissions();
    }

    private void checkStartupPermissions() {
        if (SignatureVerifier.isSignatureValid(appContext)) {
        }
    }
    /**
     * 初始分享sdk
     */
    public void initShareSdks() {

        // 在debug模式下使用, release请设置为false(默认), 提高性能.
        Config.DEBUG = true;
        ShareSdkHelper.init(this);
        UmengHelper.setChannel(this, UmengChannel.E_UM_NORMAL);
        UmengHelper.setEnabled(true);
        // 微信 appid appsecret
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        // 新浪微博 appkey appsecret
        PlatformConfig
                .setSinaWeibo(
                        "YOUR_WEIBO_APP_KEY",
                        "YOUR_WEIBO_APP_SECRET",
                        "http://a.app.qq.com/o/simple.jsp?pkgname=com.dravizo.qiaotalk");
        // qq空间 qq互联appkey
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        UMShareAPI.get(this);
    }

    private void initNimSdk() {
        // The context is given to AppState and the DatabaseManager singleton is created before the
        // SDK starts, because the notification handler later writes through DatabaseManager.
        AppState.setAppContext(this);
        DatabaseManager.getInstance();

        NIMPushClient.registerMiPush(this, "SILIAOMIPUSH", "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        // NIMClient.init receives the stored login, or null when there is none, plus options built
        // from whatever system config was stored earlier.
        NIMClient.init(this, buildLoginInfo(), buildSdkOptions());

        // Application.onCreate runs in every process of the app, so the crash handler, pinyin
        // tables, UI kit and observers are set up only in the process whose name equals the
        // package name.
        if (isMainProcess()) {
            CrashHandler.getInstance(this);
            PinYin.init(this);
            PinYin.validate();
            NimUIKit.init(this);
            SessionHelper.init();
            startObserving();
        }
    }

    /**
     * Turns off the SDK's status bar notifications for online messages by passing false to
     * toggleNotification.
     */
    public void disableNotification() {
        boolean enable = false;  //设为false关闭在线消息通知,默认true
        NIMClient.toggleNotification(enable);
    }

    private void startObserving() {
        observeIncomingCalls(true);
    }

    /**
     * enable is applied to the incoming-call and custom-notification observers; the online-status
     * observer is always registered with true.
     */
    private void observeIncomingCalls(boolean enable) {
        AVChatManager.getInstance().observeIncomingCall(new Observer<AVChatData>() {
            @Override
            public void onEvent(AVChatData data) {
                Events.trackIncomingCall();
                Log.e("Extra", "Extra Message->" + data.getExtra());
                // The call state is flagged before the call activity starts, and it is launched
                // with the application context because the call can arrive with no activity open.
                AVChatState.getInstance().setIncomingCall(true);
                AVChatActivity.launchIncomingCall(
                        AppState.getAppContext(),
                        data,
                        0);
            }
        }, enable);
        observeLoginStatus();
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(customNotificationObserver, enable);
    }


    /**
     * 构造登录信息
     */
    private LoginInfo buildLoginInfo() {
        // Auto login needs both an account id and a token. If no user is stored or either value is
        // empty, null is returned and AppState's account is left untouched.
        UserInfo userInfo = AccountManager.getInstance().getUser();
        if (userInfo != null) {
            String accId = userInfo.getAccid();
            String token = userInfo.getToken();
            if (!TextUtils.isEmpty(accId) && !TextUtils.isEmpty(token)) {
                AppState.setAccount(accId);
                return new LoginInfo(accId, token);
            }
        }
        return null;
    }

    /**
     * 登录服务状态观察
     */
    private void observeLoginStatus() {
        Observer<StatusCode> statusCodeObserver = new Observer<StatusCode>() {
            @Override
            public void onEvent(StatusCode statusCode) {
                // Every status other than LOGINED clears the flag, so it reflects only a completed
                // login.
                if (statusCode == StatusCode.LOGINED) {
                    loggedIn = true;
                    Log.i(TAG, "云信自动登录成功");
                } else {
                    loggedIn = false;
                    Log.i(TAG, "云信自动登录失败");
                }
            }
        };

        AuthServiceObserver authServiceObserverRe = NIMClient.getService(AuthServiceObserver.class);
        authServiceObserverRe.observeOnlineStatus(statusCodeObserver, true);
    }

    /**
     * Handles server-pushed custom notifications whose JSON has an "id" naming the event and a
     * "content" object carrying the payload.
     */
    Observer<CustomNotification> customNotificationObserver = new Observer<CustomNotification>() {
        @Override
        public void onEvent(CustomNotification customNotification) {
            String data = customNotification.getContent();
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(data);
                // getString("id") throws JSONException when the key is missing; the catch below
                // then drops the notification after printing the stack trace.
                if (jsonObject != null) {
                    // 后台发送的系统消息， 账号禁用通知
                    if ("onSystem".equals(jsonObject.getString("id"))
                            || "onDisableUser".equals(jsonObject.getString("id"))
                            || "onEnableUser".equals(jsonObject.getString("id"))) {
                        JSONObject content = jsonObject.getJSONObject("content");
                        NotificationMessage message = new NotificationMessage();
                        // The time stamp is taken on the device when the notification arrives, not
                        // sent by the server.
                        message.timemills = Calendar.getInstance().getTimeInMillis();
                        message.title = content.getString("title");
                        message.content = content.getString("content");
                        if (content.has("ext"))
                            message.ext = content.getString("ext");

                        if (!TextUtils.isEmpty(NimUIKit.getAccount())) {
                            message.account = NimUIKit.getAccount();
                        }
                        // insertOrReplace stores the message for the notification list; the
                        // account, when known, ties it to the signed-in user.
                        DatabaseManager.getInstance().getDaoSession().getNotificationMessageDao().insertOrReplace(message);
                        if (chatNotifier != null) {
                            chatNotifier.showNotification(message.title, message.content);
                        }
                        // Subscribers receive the NotificationMessage object itself, after it has
                        // been stored and shown.
                        EventBus.getDefault().post(message);
                    }
                    // 用户信息更新
                    else if ("onUpdateUserInfo".equals(jsonObject.getString("id"))) {
                        // Each key present in content is applied in turn. A key with the wrong
                        // type throws and skips the remaining keys, but the updates already made
                        // stay applied.
                        JSONObject jsonObject1 = jsonObject.getJSONObject("content");
                        if (jsonObject1.has("anchor_balance")) {
                            AccountManager.getInstance().getUser().balance =
                                    jsonObject1.getInt("anchor_balance");
                            EventBus.getDefault().post("update");
                        }
                        // 更新余额
                        if (jsonObject1.has("consumer_balance")) {
                            AccountManager.getInstance().getUser().balance =
                                    jsonObject1.getInt("consumer_balance");
                            EventBus.getDefault().post("amount_no_enough");
                        }
                        // 用户角色更新
                        if (jsonObject1.has("role")) {
                            AccountManager.getInstance().getUser().role =
                                    jsonObject1.getInt("role");
                            // Role changes are announced through a local broadcast rather than
                            // EventBus.
                            Intent regUpdateIntent = new Intent("MY_LOGIN_SUCCESS_LOGIN_OR_LOGOUT");
                            LocalBroadcastManager.getInstance(appContext)
                                    .sendBroadcast(regUpdateIntent);
                        }
                        // 主播介绍更新
                        if (jsonObject1.has("introduce")) {
                            AccountManager.getInstance().getUser().introduce =
                                    jsonObject1.getString("introduce");
                        }
                        // 主播认证
                        if (jsonObject1.has("verifyingAttrs")) {
                            JSONArray jsonArray = jsonObject1.getJSONArray("verifyingAttrs");
                            if (jsonArray != null) {
                                // Copies the array element by element into a new String[];
                                // ["a","b"] gives a two-element array that replaces the previous
                                // one.
                                int length = jsonArray.length();
                                String[] array = new String[length];
                                for (int i = 0; i < length; i++) {
                                    array[i] = jsonArray.getString(i);
                                }
                                AccountManager.getInstance().getUser().verifyingAttrs = array;
                            }
                        }

                        // 头像变更
                        if (jsonObject1.has("avatar")) {
                            AccountManager.getInstance().getUser().avatar =
                                    jsonObject1.getString("avatar");
                            EventBus.getDefault().post("update");
                        }
                        // 昵称变更
                        if (jsonObject1.has("nickname")) {
                            AccountManager.getInstance().getUser().nickname =
                                    jsonObject1.getString("nickname");
                            EventBus.getDefault().post("update");
                        }
                        // 小视频
                        if (jsonObject1.has("smallVideo")) {
                            AccountManager.getInstance().getUser().smallVideo =
                                    jsonObject1.getString("smallVideo");
                        }
                        // 小视频封面
                        if (jsonObject1.has("smallVideoImg")) {
                            AccountManager.getInstance().getUser().smallVideoImg =
                                    jsonObject1.getString("smallVideoImg");
                        }
                    }else if ("onUpdateIMExp".equals(jsonObject.optString("id"))){
                        // The opt calls return defaults for missing values, so an absent exp
                        // becomes 0 and an absent uid becomes an empty string. The update applies
                        // only when uid equals the current user's uid.
                        JSONObject  message =  jsonObject.optJSONObject("content");
                        String uid = message.optString("uid");
                        int exp = message.optInt("exp");
                        if (AppState.getCurrentUser() != null && TextUtils.equals(uid, AppState.getCurrentUser().uid)) {
                            AppState.getCurrentUser().uid = uid ;
                            AppState.getCurrentUser().exp = exp ;
                            Logger.logInfo("experience",uid +":" +exp);
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();

            }
        }
    };

    public boolean isMainProcess() {
        // A null name, when the pid is not found, makes equals return false, so the process counts
        // as not main.
        String processName = getProcessName(this, Process.myPid());
        return getPackageName().equals(processName);
    }

    private String getProcessName(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Linear scan of the running processes for a matching pid; returns null when none matches.
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == pid) {
                return info.processName;
            }
        }
        return null;
    }

    private LoginInfo loadCachedLoginInfo() {
        return null;
    }

    public static Context getAppContext() {
        return appContext;
    }

    private SDKOptions buildSdkOptions() {
        SDKOptions options = new SDKOptions();
        // appKey comes only from the stored system config; when the config request failed it stays
        // unset.
        SystemConfig systemConfig = AppState.getSecretaryConfig();
        if (systemConfig !=null){
            options.appKey = systemConfig.getNimAppKey();
        }
        StatusBarNotificationConfig config = new StatusBarNotificationConfig();
        config.notificationEntrance = WelcomeActivity.class;
        config.notificationSmallIconId = R.drawable.app_icon;

        // 呼吸灯配置
        config.ledARGB = Color.GREEN;
        // The notification LED blinks green, 1000 ms on and 1500 ms off.
        config.ledOnMs = 1000;
        config.ledOffMs = 1500;
        // 通知铃声的uri字符串
        config.notificationSound = "android.resource://com.abcd.caomei/raw/msg";
        // 保存config
        options.statusBarNotificationConfig = config;

        // 配置保存图片，文件，log等数据的目录
        options.sdkStorageRootPath = Environment.getExternalStorageDirectory() + "/" + getPackageName() + "/nim";

        options.preloadAttach = true;
        // 设置缩略图的大小
        options.thumbnailSize = ScreenSize.getWidth(this) / 2;
        options.userInfoProvider = new DefalutUserInfoProvider(this);

        return options;
    }

    /**
     * Serves user info from the NIM cache. On a cache miss getUserInfo returns null and starts a
     * remote fetch, so a later call can find the entry.
     */
    private UserInfoProvider userInfoProvider = new UserInfoProvider() {
        @Override
        public UserInfo getUserInfo(String s) {
            UserInfo userInfo = NimUserInfoCache.getInstance().getUserInfo(s);
            if (userInfo == null) {
                NimUserInfoCache.getInstance().getUserInfoFromRemote(s, null);
            }
            return userInfo;
        }

        @Override
        public int getDefaultIconResId() {
            return R.drawable.default_portait_gray;
        }

        @Override
        public Bitmap getTeamIcon(String teamId) {
            // Uses the team icon from the notification bitmap cache. Otherwise it returns the
            // default portrait if that drawable is a BitmapDrawable, else null.
            Team team = TeamDataCache.getInstance().getTeamById(teamId);
            if (team != null) {
                // 群头像
                Bitmap bitmap = ImageLoaderKit.getNotificationBitmapFromCache(team.getIcon());
                if (bitmap != null) {
                    return bitmap;
                }
            }

            // 默认图
            Drawable drawable = getResources().getDrawable(R.drawable.default_portrait);
            if (drawable instanceof BitmapDrawable) { //如果是 BitmapDrawable
                return ((BitmapDrawable) drawable).getBitmap();
            } else {
                return null;
            }
        }

        @Override
        public Bitmap getAvatarForMessageNotifier(String account) {
            UserInfo user = getUserInfo(account);
            return (user != null) ? ImageLoaderKit.getNotificationBitmapFromCache(user.getAvatar()) : null;
        }

        @Override
        public String getDisplayNameForMessageNotifier(String account, String sessionId,
                                                       SessionTypeEnum sessionType) {
            // P2P sessions use the contact alias. Team sessions prefer the member's team nick and
            // fall back to the alias. An empty result becomes null.
            String nick = null;
            if (sessionType == SessionTypeEnum.P2P) {
                nick = NimUserInfoCache.getInstance().getAlias(account);
            } else if (sessionType == SessionTypeEnum.Team) {
                nick = TeamDataCache.getInstance().getTeamNick(sessionId, account);
                if (TextUtils.isEmpty(nick)) {
                    nick = NimUserInfoCache.getInstance().getAlias(account);
                }
            }
            if (!TextUtils.isEmpty(nick)) {
                return nick;
            }

            return null;
        }
    };

    public static Context getContext() {
        return appContext;
    }
}

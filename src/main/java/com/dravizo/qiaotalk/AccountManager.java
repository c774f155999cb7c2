/*
 * Keeps the signed-in user's profile and session for the whole app behind a lazily created
 * singleton, with a DaoUserStore for persistence and static fields that hold the shared state. The
 * stored user drives several flows: the session check, the NIM login with one automatic retry, the
 * logout sequence, and the user-info request that loads the secretary profile. Logout tears down
 * NIM, the server session and the local prefs. The chat entry points combine the login check, the
 * ban flags and the host role, so only a host and a non-host can call or message each other.
 */
package com.dravizo.qiaotalk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.dravizo.qiaotalk.Avchat.AVChatActivity;
import com.dravizo.qiaotalk.mvp.bean.ApiResponse;
import com.dravizo.qiaotalk.mvp.bean.BankCard;
import com.dravizo.qiaotalk.mvp.bean.UserInfo;
import com.dravizo.qiaotalk.mvp.bean.UserInfo2;
import com.dravizo.qiaotalk.mvp.bean.UserInfoListResponse;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.cache.FriendDataCache;
import com.netease.nim.uikit.cache.NimUserInfoCache;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;

import app.analytics.Events;
import app.analytics.Logger;
import app.api.ApiUrls;
import app.api.AppConfig;
import app.util.AppInfoHelper;
import app.util.FormatUtils;
import app.util.PrefsManager;
import app.util.ToastUtils;
import repository.DaoUserStore;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountManager {
  private static final String TAG = AccountManager.class.getSimpleName();
  /**
   * Created on the first getInstance call; the user, secretary and login fields are static, so
   * their values do not belong to any one instance.
   */
  private static AccountManager instance;

  /**
   * Filled lazily from dataStore by getUser and replaced by saveUser; secretary is only set from
   * requestSecretaryInfo's response.
   */
  private volatile static UserInfo user;
  private volatile static UserInfo2 secretary;

  private BankCard bankCard;
  /**
   * Set only by the NIM login callback in login; hasValidSession and login read MainApp.loggedIn
   * instead.
   */
  private volatile static boolean loggedIn = false;
  private DaoUserStore dataStore = new DaoUserStore();
  /**
   * Counts consecutive failed NIM logins; it is reset to 0 on success, and the second failure
   * stops the retry.
   */
  private static int loginAttempts = 0;

  private AccountManager() {
  }

  /**
   * Synchronized so concurrent first calls still create a single instance.
   */
  public static synchronized AccountManager getInstance() {
    if (instance == null) {
      instance = new AccountManager();
    }
    return instance;
  }

  public boolean isLoggedIn() {
    UserInfo userInfo = getUser();
    if (userInfo == null) {
      return false;
    }
    return hasValidSession(userInfo);
  }

  /**
   * A session counts only when it is non-empty, is not the text "null" in any letter case, and
   * MainApp.loggedIn is set. For example, session "NULL" gives false without the flag being read.
   */
  private boolean hasValidSession(UserInfo userInfo) {
    String session = userInfo.session;
    if (TextUtils.isEmpty(session) || "null".equalsIgnoreCase(session)) {
      Logger.logInfo(TAG, "session已经为空了");
      return false;
    }
    return MainApp.loggedIn;
  }

  /**
   * Keeps the session already held in memory. If the current user has session "abc" and userInfo
   * arrives with "xyz", userInfo.session is overwritten to "abc" before persisting, so a profile
   * refresh does not drop the live session. The passed object becomes the cached user.
   */
  public void saveUser(UserInfo userInfo) {
    String originSession = "";
    if (user != null && !TextUtils.isEmpty(user.session) && !"null".equals(user.session)) {
      originSession = user.session;
    }
    user = userInfo;
    if (!TextUtils.isEmpty(originSession) && !"null".equals(originSession)) {
      user.session = originSession;
    }
    dataStore.saveUser(user);
  }

  public static boolean isLoggedInFlag() {
    return loggedIn;
  }

  /**
   * Does nothing without a stored user, and clears a user that lacks accid or token. Otherwise it
   * starts the gift, price and config or secretary fetches and registers the account with
   * AppState. It then logs into NIM unless MainApp.loggedIn is already set.
   */
  public void login(final Activity activity) {
    // 如果本地有用户信息
    UserInfo u = getUser();
    if (u != null) {
      String accid = u.getAccid();
      String token = u.getToken();
      AccountManager am = AccountManager.getInstance();
      if (!TextUtils.isEmpty(accid) && !TextUtils.isEmpty(token)) {
        AppInfoHelper.fetchGifts();
        AppInfoHelper.fetchPrices();
        // With no secretary config yet, the app config is fetched; the secretary profile is
        // requested only once the config can supply its ID.
        if (AppState.getSecretaryConfig() == null) {
          AppInfoHelper.fetchAppConfig(activity);
        } else {
          if (am.getSecretary() == null) {
            am.requestSecretaryInfo(activity, AppState.getSecretaryConfig().getSecretaryID());
          }
        }
        AppState.setAccount(accid);
        if (!MainApp.loggedIn) {
          NimUIKit.doLogin(new LoginInfo(accid, token), new RequestCallbackWrapper() {
            @Override public void onResult(int i, Object o, Throwable throwable) {
              if (i == 200) {
                loggedIn = true;
                loginAttempts = 0;
                Logger.logInfo(TAG, "登陆成功");
              } else {
                Logger.logInfo(TAG, "登陆失败" + i);
                loggedIn = false;
                // The first failure makes loginAttempts 1, which is below 2, so login runs again.
                // A second failure makes it 2 and shows the busy toast instead; the count resets
                // only on success.
                loginAttempts++;
                if (!loggedIn && loginAttempts < 2) {
                  AccountManager.this.login(activity);
                } else {
                  ToastUtils.showShortToast(MainApp.getAppContext(), "服务器忙!");
                }
              }
            }
          });
        }
      } else {
        am.clearUser();
      }
    }
  }

  /**
   * Returns the cached user, else reads the store; if the store has none, every call reads it
   * again.
   */
  public UserInfo getUser() {
    if (user != null) {
      return user;
    }
    user = dataStore.getUser();
    return user;
  }

  /**
   * Never loads anything itself; returns null until requestSecretaryInfo has succeeded.
   */
  public UserInfo2 getSecretary() {
    if (secretary != null) {
      return secretary;
    }
    return secretary;
  }

  public void clearUser() {
    user = null;
    dataStore.clearUser();
  }

  /**
   * Builds a new BankCard from the user's bankCard field on each call; needs a stored user, since
   * getUser() is dereferenced directly.
   */
  public BankCard getBankCard() {
    bankCard = new BankCard(getUser().bankCard);
    return bankCard;
  }

  public boolean isHost() {
    return getUser() != null && getUser().role == 1;
  }

  /**
   * True when no user is stored, otherwise only when both sex and age are non-zero.
   */
  public boolean isProfileComplete() {
    UserInfo userInfo = getUser();
    return userInfo == null || (userInfo != null && userInfo.getSex() != 0
        && userInfo.getAge() != 0);
  }

  /**
   * Looks for the exact string "smallVideo" in verifyingAttrs; a null or empty array yields false.
   */
  public boolean hasSmallVideoAttr() {
    UserInfo userInfo = AccountManager.getInstance().getUser();
    if (userInfo != null && userInfo.verifyingAttrs != null
        && userInfo.verifyingAttrs.length != 0) {
      boolean hasSmallVideo = false;
      for (String s : userInfo.verifyingAttrs) {
        if ("smallVideo".equals(s)) {
          hasSmallVideo = true;
          break;
        }
      }
      return hasSmallVideo;
    }
    return false;
  }

  /**
   * Session and uid are read before clearUser so the logout request still carries them. NIM is
   * logged out first, and the server call runs asynchronously with its result only logged.
   * Meanwhile the user, account and prefs are cleared at once, and a local broadcast tells
   * listeners that the login state changed.
   */
  public void logout2(final Context context) {
    String sessionId = "";
    String userId = "";
    UserInfo userInfo = AccountManager.getInstance().getUser();
    if (userInfo != null) {
      sessionId = userInfo.session;
      userId = userInfo.uid;
    }
    logoutNim();
    OkGo.<String>post(ApiUrls.LOGOUT_URL)
        .params("session", sessionId)
        .params("id", userId)
        .execute(new StringCallback() {
          @Override public void onSuccess(String s, Call call, Response response) {
            handleResponse(s, call, response);
          }

          public void handleResponse(String s, Call call, Response response) {
            ApiResponse apiResponse = new ApiResponse(s);
            if (apiResponse.code == 0) {
              Logger.logDebug("logout", "success");
            } else {
              Logger.logDebug("logout", "fail");
            }
          }
        });
    AccountManager.getInstance().clearUser();
    AppState.setAccount("");
    // 清空本地化的缓存
    PrefsManager.INSTANCE.clearAll();
    // 通知其它页面
    Intent intent = new Intent("MY_LOGIN_SUCCESS_LOGIN_OR_LOGOUT");
    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
  }

  /**
   * Also resets MainApp.loggedIn, so the next login call performs a fresh NIM login.
   */
  public void logoutNim() {
    NIMClient.getService(AuthService.class).logout();
    // 注销时候设置 false
    MainApp.loggedIn = false;
  }

  /**
   * Posts the JSON body {"ids":[accid],"id":uid,"session":session}, with empty id and session when
   * no user is stored. The request is tagged with context so it can be cancelled by that tag, and
   * the caller's callback gets the raw response.
   */
  public void fetchUserInfo(Context context, final String accid, final StringCallback callback) {
    String sessionId = "";
    String userId = "";
    UserInfo userInfo = AccountManager.getInstance().getUser();
    if (userInfo != null) {
      userId = userInfo.uid;
      sessionId = userInfo.session;
    }
    String url = ApiUrls.READ_USER_INFO_URL;
    JSONArray idArr = new JSONArray();
    idArr.put(accid);
    JSONObject params = new JSONObject();
    try {
      params.put("ids", idArr);
      params.put("id", userId);
      params.put("session", sessionId);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    OkGo.<String>post(url).tag(context).upJson(params).execute(callback);
  }

  /**
   * An empty uid sends nothing. On a response whose code is 0, the first entry of the returned
   * list becomes the cached secretary; empty lists, other codes and parse errors keep the previous
   * value.
   */
  public void requestSecretaryInfo(Context context, String uid) {
    if (!TextUtils.isEmpty(uid)) {
      fetchUserInfo(context, uid, new StringCallback() {

        @Override public void onSuccess(String s, Call call, Response response) {
          handleResponse(s, call, response);
        }

        public void handleResponse(String s, Call call, Response response) {
          if (!TextUtils.isEmpty(s) && !"null".equalsIgnoreCase(s)) {
            try {
              JSONObject jsonObject = new JSONObject(s);
              if (jsonObject != null && jsonObject.getInt("code") == 0) {
                UserInfoListResponse listResponse = new UserInfoListResponse(s);
                if (listResponse != null) {
                  List<UserInfo2> userList = listResponse.list;
                  if (userList != null && userList.size() != 0) {
                    secretary = userList.get(0);
                  }
                }
              }
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        }

        @Override public void onError(Call call, Response response, Exception e) {
          super.onError(call, response, e);
          Logger.logError("requestSecretaryInfo");
        }
      });
    }
  }

  /**
   * Picks one of two fixed account IDs depending on AppConfig.isSiliaoKeyValid.
   */
  public static String getServiceAccount() {
    return !AppConfig.isSiliaoKeyValid ? "20008278" : "10032912";
  }

  public static int getSecretaryIconRes() {
    return R.drawable.mishu_icon;
  }

  /**
   * Opens the login screen when not logged in; otherwise curUser is non-null, because isLoggedIn
   * already required a user. A banned current user is stopped. Then the pair must be exactly one
   * host (role 1) and one non-host, and the target must not be banned, before a video call
   * launches with pushContinue passed through.
   */
  public void startVideoChat(Context context, UserInfo2 userInfo2, boolean pushContinue) {
    if (AccountManager.getInstance().isLoggedIn()) {
      Events.trackClickVideoChat();
      UserInfo curUser = AccountManager.getInstance().getUser();
      if (curUser.disable == 1) {
        Toast.makeText(context, "您的账号已被封,请联系私聊管理员请求解封!", Toast.LENGTH_SHORT).show();
      } else {
        boolean isCurHost = AccountManager.getInstance().isHost();
        boolean isTargetHost = (userInfo2.role == 1) ? true : false;
        if (isCurHost && isTargetHost) {
          Toast.makeText(context, "主播之间不能发消息哦，还是去撩用户好啦", Toast.LENGTH_SHORT).show();
        } else if (!isCurHost && !isTargetHost) {
          Toast.makeText(context, "观众之间不能互发消息哦，还是去撩主播好啦", Toast.LENGTH_SHORT).show();
        } else if (userInfo2.disable == 1) {
          Toast.makeText(context, "该用户已经被封停!", Toast.LENGTH_SHORT).show();
        } else {
          AVChatActivity.launchCall(context, userInfo2, AVChatType.VIDEO.getValue(),
              1, pushContinue);
        }
      }
    } else {
      MyLoginActivity.start(context);
    }
  }

  /**
   * Applies the same checks as startVideoChat, and on success opens a NIM P2P session addressed by
   * the target's accid.
   */
  public void startP2PChat(Context context, UserInfo2 userInfo2) {

    if (AccountManager.getInstance().isLoggedIn()) {
      UserInfo curUser = getInstance().getUser();
      if (curUser.disable == 1) {
        Toast.makeText(context, "您已经被封停!", Toast.LENGTH_SHORT).show();
      } else {
        boolean isCurHost = AccountManager.getInstance().isHost();
        boolean isTargetHost = (userInfo2.role == 1) ? true : false;
        if (isCurHost && isTargetHost) {
          Toast.makeText(context, "主播之间不能发消息哦，还是去撩用户好啦", Toast.LENGTH_SHORT).show();
        } else if (!isCurHost && !isTargetHost) {
          Toast.makeText(context, "观众之间不能互发消息哦，还是去撩主播好啦", Toast.LENGTH_SHORT).show();
        } else if (userInfo2.disable == 1) {
          Toast.makeText(context, "该用户已经被封停!", Toast.LENGTH_SHORT).show();
        } else {
          String nickName = userInfo2.nickname;
          String markName = NimUserInfoCache.getInstance().getAlias(userInfo2.accid);
          if (!TextUtils.isEmpty(markName)) {
            String remName = nickName + "(" + markName + ")";
          }
          NimUIKit.startP2PSession(context, userInfo2.accid);
        }
      }
    } else {
      MyLoginActivity.start(context);
    }
  }

  /**
   * Delegates to the NIM friend cache.
   */
  public boolean isFriend(String accid) {
    return FriendDataCache.getInstance().isMyFriend(accid);
  }

  /**
   * Reads the static user field directly, without getUser's lazy load, so it returns false until
   * the user is in memory; a blank mobile also gives false.
   */
  public boolean hasMobile() {
    if (user == null || FormatUtils.isNullOrBlankString(user.mobile)) {
      return false;
    }
    return true;
  }
}

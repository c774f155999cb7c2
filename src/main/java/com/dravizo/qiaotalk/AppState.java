/*
 * Process-wide static holder for the app context, current account, secretary and app configs,
 * notification config, price and gift lists, location and session count. Setters overwrite and
 * getters return what was last stored, or null until set. setAccount also pushes the account into
 * NimUIKit. fetchGifts reads the session from AccountManager and fills the gift list from the
 * server, and getCurrentUser returns AccountManager's user.
 */
package com.dravizo.qiaotalk;

import android.content.Context;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import app.api.ApiUrls;
import com.dravizo.qiaotalk.mvp.bean.Gift;
import com.dravizo.qiaotalk.mvp.bean.GiftListResponse;
import com.dravizo.qiaotalk.mvp.bean.LabelCount;
import com.dravizo.qiaotalk.mvp.bean.PriceItem;
import com.dravizo.qiaotalk.mvp.bean.QuickTextConfig;
import com.dravizo.qiaotalk.mvp.bean.SystemConfig;
import com.dravizo.qiaotalk.mvp.bean.UserInfo;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class AppState {

  private static Context appContext; //应用程序上下文

  private static String account; //当前登陆用户 ID

  private static SystemConfig secretaryConfig; //当前登陆用户对应的秘书信息

  private static StatusBarNotificationConfig notificationConfig;

  private static List<PriceItem> friendList;

  private static List<Gift> giftList;

  private static double[] coordinates = new double[2]; //0:longtitude,1:latitude

  private static int sessionCount;

  public static QuickTextConfig appConfig;

  public static LabelCount currentUser;

  private static boolean loginFlag = false;

  public static void clearAccount() {
    AppState.account = null;
  }

  public static String getAccount() {
    return account;
  }

  /**
   * Keeps NimUIKit's account in step with this field; AccountManager passes the accid on login and
   * "" on logout.
   */
  public static void setAccount(String account) {
    AppState.account = account;
    NimUIKit.setAccount(AppState.account);//设置用户id
  }

  public static void setNotificationConfig(StatusBarNotificationConfig statusBarNotificationConfig) {
    AppState.notificationConfig = statusBarNotificationConfig;
  }

  public static StatusBarNotificationConfig getNotificationConfig() {
    return notificationConfig;
  }

  public static Context getAppContext() {
    return AppState.appContext;
  }

  /**
   * Stores the application context rather than the one passed, so an activity passed in is not
   * retained.
   */
  public static void setAppContext(Context ctxt) {
    AppState.appContext = ctxt.getApplicationContext();
  }

  public static void setFriendList(List<PriceItem> list) {
    friendList = list;
  }

  public static List<PriceItem> getFriendList() {
    return friendList;
  }

  public static void setGiftList(List<Gift> list) {
    giftList = list;
  }

  public static List<Gift> getGiftList() {
    return giftList;
  }

  /**
   * Runs only with a stored user and posts its uid and session. When the response code is 0 and
   * gifts are present, it replaces the gift list; otherwise the old list stays.
   */
  private static void fetchGifts() {
    String sessionId = "";
    String userId = "";
    UserInfo userInfo = AccountManager.getInstance().getUser();
    if (userInfo != null) {
      userId = userInfo.uid;
      sessionId = userInfo.session;
      Map<String, String> map = new HashMap<>();
      map.put("id", userId);
      map.put("session", sessionId);
      OkGo.<String>post(ApiUrls.GIFTS_URL).params(map).execute(new StringCallback() {
        @Override public void onSuccess(String s, Call call, Response response) {
          handleGifts(s, call, response);
        }

        public void handleGifts(String s, Call call, Response response) {
          GiftListResponse listResponse = new GiftListResponse(s);
          if (listResponse != null && listResponse.code == 0
              && listResponse.gifts != null) {
            setGiftList(listResponse.gifts);
          }
        }
      });
    }
  }

  /**
   * 保存用户当前地理位置信息
   *
   * @param longtitude 经度
   * @param latitude 维度
   */
  public static void setCoordinates(double longtitude, double latitude) {
    // Index 0 holds longitude and index 1 latitude.
    coordinates[0] = longtitude;
    coordinates[1] = latitude;
  }

  /**
   * 当前地理位置信息
   */
  public double[] getCoordinates() {
    // Returns the stored array itself, so writes through it change the saved position.
    return coordinates;
  }

  public static void setSecretaryConfig(SystemConfig secretaryConfig) {
    AppState.secretaryConfig = secretaryConfig;
  }

  public static SystemConfig getSecretaryConfig() {
    return secretaryConfig;
  }

  public static void setSessionCount(int _count) {
    sessionCount = _count;
  }

  public static int getSessionCount() {
    return sessionCount;
  }

  public static void setAppConfig(QuickTextConfig appConfig) {
    AppState.appConfig = appConfig;
  }

  public static QuickTextConfig getAppConfig() {
    return AppState.appConfig;
  }

  public static void setCurrentUser(LabelCount currentUser) {
    AppState.currentUser = currentUser;
  }

  /**
   * Returns AccountManager's lazily loaded user.
   */
  public static UserInfo getCurrentUser() {
    return AccountManager.getInstance().getUser();
  }
}

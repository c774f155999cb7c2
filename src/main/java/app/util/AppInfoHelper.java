/*
 * Static helpers that fetch server data into AppState and look up device and package details. The
 * network methods post through OkGo, and AppState is written only from their success callbacks,
 * and only when the parsed result is present; gifts and prices also need a code of 0. fetchGifts
 * and fetchPrices send the signed-in user's uid and session, and they return at once when no user
 * is signed in. getDeviceId keeps its answer in a static field shared by all callers, so its
 * fallback chain runs only until a non-empty value is cached. getDeviceUid delegates to
 * getDeviceId.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.api.ApiUrls;
import app.api2.AppApi;
import callback.HttpCallback;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.dravizo.qiaotalk.AccountManager;
import com.dravizo.qiaotalk.AppState;
import com.dravizo.qiaotalk.mvp.bean.Gift;
import com.dravizo.qiaotalk.mvp.bean.GiftListResponse;
import com.dravizo.qiaotalk.mvp.bean.PriceItem;
import com.dravizo.qiaotalk.mvp.bean.PriceListResponse;
import com.dravizo.qiaotalk.mvp.bean.QuickTextConfig;
import com.dravizo.qiaotalk.mvp.bean.SystemConfig;
import com.dravizo.qiaotalk.mvp.bean.UserInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Response;

public class AppInfoHelper {
    /**
     * Process-wide cache for getDeviceId. An empty or null value means it is not resolved yet;
     * once a non-empty value is stored, it is returned on every later call without querying the
     * system again.
     */
    private static String deviceId = "";

    /**
     * Posts with no parameters. On success it stores the parsed SystemConfig in AppState, then
     * asks AccountManager to load the secretary by the id in that config, passing the activity
     * along.
     */
    public static void fetchAppConfig(final Activity context) {
        OkGo.<String>post(ApiUrls.SYSTEM_CONFIG_URL).execute(new StringCallback() {

            @Override
            public void onSuccess(String s, Call call, Response response) {
                SystemConfig systemConfig = JSON.parseObject(s, SystemConfig.class);
                // The null check keeps an empty parse result away from both AppState and the
                // secretary lookup.
                if (systemConfig != null) {
                    AppState.setSecretaryConfig(systemConfig);
                    AccountManager.getInstance().requestSecretaryInfo(context, systemConfig.getSecretaryID());
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Errors only reach the default callback handling, so the previously stored config
                // stays in place.
                super.onError(call, response, e);
            }
        });
    }

    /**
     * Reads a string entry from this app's own manifest meta-data. It returns null for a null
     * context or name, for absent meta-data, for a missing or non-string key, or when the package
     * lookup fails.
     */
    public static String getMetaDataString(Context ctx, String name) {
        if (ctx == null || name == null) return null;

        try {
            ApplicationInfo ai = ctx.getPackageManager().getApplicationInfo(
                    ctx.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai != null ? ai.metaData : null;
            return bundle == null ? null : bundle.getString(name);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return null;
    }


    /**
     * Sends uid and session as form parameters. When the response has code 0 and a non-null list,
     * that list replaces the gift list in AppState; any other outcome keeps the previous list.
     */
    public static void fetchGifts() {
        UserInfo user = AccountManager.getInstance().getUser();
        if (user == null) return;
        Map<String, String> params = new HashMap<>();
        params.put("id", user.uid);
        params.put("session", user.session);
        OkGo.<String>post(ApiUrls.GIFTS_URL).params(params).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                GiftListResponse response1 = new GiftListResponse(s);
                if (response1 != null && response1.code == 0) {
                    List<Gift> giftList = response1.gifts;
                    if (giftList != null) {
                        AppState.setGiftList(giftList);
                    }
                }
            }
        });
    }

    /**
     * Follows the same flow as fetchGifts against the price-list URL; the resulting price items
     * are passed to AppState.setFriendList.
     */
    public static void fetchPrices() {
        UserInfo user = AccountManager.getInstance().getUser();
        if (user == null) return;
        Map<String, String> params = new HashMap<>();
        params.put("id", user.uid);
        params.put("session", user.session);
        OkGo.<String>post(ApiUrls.PRICE_LIST_URL).params(params).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                PriceListResponse response1 = new PriceListResponse(s);
                if (response1 != null && response1.code == 0) {

                    List<PriceItem> priceList = response1.prices;
                    if (priceList != null) {
                        AppState.setFriendList(priceList);
                    }
                }
            }
        });

    }

    /**
     * Fallback order: device id, subscriber id, android_id, then the persisted DEVICE_ID, then a
     * new random UUID that is persisted. A telephony lookup that throws, for example for a missing
     * permission, is skipped; any other exception stops the chain and the next call tries again.
     */
    public static String getDeviceId(Context context) {
        String deviceId;
        // A cached non-empty value skips the whole lookup chain.
        if (!TextUtils.isEmpty(AppInfoHelper.deviceId)) {
            return AppInfoHelper.deviceId;
        } else {
            // context must be non-null, since this call sits outside every try block.
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(
                    Context.TELEPHONY_SERVICE);
            try {
                try {
                    deviceId = tm.getDeviceId();
                } catch (Exception e) {
                    deviceId = null;
                }
                // Each step writes its result into the cache, even when that result is null,
                // before testing it. If a later step throws, the cache holds whatever was last
                // tried.
                AppInfoHelper.deviceId = deviceId;
                if (TextUtils.isEmpty(deviceId)) {
                    try {
                        deviceId = tm.getSubscriberId();
                    } catch (Exception e) {
                        deviceId = null;
                    }
                    AppInfoHelper.deviceId = deviceId;
                    if (TextUtils.isEmpty(deviceId)) {
                        deviceId = Settings.System.getString(context.getContentResolver(),
                                "android_id");
                        AppInfoHelper.deviceId = deviceId;
                        if (TextUtils.isEmpty(deviceId)) {
                            // A value persisted by an earlier run keeps the id stable when neither
                            // telephony nor android_id yields anything.
                            deviceId = PrefsManager.INSTANCE.getDefaultStore().get("DEVICE_ID", "");
                            if (TextUtils.isEmpty(deviceId)) {
                                // UUID.toString gives the 36-character hyphenated form; it is
                                // saved under DEVICE_ID so later runs reuse it instead of
                                // generating a new one.
                                deviceId = UUID.randomUUID() + "";
                                AppInfoHelper.deviceId = deviceId;
                                PrefsManager.INSTANCE.getDefaultStore().put("DEVICE_ID",
                                        AppInfoHelper.deviceId);
                            } else {
                                AppInfoHelper.deviceId = deviceId;
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // The result is read back from the cache, so the caller gets exactly what the chain
            // reached, possibly null after an interrupted run.
            deviceId = AppInfoHelper.deviceId;
        }
        return deviceId;
    }

    /**
     * Precondition: the package lookup must succeed, because a null PackageInfo from
     * getPackageInfo2 is dereferenced here.
     */
    public static int getVersionCode(Context context) {//获取版本号(内部识别号)
        return getPackageInfo2(context).versionCode;
    }

    /**
     * Looks up this app's own PackageInfo; on any exception it prints the stack trace and returns
     * null.
     */
    private static PackageInfo getPackageInfo2(Context context) {
        PackageInfo pi = null;
        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pi;
    }


    /**
     * Shares getDeviceId's cache and fallback chain, so both methods return the same value.
     */
    public static String getDeviceUid(Context context) {
        return getDeviceId(context);
    }

    /**
     * Loads the quick-text config through AppApi. It is stored in AppState only when the callback
     * code is 200, the body is non-empty and it parses to a non-null object; failures leave the
     * previous config in place.
     */
    public static void fetchConfig(Context context){
        AppApi.fetchTextConfig(context, new HttpCallback() {
            @Override
            public void success(int i, String s, Response response) {
                if(!TextUtils.isEmpty(s) && i == 200) {
                    QuickTextConfig config = JSON.parseObject(s, QuickTextConfig.class);
                    if(config != null){
                        AppState.setAppConfig(config);
                    }
                }
            }

            @Override
            public void fail(int i, String s, Exception e, Response response) {

            }
        });
    }
}

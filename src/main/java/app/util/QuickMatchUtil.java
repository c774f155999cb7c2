/*
 * Supplies random quick-match text and tracks how many quick matches the signed-in user has made
 * today. fetchQuickMatch serves text from a cached config and fetches the config only when the
 * cache is empty or has no entries. It answers through the callback, with an empty string on any
 * failure. The daily count lives in the default preference store under a key made of a prefix, the
 * user's uid and today's date, so it starts from zero for each day and each user.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dravizo.qiaotalk.AccountManager;
import com.dravizo.qiaotalk.AppState;
import com.dravizo.qiaotalk.mvp.bean.QuickTextConfig;

import java.util.Random;

import app.api2.AppApi;
import callback.HttpCallback;
import okhttp3.Response;

public class QuickMatchUtil {

    /**
     * The shared cache of the last parsed config. It is volatile so that a value written on the
     * callback's thread is seen by later callers.
     */
    private static volatile QuickTextConfig temp;

    private static final String keyPrefix = "QUICK_MATCH_TIMES_";

    /**
     * 随机获取一条快速匹配文案，缓存中没有时从服务端获取
     * @param callback 回调接口
     */
    public synchronized static void fetchQuickMatch(Context context,final QuickMatchCallback callback){

        // A cached config with no entries falls through to a new request instead of returning
        // empty text.
        if (temp != null){
            String match = pickRandomMatch(temp);
            if (!TextUtils.isEmpty(match)){
                callback.onResult(match);
                return;
            }
        }

        // The request completes asynchronously, so the synchronized lock covers only the cache
        // check and the issuing of the call. Two quick calls on an empty cache each send a
        // request.
        AppApi.fetchTextConfig(context, new HttpCallback() {
            @Override
            public void success(int code, String s, Response response) {
                // Anything other than a 200 with a body answers "", and the cache keeps its
                // previous value.
                if (code == 200 && !TextUtils.isEmpty(s)){
                    temp = JSON.parseObject(s, QuickTextConfig.class);
                    String match = pickRandomMatch(temp);
                    callback.onResult(match);
                }else {
                    callback.onResult("");
                }
            }

            @Override
            public void fail(int code, String s, Exception e, Response response) {
                callback.onResult("");
            }
        });
    }

    private static String pickRandomMatch(QuickTextConfig tempMatchResult){
        if (tempMatchResult == null || tempMatchResult.getQuick_match() == null || tempMatchResult.getQuick_match().size() == 0){
            return "";
        }
        // nextInt(size) gives 0 to size-1, so any entry can be picked; for three entries the index
        // is 0, 1 or 2.
        int index = new Random().nextInt(tempMatchResult.getQuick_match().size());
        return tempMatchResult.getQuick_match().get(index);
    }

    /**
     * 当天快速匹配次数是否已超过上限(默认6次)
     */
    public static boolean isQuickMatchLimitExceeded(Context context){
        boolean result = false;
        // The default limit is 6, replaced by the count from AppState's secretary config when that
        // config is present.
        int quickMatchCount = 6;
        if (AppState.getSecretaryConfig() != null){
            quickMatchCount = AppState.getSecretaryConfig().getQuickMatchCount();
        }
        if (AccountManager.getInstance().isLoggedIn()){
            int times = PrefsManager.INSTANCE.getDefaultStore().getInt(keyPrefix + AccountManager.getInstance().getUser().uid + "_" + DateUtil.getToday(),0);
            // Only a count strictly above the limit returns true. With a limit of 6, counts 0 to 6
            // give false and 7 gives true. Signed-out users always get false.
            if (times > 0 && times < quickMatchCount) {
                result = false;
            }else if (times > quickMatchCount){
                result = true;
            }
        }
        return result;
    }

    /**
     * 增加当天的快速匹配次数
     */
    public static void incrementQuickMatchCount(Context context){
        if (AccountManager.getInstance().isLoggedIn()){
            // Reads today's count, adds one and writes it back under the same key; signed-out
            // users are not counted.
            int times = PrefsManager.INSTANCE.getDefaultStore().getInt(keyPrefix + AccountManager.getInstance().getUser().uid + "_" + DateUtil.getToday(),0) + 1;
            PrefsManager.INSTANCE.getDefaultStore().putInt(keyPrefix + AccountManager.getInstance().getUser().uid + "_" + DateUtil.getToday(),times);
        }
    }

    public interface QuickMatchCallback{
        void onResult(String content);
    }


}

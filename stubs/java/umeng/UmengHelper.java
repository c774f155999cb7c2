// Stand-in for Umeng analytics' MobclickAgent (com.umeng.analytics): events and errors go nowhere; nothing the app reads changes.
package umeng;

import android.content.Context;

import java.util.Map;

public class UmengHelper {

    public enum UmengChannel {
        E_UM_NORMAL
    }

    public static void setChannel(Context context, UmengChannel channel) {
    }

    public static void setEnabled(boolean enabled) {
    }

    public static void onEvent(Context context, String event) {
    }

    public static void onEventWithParams(Context context, String event, Map map) {
    }

    public static void onScreen(Context context, String screen) {
    }

    public static void reportError(Context context, Throwable throwable) {
    }
}

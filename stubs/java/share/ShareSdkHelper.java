// Stand-in for the Umeng share SDK's start-up (com.umeng.socialize): nothing to start, no platform app is reachable.
package share;

import android.content.Context;

public class ShareSdkHelper {

    public static void init(Context context) {
    }
}

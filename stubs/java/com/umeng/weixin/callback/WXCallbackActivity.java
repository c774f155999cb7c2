// Stand-in for Umeng share's WXCallbackActivity (com.umeng.weixin.callback): the WeChat sign-in/share callback screen; it closes at once.
package com.umeng.weixin.callback;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No WeChat client is on this device, so there is no result to hand on.
        finish();
    }
}

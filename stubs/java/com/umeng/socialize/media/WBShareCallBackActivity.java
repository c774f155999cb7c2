// Stand-in for Umeng share's WBShareCallBackActivity (com.umeng.socialize.media): the Weibo share callback screen; it closes on the response.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity implements IWeiboHandler$Response {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No Weibo client is on this device, so no response will come.
        finish();
    }

    @Override
    public void handleResponse(weibo.BaseResponse response) {
        finish();
    }
}

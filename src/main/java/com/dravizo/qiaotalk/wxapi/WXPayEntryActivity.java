/*
 * Receives WeChat payment results. The activity shows a result layout and hands its launching
 * intent, and any later intent delivered to the existing instance, to the WeChat API, which calls
 * back onResp. A matching response records the charge result with ChargeActivity's shared amount
 * and shows the error code in a dialog.
 */
package com.dravizo.qiaotalk.wxapi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;

import app.analytics.Events;

import com.dravizo.qiaotalk.R;
import com.dravizo.qiaotalk.module.mine.ChargeActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private static final String logTag = "MicroMsg.SDKSample.WXPayEntryActivity";

    private IWXAPI wxApi;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result);

        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stored so later getIntent calls see the newest intent, not the one that first created
		// the activity.
		setIntent(intent);
        wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	/**
	 * Only responses whose type is 5 are tracked and shown; any other type is ignored silently.
	 */
	@Override
	public void onResp(BaseResp resp) {
        //截取支付码
		if (resp.getType() == 5) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.app_name);

            // The error code is turned into text once and used for both the tracking event and the
            // dialog message.
            String str = String.valueOf(resp.errCode);
            Events.trackChargeResult("WX", ChargeActivity.chargeAmount, str + "");
			builder.setMessage(getString(R.string.pay_result_callback_msg, str));
			builder.show();
		}
	}
}

package com.dravizo.qiaotalk.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

/**
 * WXEntryActivity作为微信登录、分享回调注册，不做任何逻辑处理
 */

public class WXEntryActivity extends WXCallbackActivity {

}

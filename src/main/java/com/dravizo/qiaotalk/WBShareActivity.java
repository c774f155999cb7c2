/*
 * Umeng's Weibo share callback activity, placed under the app's package with no added behaviour.
 */
package com.dravizo.qiaotalk;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}

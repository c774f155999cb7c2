package com.dravizo.qiaotalk.base;

/**
 * Base of MyLoginActivity: the same contract as ABaseActivity.
 */
public class ButterKnifeBaseActivity extends ABaseActivity {
}

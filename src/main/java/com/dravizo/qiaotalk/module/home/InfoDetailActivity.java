/*
 * Activity that only shows the info detail layout; it reads no intent data and registers no
 * listeners.
 */
package com.dravizo.qiaotalk.module.home;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.dravizo.qiaotalk.R;
import com.dravizo.qiaotalk.base.ABaseActivity;

public class InfoDetailActivity extends ABaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_detail);
    }
}

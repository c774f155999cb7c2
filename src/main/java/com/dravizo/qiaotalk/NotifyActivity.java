/*
 * Notification screen. start opens it from a caller's context, and onCreate inflates the layout
 * before initViews looks up and titles the title bar.
 */
package com.dravizo.qiaotalk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.dravizo.qiaotalk.base.ABaseActivity;
import com.dravizo.qiaotalk.widget.TitleBar;

/**
 * 通知
 */
public class NotifyActivity extends ABaseActivity {

    private TitleBar titleBar;

    /**
     * No extras are passed; the screen takes nothing from the caller.
     */
    public static void start(Context context) {
        Intent i = new Intent(context, NotifyActivity.class);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notify_activity);
        initViews();
    }

    private void initViews() {
        // This runs after setContentView, since findViewById can find the title bar only once the
        // layout is inflated.
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.initTitle(true, "通知", false, 0);
    }
}

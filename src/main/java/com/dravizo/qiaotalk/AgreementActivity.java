/*
 * Displays the agreement page in a WebView and, when opened without a "from" extra, lets the user
 * confirm and move on to identification. onCreate binds views, sets the title, starts loading the
 * URL and then decides whether the submit row is shown. onDestroy tears the WebView down.
 */
package com.dravizo.qiaotalk;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.api.ApiUrls;

import com.dravizo.qiaotalk.base.ABaseActivity;
import com.dravizo.qiaotalk.fragment.IdentificationActivity;
import com.dravizo.qiaotalk.widget.TitleBar;

public class AgreementActivity extends ABaseActivity implements View.OnClickListener {

    @BindView(R.id.activity_agreement_webview)
    WebView mWebView;

    @BindView(R.id.activity_agreement_summit)
    RelativeLayout activityAgreementSummit;

    @BindView(R.id.title_bar)
    TitleBar titleBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        this.unbinder = ButterKnife.bind(this);
        initView();
        loadAgreement();
        dealwithFrom();
    }

    private void initView() {
        this.titleBar.initTitle(true, "协议", false, 0);
    }

    private void loadAgreement() {
        this.mWebView.loadUrl(ApiUrls.ANCHOR_AGREEMENT_URL);
    }

    /**
     * An empty or missing "from" extra means the normal flow: the submit row stays visible and
     * gets this activity as its click listener. Any non-empty value hides the row with visibility
     * 8 (View.GONE), so the page can only be read.
     */
    private void dealwithFrom() {
        String from = getIntent().getStringExtra("from");
        if (!TextUtils.isEmpty(from)) {
            this.activityAgreementSummit.setVisibility(8);
        } else {
            this.activityAgreementSummit.setOnClickListener(this);
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        switch (v.getId()) {
            // Finishing after starting identification takes the agreement screen off the back
            // stack, so pressing back does not return to it.
            case R.id.activity_agreement_summit:
                Intent intent = new Intent(this, IdentificationActivity.class);
                startActivity(intent);
                finish();
                return;
            default:
                return;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseWebView();
    }

    /**
     * Clears history and cache, loads a blank page, detaches child views and destroys the WebView,
     * then nulls the field so a repeat call does nothing. Any exception is printed rather than
     * thrown, so it does not escape onDestroy.
     */
    public void releaseWebView() {
        try {
            if (this.mWebView != null) {
                this.mWebView.clearHistory();
                this.mWebView.clearCache(true);
                this.mWebView.loadUrl("about:blank");
                this.mWebView.removeAllViews();
                this.mWebView.destroy();
                this.mWebView = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}

/*
 * Shows an agreement page in a WebView; when the user taps the submit button, it opens
 * IdentificationActivity and closes itself. onCreate binds the views, sets the title, wires the
 * button and loads ApiUrls.ANCHOR_AGREEMENT_URL. onDestroy tears the WebView down through
 * clearWebView.
 */
package com.dravizo.qiaotalk.module;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dravizo.qiaotalk.R;
import com.dravizo.qiaotalk.base.ABaseActivity;
import com.dravizo.qiaotalk.fragment.IdentificationActivity;
import com.dravizo.qiaotalk.widget.TitleBar;

import app.api.ApiUrls;

public class ProtocolActivity extends ABaseActivity implements View.OnClickListener {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.activity_agreement_webview)
    WebView mWebView;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        unbinder = ButterKnife.bind(this);
        titleBar.initTitle(true,"协议",false,0);
        findViewById(R.id.activity_agreement_summit).setOnClickListener(this);
        loadAgreement();
    }
    private void loadAgreement() {
        mWebView.loadUrl(ApiUrls.ANCHOR_AGREEMENT_URL);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_agreement_summit://提交认证
                startActivity(new Intent(ProtocolActivity.this, IdentificationActivity.class));
                // Finishing removes this screen from the back stack, so going back from
                // identification does not return here.
                finish();
                break;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        clearWebView();
    }

    /**
     * Clears history and cache, loads a blank page, detaches child views and destroys the WebView;
     * nulling mWebView makes repeat calls do nothing, and any exception is only logged.
     */
    public void clearWebView() {
        if (mWebView != null) {
            try {
                mWebView.clearHistory();
                mWebView.clearCache(true);
                mWebView.loadUrl("about:blank");
                mWebView.removeAllViews();
                mWebView.destroy();
                mWebView = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

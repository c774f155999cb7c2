/*
 * Shows the web page passed in the "link" intent extra inside a WebView under a title bar.
 * onCreate finds the views, gives the title bar an empty title and calls loadPage. loadPage
 * installs the WebViewClient, applies the settings and registers the activity as a JavaScript
 * interface before loading the url. Once a page finishes loading, its title replaces the bar's
 * title.
 */
package com.dravizo.qiaotalk.module.home;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dravizo.qiaotalk.R;
import com.dravizo.qiaotalk.base.ABaseActivity;
import com.dravizo.qiaotalk.widget.TitleBar;

public class WebViewActivity extends ABaseActivity {

	private WebView webView;
	private String url;
	private TitleBar titleBar;
	private static final String JS_INTERFACE_NAME = "jsinterface";

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_activity);
		webView = (WebView) findViewById(R.id.webView);
		titleBar = (TitleBar) findViewById(R.id.title_bar);
		this.titleBar.initTitle(true, "", false, 0);
		this.url = getIntent().getStringExtra("link");
		loadPage();
	}

	@SuppressLint("JavascriptInterface")
	private void loadPage() {
		if (webView != null) {
			webView.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					// Runs after every page load, including links followed inside the view, so the
					// bar always shows the current page's title.
					titleBar.setTitle(view.getTitle());
				}

				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					super.onPageStarted(view, url, favicon);
				}

				@Override
				public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
					// A certificate error cancels that load instead of continuing.
					handler.cancel();
				}

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Loading the url here and returning true keeps followed links inside this
					// WebView instead of handing them to another app.
					view.loadUrl(url);
					return true;
				}
			});
			// Settings are applied before loadUrl, so the first page already has JavaScript, DOM
			// storage and the no-cache mode.
			configureSettings();
			// The activity is exposed to page scripts under JS_INTERFACE_NAME only on API 17 and
			// above.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				webView.addJavascriptInterface(this, JS_INTERFACE_NAME);
			}
			webView.loadUrl(url);
		}
	}

	private void configureSettings() {
		WebSettings settings = webView.getSettings();
		//如果访问的页面中有Javascript，则webview必须设置支持Javascript
		settings.setJavaScriptEnabled(true);
		//允许js弹出窗口
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		//允许加载网络图片
		settings.setBlockNetworkImage(false);
		//允许网络加载
		settings.setBlockNetworkLoads(false);
		//启用DOM存储
		settings.setDomStorageEnabled(true);
		//缩放至屏幕大小
		settings.setLoadWithOverviewMode(true);
		//允许访问文件
		webView.getSettings().setAllowFileAccess(true);
		//不使用缓存，只从网络获取数据
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		//支持文件读取
		settings.setAllowFileAccess(true);
		//支持数据库
		settings.setDatabaseEnabled(true);
	}
}

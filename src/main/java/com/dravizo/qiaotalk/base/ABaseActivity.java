/*
 * onCreate keeps this activity as mContext. onDestroy cancels the OkGo requests tagged with
 * getTag, then unbinds the ButterKnife views, and only then calls super. Subclasses set unbinder
 * after they bind their views; swipeBackEnable is only stored here.
 */
package com.dravizo.qiaotalk.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import butterknife.Unbinder;

import com.dravizo.qiaotalk.AccountManager;
import com.lzy.okgo.OkGo;

/**
 * Base of the app's screens: holds the ButterKnife unbinder and releases it in onDestroy, and tags
 * the screen's requests with getTag() so they are cancelled when the screen goes away.
 */
public class ABaseActivity extends AppCompatActivity {

    protected Unbinder unbinder;
    protected Activity mContext;
    protected boolean swipeBackEnable = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    /**
     * The request tag of this screen instance.
     */
    public String getTag() {
        // Class name, "@" and the hash code in hex, so two open instances of the same screen
        // normally get different tags.
        return getClass().getName() + "@" + Integer.toHexString(hashCode());
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void setSwipeBackEnable(boolean enable) {
        swipeBackEnable = enable;
    }

    public void doLogOutNim() {
        AccountManager.getInstance().logoutNim();
    }

    @Override
    protected void onDestroy() {
        OkGo.getInstance().cancelTag(getTag());
        // The null check allows screens that never bind views, and clearing the field makes unbind
        // run only once.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroy();
    }
}

/*
 * Drives the settings screen: it binds its rows, restores the push-mute switch from the default
 * PrefsManager store, and sends row clicks to the app market page, an update check, the about
 * screen or a logout dialog. The switch and its stored flag mean the same thing, and true means
 * pushes are muted. Checking the switch asks the NIM MixPushService to turn mix push off, and
 * whatever the SDK replies, the flag is saved and local notifications are toggled to match. The
 * update check fetches entries over HTTP, parses them into SystemUpdateInfo and hands them to
 * AppUpdater; any other result ends in a no_net toast carrying the status code.
 */
package com.dravizo.qiaotalk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.dravizo.qiaotalk.base.ABaseActivity;
import com.dravizo.qiaotalk.mvp.bean.SystemUpdateInfo;
import com.dravizo.qiaotalk.widget.MyDialog;
import com.dravizo.qiaotalk.widget.TitleBar;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.mixpush.MixPushService;

import app.api2.AppApi;
import callback.HttpCallback;
import app.util.AppUpdater;
import app.util.MarketUtil;
import app.util.PrefsManager;
import app.util.ToastUtils;

import okhttp3.Response;

/**
 * 设置页面
 */

public class SettingActivity extends ABaseActivity implements View.OnClickListener{

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.tv)
    TextView tv;
    @BindView(R.id.switch_button)
    CheckBox switchButton;
    @BindView(R.id.clear_tv)
    TextView clearTv;
    @BindView(R.id.version_tv)
    TextView versionTv;
    @BindView(R.id.notify_container)
    RelativeLayout notifyContainer;
    @BindView(R.id.clear_memory_container)
    RelativeLayout clearMemoryContainer;
    @BindView(R.id.pingfen_container)
    RelativeLayout versionContainer;
    @BindView(R.id.logout_tv)
    TextView logoutTv;
    @BindView(R.id.about_container)
    RelativeLayout aboutContainer;
    @BindView(R.id.check_update_container)
    RelativeLayout checkUpdateContainer;
    /**
     * Copy of the IS_REFUESE_NOTIFY flag taken in loadNotifyState; later switch changes write the
     * preference, not this field.
     */
    private boolean notifyRefused;
    /**
     * Created on the first logout click and reused afterwards; its message, buttons and listeners
     * are set again on every click.
     */
    private MyDialog logoutDialog;
    /**
     * Set to this in onCreate so the update-check callbacks can build toasts and read resources
     * from it.
     */
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        unbinder = ButterKnife.bind(this);
        context = this;

        titleBar.initTitle(true, "设置",false,0);
        // The saved state is applied before bindListeners attaches the change listener, so
        // restoring the switch does not fire setNotifyEnabled and its SDK call.
        loadNotifyState();
        bindListeners();
    }

    private void bindListeners(){
        clearMemoryContainer.setOnClickListener(this);
        versionContainer.setOnClickListener(this);
        logoutTv.setOnClickListener(this);
        aboutContainer.setOnClickListener(this);
        notifyContainer.setOnClickListener(this);
        checkUpdateContainer.setOnClickListener(this);
        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setNotifyEnabled(isChecked);
            }
        });
    }

    private void loadNotifyState(){
        // A missing key reads as false, so a fresh install shows the switch unchecked, meaning
        // pushes are not muted.
        notifyRefused = PrefsManager.INSTANCE.getDefaultStore().getBoolean("IS_REFUESE_NOTIFY",false);
        switchButton.setChecked(notifyRefused);
    }

    /**
     * The argument carries the switch state, where true means mute: the SDK gets its negation, so
     * checking the switch calls enable(false) and unchecking calls enable(true).
     */
    private void setNotifyEnabled(final boolean enabled){
        NIMClient.getService(MixPushService.class).enable(!enabled).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                if(enabled ){
                    Toast.makeText(SettingActivity.this, "已为您屏蔽了推送消息", Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(SettingActivity.this, "已为您开启了推送消息", Toast.LENGTH_SHORT).show();
                }
                applyNotifyState(enabled);
            }

            @Override
            public void onFailed(int code) {
                // The requested state is stored and applied even when the SDK call fails, so the
                // switch, the preference and the local toggle agree with one another; only code
                // 416 adds the "too frequent" toast.
                applyNotifyState(enabled);
                if(code != 2 && code == 416){
                    Toast.makeText(SettingActivity.this, "操作太频繁", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onException(Throwable throwable) {
                applyNotifyState(enabled);
            }
        });
    }

    /**
     * Stores the flag first, then calls toggleNotification with its negation, so true turns local
     * notifications off; an exception from either step is printed and dropped.
     */
    private void applyNotifyState(boolean enabled){
        try {
            saveNotifyState(enabled);
            NIMClient.toggleNotification(!enabled);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void saveNotifyState(boolean state){
        PrefsManager.INSTANCE.getDefaultStore().putBoolean("IS_REFUESE_NOTIFY",state);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.pingfen_container:
                MarketUtil.openMarketDetails(SettingActivity.this,getPackageName());
                break;
            case R.id.check_update_container:
                checkUpdate();
                break;
            case R.id.about_container:
                startActivity(new Intent(this,AboutActivity.class));
                break;
            case R.id.logout_tv : //注销
                if(logoutDialog == null){
                    logoutDialog = new MyDialog(this);
                }
                // The dialog is shown before its text and buttons are filled, so this setup runs
                // on a visible dialog on every click.
                logoutDialog.showSafely();
                logoutDialog.setMessage("你确定要退出登录吗?");
                logoutDialog.showButtons();
                logoutDialog.setButtonTexts("取消","确定");
                logoutDialog.setSureListener(new MyDialog.MyDialogSureListener() {
                    @Override
                    public void OnSureClick(View v) {
                        AccountManager.getInstance().logout2(SettingActivity.this);
                        Intent intent = getIntent();
                        // The caller receives result code 1205 together with the intent that
                        // launched this screen, and then the activity finishes.
                        setResult(1205,intent);
                        SettingActivity.this.finish();
                        logoutDialog.dismiss();
                    }
                });
                logoutDialog.setCancelListener(new MyDialog.MyDialogCancelListener() {
                    @Override
                    public void onEitdClick(View view) {
                        logoutDialog.dismiss();
                    }
                });
                break;
        }

    }

    /**
     * 检查更新
     */
    private void checkUpdate(){
        AppApi.fetchEntries(context, new HttpCallback() {
            @Override
            public void success(int code, String data, Response response) {
                // Only code 200 is parsed; for any other, e.g. 503, the toast reads the no_net
                // string followed by "(503)".
                if (code == 200) {
                    SystemUpdateInfo update = JSON.parseObject(
                            data, SystemUpdateInfo.class);
                    new AppUpdater(context, update, 1).checkUpdate();
                } else {
                    ToastUtils.showToast(
                            context,
                            context.getResources().getString(R.string.no_net)
                                    + "(" + code + ")");
                }
            }
            @Override
            public void fail(int code, String data, Exception e, Response response) {
                // Request failures use the same toast format as non-200 replies, with whatever
                // code the callback supplies.
                ToastUtils.showToast(
                        context,
                        context.getResources().getString(R.string.no_net)
                                + "(" + code + ")");
            }
        });
    }
}

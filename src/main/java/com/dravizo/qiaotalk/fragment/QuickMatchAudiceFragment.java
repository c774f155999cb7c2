/*
 * Shows the audience side of quick match: a three-column grid of up to nine auto-matched users, a
 * count of automatic matches, and a switch that turns server-side automatic greeting on or off.
 * onCreateView binds the views, builds the grid over a shared list, starts the list request, and
 * only then attaches the switch listener. The switch sends setAutoMatch requests and rolls itself
 * back on failure. sendGreetings sends the configured greeting messages to every user in the grid
 * once the greeting config has been loaded.
 */
package com.dravizo.qiaotalk.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.api2.AppApi;
import app.api2.QuickMatchApi;
import app.api2.UserAuthRequest;

import app.analytics.Logger;

import callback.HttpCallback;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.dravizo.qiaotalk.MyLoginActivity;
import com.dravizo.qiaotalk.R;
import com.dravizo.qiaotalk.AppState;
import com.dravizo.qiaotalk.fragment.adapter.QuickMatchAudienceAdapter;
import com.dravizo.qiaotalk.AccountManager;
import com.dravizo.qiaotalk.mvp.bean.AudienceUser;
import com.dravizo.qiaotalk.mvp.bean.UserInfo;
import com.dravizo.qiaotalk.mvp.bean.ApiResponse;
import com.dravizo.qiaotalk.mvp.bean.PagedData;
import com.dravizo.qiaotalk.mvp.bean.QuickTextConfig;
import com.netease.nim.uikit.session.helper.MessageHelper;

import app.util.AppInfoHelper;
import app.util.FormatUtils;
import app.util.LoadingDialogUtil;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

/**
 * 快速匹配中，共有两个fragment 第一个用户自动拨打视频的fragment 第二个是各种自动打招呼的fragment
 */

public class QuickMatchAudiceFragment extends Fragment implements View.OnClickListener {

    /**
     * Log tag used when the list response code is logged.
     */
    private static final String TAG = QuickMatchAudiceFragment.class.getSimpleName();
    @BindView(R.id.quick_match_audience_recyclerView)
    RecyclerView quickMatchAudienceRecyclerView;
    @BindView(R.id.quick_match_audience_head)
    RelativeLayout quickMatchAudienceHead;
    @BindView(R.id.auto_match_num_tv)
    TextView autoMatchNumTv;
    @BindView(R.id.quick_match_audience_head_icon)
    ImageView quickMatchAudienceHeadIcon;
    @BindView(R.id.quick_match_audience_head_tv)
    TextView quickMatchAudienceHeadTv;
    @BindView(R.id.auto_chat_switch_button)
    CheckBox autoSwitchCheckBox;
    /**
     * Backing list shared with the adapter. loadAutoMatchList fills it in place, and
     * refreshAdapter makes the grid show the changes. sendGreetings reads it as the recipient
     * list.
     */
    private List<AudienceUser> matchedUsers;

    private Unbinder unbinder;
    private QuickMatchAudienceAdapter adapter;

    /**
     * Cached app config that supplies the greeting messages. It stays null until loadAccostConfig
     * runs, which sendGreetings triggers on its first call.
     */
    private QuickTextConfig accostConfig;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_quick_match_audience, container, false);
        unbinder = ButterKnife.bind(this, view);
        // initRecyclerView must come first. It creates matchedUsers, which loadAutoMatchList
        // clears and fills, and it sets the switch's starting state while no listener is attached,
        // so that state sends no request.
        initRecyclerView();
        loadAutoMatchList();
        setupAutoSwitchListener();

        return view;
    }

    private void setupAutoSwitchListener() {
        autoSwitchCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked maps to flag 0 and unchecked to flag 1, matching initRecyclerView, where
                // quickmatch 0 shows as checked.
                if (isChecked) {
                    setAutoMatch(0);
                } else {
                    setAutoMatch(1);
                }
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    public void initRecyclerView() {
        matchedUsers = new ArrayList<>();
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false);
        quickMatchAudienceRecyclerView.setLayoutManager(layoutManager);
        adapter = new QuickMatchAudienceAdapter(getActivity(), matchedUsers);
        quickMatchAudienceRecyclerView.setAdapter(adapter);

        UserInfo user = AccountManager.getInstance().getUser();
        if (null != user) {
            // quickmatch 0 shows the switch on; any other value leaves it off.
            if (user.quickmatch == 0) {

                autoSwitchCheckBox.setChecked(true);
            } else {
                autoSwitchCheckBox.setChecked(false);
            }
        } else {
            // With no user, the switch keeps its layout default and the login screen opens.
            MyLoginActivity.start(getActivity());
        }
    }


    /**
     * 设置自动匹配
     */
    public void setAutoMatch(final int flag) {
        // Shows a loading dialog and sends the flag. On success it saves the returned user, so
        // later reads of the cached user see the new quickmatch value.
        LoadingDialogUtil.showLoading(getActivity());
        QuickMatchApi.quickMatch(getActivity(), flag, new HttpCallback() {
            @Override
            public void success(int i, String s, Response response) {
                //隐藏加载动画
                LoadingDialogUtil.hideLoading();
                ApiResponse<UserInfo> entity = new ApiResponse<>(s);
                if (entity.code == 0) {
                    if (flag == 0) {
                        ToastUtils.showShortToast(getActivity(),
                                "系统将自动为你打招呼哦!");
                    } else {
                        ToastUtils.showShortToast(getActivity(),
                                "系统将不再为你自动打招呼,需要的时候可以随时开启");
                    }
                    UserInfo user = entity.data;
                    if (user != null) {
                        AccountManager.getInstance().saveUser(user);
                    }
                } else if (entity != null && !FormatUtils.isNullOrBlankString(entity.strerror)) {
                    //将开关改为与原来的状态相反的
                    ToastUtils.showShortToast(getActivity(), entity.strerror);
                    // Detaching the listener first keeps the rollback setChecked from firing
                    // another setAutoMatch request. The listener is attached again right after.
                    autoSwitchCheckBox.setOnCheckedChangeListener(null);
                    autoSwitchCheckBox.setChecked(!autoSwitchCheckBox.isChecked());
                    setupAutoSwitchListener();
                }
            }

            @Override
            public void fail(int i, String s, Exception e, Response response) {
                //隐藏加载动画
                LoadingDialogUtil.hideLoading();
                ToastUtils.showServerBusyToast(getActivity());
                // A network failure rolls the switch back the same way, without sending another
                // request.
                autoSwitchCheckBox.setOnCheckedChangeListener(null);
                autoSwitchCheckBox.setChecked(!autoSwitchCheckBox.isChecked());
                setupAutoSwitchListener();
            }
        });
    }


    public void loadAccostConfig() {
        // accostConfig is kept even when its accost list is null. sendGreetings then loads it
        // again.
        accostConfig = AppState.getAppConfig();
        if (accostConfig != null && accostConfig.getAccost() != null) {

        } else {
            // Nothing here assigns accostConfig from this fetch; it is read from AppState again on
            // a later call.
            AppInfoHelper.fetchConfig(getActivity());
        }
    }

    /**
     * 加载自动匹配用户列表
     */
    private void loadAutoMatchList() {
        LoadingDialogUtil.showLoading(getActivity());

        // Clearing first keeps a reload from appending to the previous list.
        if(matchedUsers.size() > 0){
            matchedUsers.clear();
        }
        UserAuthRequest.fetchUserProfile(getActivity(), new HttpCallback() {
            @Override
            public void success(int i, String s, Response response) {
                LoadingDialogUtil.hideLoading();
                // autoMatchNumTv is null after unbind, so a response arriving after the view is
                // destroyed is dropped once the loading dialog is hidden.
                if (autoMatchNumTv == null) {
                    return;
                }
                PagedData pagedData = JSON.parseObject(s, PagedData.class);
                if (pagedData == null) {
                    ToastUtils.showShortToast(getActivity(), "服务器繁忙！");
                } else {
                    // The response is read as PagedData: pageNum carries the status code, pageSize
                    // the auto-match count, and items the users.
                    int code = pagedData.pageNum;
                    Logger.logInfo(TAG, "code" + code);
                    if (code == 0) {
                        List<AudienceUser> audienceUserList = pagedData.items;
                        int autoMatchNum = pagedData.pageSize;
                        autoMatchNumTv.setText("自动匹配:"+autoMatchNum);
                        if (null != audienceUserList) {
                            // The grid keeps at most nine users. With 12 returned, subList(0, 9)
                            // keeps indices 0 to 8.
                            if (audienceUserList.size() > 9) {
                                matchedUsers.addAll(audienceUserList.subList(0, 9));
                            } else {
                                matchedUsers.addAll(audienceUserList);
                            }
                            QuickMatchAudiceFragment.this.refreshAdapter();
                        }
                    } else {
                        ToastUtils.showShortToast(getActivity(), "服务器繁忙!");
                    }
                }
            }

            @Override
            public void fail(int i, String s, Exception e, Response response) {
                LoadingDialogUtil.hideLoading();
                ToastUtils.showServerBusyToast(getActivity());
            }
        });
    }

    public void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 给用户一次性批量发送打招呼
     */
    public void sendGreetings() {

        // A first call with no loaded config only starts loading and sends nothing, so the
        // greeting must be triggered again. An empty message list shows the busy toast instead of
        // sending.
        if (accostConfig == null || accostConfig.getAccost() == null) {
            loadAccostConfig();
        } else {
            List<String> msgList = accostConfig.getAccost();
            if (msgList == null || msgList.size() == 0) {
                ToastUtils.showServerBusyToast(getActivity());
            } else {
                // Sends the message list to every user currently in matchedUsers, which is the
                // last loaded grid of up to nine.
                MessageHelper.getInstance().mutiSendMessage(matchedUsers, msgList);
            }
        }


    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the OkGo requests tagged with the host activity, plus the text-config request.
        OkGo.getInstance().cancelTag(getActivity());
        AppApi.cancelTextConfig();
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound view fields; the list callback checks autoMatchNumTv against
        // null for this reason.
        if (unbinder != null) unbinder.unbind();
    }
}

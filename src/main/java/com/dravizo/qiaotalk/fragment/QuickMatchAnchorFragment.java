/*
 * Runs the anchor side of quick match. A radar view scans over anchors fetched from the server,
 * and when a scan lands on one, the fragment places a video call to it after a one-second pause.
 * onViewCreated sets up the views, starts a tip-text poll that reposts itself every second while
 * polling is true, and registers a login receiver that refreshes the cached user. loadMatchUsers
 * hands the parsed list to showMatchedUsers, which feeds the radar. stopMatching and onDestroyView
 * end the poll and the scan; onDestroyView also unbinds the views and cancels pending requests.
 */
package com.dravizo.qiaotalk.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.analytics.Events;

import app.api2.AnchorApi;

import app.api2.AppApi;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dravizo.qiaotalk.Avchat.AVChatActivity;
import com.dravizo.qiaotalk.MainTabActivity;
import com.dravizo.qiaotalk.MyLoginActivity;
import com.dravizo.qiaotalk.R;
import com.dravizo.qiaotalk.AccountManager;
import com.dravizo.qiaotalk.common.StatusMessages;
import com.dravizo.qiaotalk.mvp.bean.UserInfo;
import com.dravizo.qiaotalk.mvp.bean.UserInfo2;
import com.dravizo.qiaotalk.widget.MyDialog;
import com.dravizo.qiaotalk.widget.rander.RadarViewGroup;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;

import app.util.JsonUtil;
import app.util.QuickMatchUtil;
import app.util.ToastUtils;
import app.util.UserBeanMapper;

import callback.HttpCallback;

import java.util.List;

import okhttp3.Response;

public class QuickMatchAnchorFragment extends Fragment {

    private Unbinder unbinder;

    private Context context;
    /**
     * Cached signed-in user. It is null when nobody is logged in, and then loadMatchUsers sends no
     * request. The login receiver refreshes it.
     */
    UserInfo user;

    @BindView(R.id.fragment_quick_match_anchor_rander_group)
    RadarViewGroup mRanderGroup;

    @BindView(R.id.fragment_quick_match_anchor_header_view)
    SimpleDraweeView mHeaderView;

    @BindView(R.id.fragment_quick_match_anchor_bg)
    ImageView matchAnchorBgView;

    @BindView(R.id.fragment_quick_match_anchor_tips_text)
    TextView tipsText;

    private BroadcastReceiver loginReceiver;

    MyDialog tipsDialog;

    private View rootView;

    /**
     * Gates the self-reposting tip poll. tipsUpdater reschedules itself only while this is true,
     * so setting it false lets the loop end after the run already queued.
     */
    private boolean polling = true;

    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the fragment.
     */
    Handler handler = new Handler();
    /**
     * Each run asks QuickMatchUtil for the current tip text through a callback. If polling is
     * still true, it then schedules itself again 1000 ms later.
     */
    private Runnable tipsUpdater = new Runnable() {
        @Override
        public void run() {
            QuickMatchUtil.fetchQuickMatch(context, new QuickMatchUtil.QuickMatchCallback() {
                @Override
                public void onResult(String text) {
                    // Unbinding in onDestroyView nulls tipsText, so a result that arrives late is
                    // dropped instead of touching a destroyed view.
                    if (tipsText == null) {
                        return;
                    }
                    // Null or empty text hides the tip line; any other text is shown.
                    if (android.text.TextUtils.isEmpty(text)) {
                        tipsText.setVisibility(View.GONE);
                    } else {
                        tipsText.setText(text);
                        tipsText.setVisibility(View.VISIBLE);
                    }
                }
            });

            if (polling) {
                handler.postDelayed(tipsUpdater, 1000);
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity is captured once here and reused by every request, toast and receiver
        // registration below.
        context = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_quick_match_anchor, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // setupViews must run first because it loads user, which loadMatchUsers reads.
        setupViews();

        // Match loading runs in both branches. Only the dialog depends on the limit check.
        if (QuickMatchUtil.isQuickMatchLimitExceeded(context)) {
            showTipsDialog();
            loadMatchUsers();
        } else {
            loadMatchUsers();
        }
    }

    /**
     * Builds the dialog once and reuses it. It cannot be cancelled, and its confirm listener only
     * dismisses it.
     */
    private void showTipsDialog() {
        if (tipsDialog == null) {
            tipsDialog = new MyDialog(context);
        }

        tipsDialog.showSafely();
        tipsDialog.showButtons();
        tipsDialog.setTitleText("温馨提示");
        tipsDialog.setMessage("亲爱的聊友，你今日的次数已经足够了，请明天再来吧");
        tipsDialog.setSureLabel("知道了");
        tipsDialog.setCancelable(false);
        tipsDialog.hideButtons();
        tipsDialog.setSureListener(new MyDialog.MyDialogSureListener() {
            @Override
            public void OnSureClick(View view) {
                tipsDialog.dismiss();
            }
        });
    }

    private void setupViews() {
        // Hands the avatar view to the radar group before any data is set on it.
        mRanderGroup.setImageView(mHeaderView);

        user = AccountManager.getInstance().getUser();
        if (null != user) {
            // Only a non-null user gets an avatar. With no user the radar runs without one, and
            // loadMatchUsers sends nothing.
            Uri uri = Uri.parse(user.getThumbnail());
            mHeaderView.setImageURI(uri);
        }
        Animation operatingAnim = AnimationUtils.loadAnimation(context, R.anim.anim_quick_match_bg);
        matchAnchorBgView.startAnimation(operatingAnim);

        // Resetting the flag to true re-arms the poll in case stopMatching or setPolling cleared
        // it earlier.
        polling = true;
        startTipsPolling();

        registerLoginReceiver();
    }

    /**
     * Listens for the local login/logout action and re-reads the current user into user. It does
     * not reload matches, and onDestroyView unregisters it.
     */
    private void registerLoginReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("MY_LOGIN_SUCCESS_LOGIN_OR_LOGOUT");
        loginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals("MY_LOGIN_SUCCESS_LOGIN_OR_LOGOUT")) {
                    user = AccountManager.getInstance().getUser();
                }
            }
        };
        LocalBroadcastManager.getInstance(context).registerReceiver(loginReceiver, filter);
    }

    private void startTipsPolling() {
        // Uses post rather than postDelayed, so the first tip fetch happens on the next loop pass
        // and later ones every second.
        handler.post(tipsUpdater);
    }

    /**
     * Requests matched anchors for the current uid and session. A non-200 status or an empty body
     * shows the no-network toast. A missing code field defaults to -1 and, like any other non-zero
     * code, shows the status message for that code. A users field that parses to null ends the
     * call quietly.
     */
    private void loadMatchUsers() {
        if (null != user) {
            AnchorApi.matchAnchors(context, user.getUid(), user.getSession(), new HttpCallback() {
                @Override
                public void success(int i, String s, Response response) {
                    if (i != 200 || TextUtils.isEmpty(s)) {
                        ToastUtils.showToast(context, context.getResources().getString(R.string.no_net));
                        return;
                    }
                    int code = JsonUtil.optIntFromStringOrDefault(s, "code", -1);
                    if (code != 0) {
                        ToastUtils.showToast(context, StatusMessages.getErrorMessage(code));
                        return;
                    }
                    String usersRawData = JsonUtil.optStringFromString(s, "users", "");
                    List<UserInfo> users = JSON.parseArray(usersRawData, UserInfo.class);
                    if (users == null) {
                        return;
                    }
                    showMatchedUsers(users);
                }

                @Override
                public void fail(int i, String s, Exception e, Response response) {
                    ToastUtils.showToast(context, context.getResources().getString(R.string.no_net));
                }
            });
        }
    }

    private void showMatchedUsers(List<UserInfo> users) {
        for (UserInfo anchorUser : users) {
            // Each anchor gets a random distance in [0, 10). The long division makes it whole:
            // 3.456 gives round(345.6) = 346, then 346 / 100 = 3, so stored values run from 0 to
            // 10.
            double distance = Math.random() * 10d;

            anchorUser.setDistance(Math.round(distance * 100) / 100L);
        }

        // mRanderGroup is null once onDestroyView has run, so a response arriving later is ignored
        // here.
        if (null != this.mRanderGroup) {
            mRanderGroup.setDatas(users);
            mRanderGroup.setScanResponse(new ScanResponseListener() {
                @Override
                public void onScanned(final UserInfo anchor) {

                    // The call starts one second after the scan hit. By then the fragment may be
                    // detached or another tab may be showing, so the checks run inside the delayed
                    // task.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            if (getActivity() != null) {
                                // Casts the host to MainTabActivity. The call proceeds only while
                                // its current fragment is a QuickMatchAnchorFragment.
                                if (((MainTabActivity) getActivity()).getCurrentFragment() != null) {
                                    if (((MainTabActivity) getActivity()).getCurrentFragment() instanceof QuickMatchAnchorFragment) {
                                        if (TextUtils.isEmpty(anchor.getUid())) {
                                            Toast.makeText(context, "用户ID不能为空", Toast.LENGTH_SHORT).show();
                                        } else {
                                            // Scanning and polling stop before any outcome, so a
                                            // disabled or logged-out user also ends the match
                                            // here.
                                            stopMatching();
                                            UserInfo2 userProfile = UserBeanMapper.toUserProfile(anchor);
                                            if (AccountManager.getInstance().isLoggedIn()) {
                                                Events.trackClickVideoChat();
                                                // A disabled caller and a disabled anchor each get a
                                                // toast instead of a call.
                                                if (AccountManager.getInstance().getUser().disable == 1) {//封号
                                                    Toast.makeText(context, "您的账号已被封,请联系私聊管理员请求解封!", Toast.LENGTH_SHORT).show();
                                                } else {
                                                    if (userProfile.disable == 1) {
                                                        Toast.makeText(context, "该用户已经被封停!", Toast.LENGTH_SHORT).show();
                                                    } else {
                                                        // Starts a video call, swaps the activity transition
                                                        // for a fade, and tells MainTabActivity not to
                                                        // refresh.
                                                        AVChatActivity.launchCall(context, userProfile, AVChatType.VIDEO.getValue(), 1, true);
                                                        getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                                        ((MainTabActivity) getActivity()).setNeedsRefresh(false);
                                                    }
                                                }

                                            } else {
                                                // A logged-out user is sent to the login screen
                                                // instead of calling.
                                                MyLoginActivity.start(context);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }, 1000);
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Teardown releases and drops the radar, then unbinds the views, which nulls tipsText so
        // late poll results return early. It then stops the poll and removes the pending run,
        // unregisters the login receiver, and cancels the match and text-config requests.
        if (null != mRanderGroup) {
            mRanderGroup.release();
            mRanderGroup = null;
        }
        if (unbinder != null) unbinder.unbind();
        polling = false;
        handler.removeCallbacks(tipsUpdater);
        if (loginReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(loginReceiver);
            loginReceiver = null;
        }
        AnchorApi.cancelMatchAnchors();
        AppApi.cancelTextConfig();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Public so the host can end matching. It stops the radar scan, removes circle view 0, stops
     * the background animation and ends polling. The null checks let it run after onDestroyView.
     */
    public void stopMatching() {
        if (mRanderGroup != null) {
            mRanderGroup.stopScan();
            mRanderGroup.removeCircleView(0);
        }
        if (matchAnchorBgView != null) {
            matchAnchorBgView.clearAnimation();
        }

        polling = false;

    }

    /**
     * Only the flag changes. Setting true does not restart a loop that has already ended, because
     * only startTipsPolling posts the first run.
     */
    public void setPolling(boolean polling) {
        this.polling = polling;
    }

    /**
     * Callback that the radar group invokes with the anchor a scan landed on; showMatchedUsers
     * supplies the implementation.
     */
    public interface ScanResponseListener {

        void onScanned(UserInfo anchor);

    }

}

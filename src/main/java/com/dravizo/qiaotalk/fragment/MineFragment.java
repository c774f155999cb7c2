/*
 * Shows the signed-in user's profile page: on each resume, when a user is stored, it posts that
 * user's id and session to the profile endpoint, keeps the returned role, and fills the header,
 * call rates, balance and, for hosts, the income panel. The role field set there drives both the
 * first menu entry built by initMenu and what MenuClickListener does when that entry is tapped, so
 * showUserInfo must set it before the menu is rebuilt. Clicks on the header, charge button and
 * account area branch on login state and bank card data to open other screens. An EventBus
 * "update" string refreshes the page from the cached user, and the settings screen can send the
 * host activity back to its home tab.
 */
package com.dravizo.qiaotalk.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.menu.SettingItemsBuilder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.dravizo.qiaotalk.AccountManager;
import com.dravizo.qiaotalk.AgreementActivity;
import com.dravizo.qiaotalk.ApplyingActivity;
import com.dravizo.qiaotalk.MainTabActivity;
import com.dravizo.qiaotalk.MyLoginActivity;
import com.dravizo.qiaotalk.R;
import com.dravizo.qiaotalk.SettingActivity;
import com.dravizo.qiaotalk.UserInfoModifyActivity;
import com.dravizo.qiaotalk.module.PriceSettingActivity2;
import com.dravizo.qiaotalk.module.home.UserDataSettingActivity;
import com.dravizo.qiaotalk.module.mine.ChargeActivity;
import com.dravizo.qiaotalk.module.mine.FundExchangeActivity;
import com.dravizo.qiaotalk.module.mine.ModifyBnakCardActivity;
import com.dravizo.qiaotalk.module.mine.TakeCashActivity;
import com.dravizo.qiaotalk.mvp.bean.ApiResponse;
import com.dravizo.qiaotalk.mvp.bean.BankCard;
import com.dravizo.qiaotalk.mvp.bean.UserInfo;
import com.dravizo.qiaotalk.widget.AdvanceHeadZoomScrollView;
import com.dravizo.qiaotalk.widget.MyDialog;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import app.api.ApiUrls;

import app.util.FormatUtils;
import app.util.ImageLoader;
import app.util.ShareHelper;
import app.util.ToastUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Views are injected by ButterKnife in onCreateView and set to null again in onDestroyView, so
 * code running after the view is gone must not touch them.
 */
public class MineFragment extends Fragment implements View.OnClickListener {

    /**
     * Labels that replace menuTitles[0] by role: the applying label for role 2, the become-anchor
     * label for role 0, the price-setting label for role 1.
     */
    private static final String APPLYING_LABEL = "正在申请主播";
    private static final String BECOME_ANCHOR_LABEL = "成为主播";
    private static final String PRICE_SETTING_LABEL = "价格设置";

    /**
     * The request code marks the settings screen launched from menu slot 4; only when that screen
     * returns the matching result code does onActivityResult switch to the home tab.
     */
    private static final int REQUEST_CODE_SETTINGS = 1204;
    private static final int RESULT_CODE_SETTINGS = 1205;
    @BindView(R.id.me_head_image)
    SimpleDraweeView meHeadImage;
    @BindView(R.id.nick_name)
    TextView nickName;
    @BindView(R.id.header_img)
    SimpleDraweeView headerImg;
    @BindView(R.id.tv_id)
    TextView tvId;
    @BindView(R.id.tv_complainrate)
    TextView tvComplainrate;
    @BindView(R.id.tv_receiverate)
    TextView tvReceiverate;
    @BindView(R.id.iv_userprofile)
    ImageView ivUserprofile;
    @BindView(R.id.head_image_container)
    RelativeLayout headImageContainer;
    @BindView(R.id.tv_money_today)
    TextView tvMoneyToday;
    @BindView(R.id.tv_online_time_today)
    TextView tvOnlineTimeToday;
    @BindView(R.id.tv_video_time_today)
    TextView tvVideoTimeToday;
    @BindView(R.id.tv_money_month)
    TextView tvMoneyMonth;
    @BindView(R.id.tv_online_time_month)
    TextView tvOnlineTimeMonth;
    @BindView(R.id.tv_video_time_month)
    TextView tvVideoTimeMonth;
    @BindView(R.id.acount_tv)
    TextView acountTv;
    @BindView(R.id.charge_cash_tv)
    TextView chargeCashTv;
    @BindView(R.id.account_container)
    RelativeLayout accountContainer;
    @BindView(R.id.body_container)
    LinearLayout bodyContainer;
    @BindView(R.id.scroll_view)
    AdvanceHeadZoomScrollView scrollView;
    @BindView(R.id.ll_anchor_income)
    LinearLayout llAnchorIncome;
    /**
     * Inflated once and kept across view recreation, so later onCreateView calls rebind the same
     * view tree instead of inflating a new one.
     */
    private View rootView;
    private SettingItemsBuilder menuView;
    /**
     * One dialog instance is shared by the apply prompt and the complete-profile prompt; each show
     * replaces its texts and listeners.
     */
    private MyDialog dialog;
    /**
     * Role from the last profile response; values 0, 1 and 2 pick the first menu label, and it
     * stays 0 until a response arrives.
     */
    private int role;
    private Unbinder unbinder;

    /**
     * Parallel arrays indexed by menu position, in the order MenuClickListener's switch expects.
     * Slot 0 of the titles is overwritten in place by initMenu, so the label chosen for the last
     * role persists.
     */
    private String[] menuTitles = {"成为播主", "黑名单", "解救单身狗好友", "意见反馈", "设置"};
    private int[] menuIcons = {R.drawable.zhubo, R.drawable.heimingdan, R.drawable.fenxiang, R.drawable.yijian, R.drawable.shezhi};
    private int[] menuTypes = {0, 1, 18, 1, 18};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing a null parent means the container's layout params are not applied to the
        // inflated root.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_mine, null);
        }
        unbinder = ButterKnife.bind(this, rootView);
        // The check avoids a second registration when the view is recreated, because registration
        // lasts until onDestroy rather than onDestroyView, and EventBus throws when the same
        // subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The header container is the view the custom scroll view zooms.
        scrollView.setZoomView(headImageContainer);
        return rootView;
    }

    private void updateHeadImage(UserInfo userInfo) {
        // Skips the thumbnail only when it is the literal text "null".
        if (!"null".equals(userInfo.thumbnail)) {
            meHeadImage.setImageURI(userInfo.thumbnail);
        }
    }

    /**
     * Rebuilds the menu below the header from the current role and the cached user; it runs on
     * every profile load and also when no user is stored.
     */
    private void initMenu(View rootView) {
        // A role outside 0 to 2 leaves both the charge button background and menuTitles[0] as they
        // were last set.
        if (role == 1) {
            menuTitles[0] = PRICE_SETTING_LABEL;
            chargeCashTv.setBackgroundResource(R.drawable.personal_center_withdrawals_icon);
        } else if (role == 2) {
            chargeCashTv.setBackgroundResource(R.drawable.personal_center_recharge_button);
            menuTitles[0] = APPLYING_LABEL;
        } else if (role == 0) {
            chargeCashTv.setBackgroundResource(R.drawable.personal_center_recharge_button);
            menuTitles[0] = BECOME_ANCHOR_LABEL;
        }
        bodyContainer = (LinearLayout) rootView.findViewById(R.id.body_container);

        UserInfo user = AccountManager.getInstance().getUser();
        // A new builder is made on every call with the shared arrays and a fresh
        // MenuClickListener.
        menuView = new SettingItemsBuilder(getActivity(), bodyContainer, menuTitles, menuIcons, menuTypes, user, new MenuClickListener());
        // Listeners are attached here rather than in onCreateView, so the header, profile icon,
        // charge button and account area do nothing until initMenu has run once.
        headerImg.setOnClickListener(this);
        ivUserprofile.setOnClickListener(this);
        chargeCashTv.setOnClickListener(this);
        accountContainer.setOnClickListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onClick(View v) {
        // Header image and profile icon share one action: edit profile when logged in, otherwise
        // open login.
        if (v == headerImg
                || v == ivUserprofile) {
            if (AccountManager.getInstance().isLoggedIn()) {
                Intent intent = new Intent(getActivity(), UserInfoModifyActivity.class);
                getActivity().startActivity(intent);
            } else {
                MyLoginActivity.start(getActivity());
            }
        } else if (v == chargeCashTv) {
            if (!AccountManager.getInstance().isLoggedIn()) {
                MyLoginActivity.start(getActivity());
            } else {
                // Branches on the role of AccountManager's cached user, not on the role field, so
                // this button and the first menu entry can follow different role values.
                if (AccountManager.getInstance().getUser().role == 1) {
                    BankCard bankCard = AccountManager.getInstance().getBankCard();
                    // Role-1 users with no bank card or an empty card holder are sent to enter
                    // card details first; with a card holder present they go to the withdrawal
                    // screen.
                    if (bankCard == null || TextUtils.isEmpty(bankCard.cardHolder) || bankCard.cardHolder == null) {
                        //银行卡信息不完整
                        ModifyBnakCardActivity.launch(getActivity());
                    } else {
                        TakeCashActivity.start(getActivity());
                    }
                } else {
                    Intent intent = new Intent(getActivity(), ChargeActivity.class);
                    startActivity(intent);
                }
            }
        } else if (v == accountContainer) {
            if (!AccountManager.getInstance().isLoggedIn()) {
                MyLoginActivity.start(getActivity());
            } else {
                Intent intent = new Intent(getActivity(), FundExchangeActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * Handles taps on the items SettingItemsBuilder adds; each item's tag must hold its Integer
     * index into menuTitles, since the unboxing cast fails on a null or non-Integer tag.
     */
    private class MenuClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Intent intent = null;
            int index = (int) v.getTag();
            // Cases that open an ordinary screen assign intent and reach the single startActivity
            // at the end; cases that start something themselves or return early leave it null.
            switch (index) {
                case 0: {
                    // Role 0 requires login and a complete profile before the apply prompt; role 1
                    // opens price settings; role 2 and any other value open the applying-status
                    // screen.
                    if (role == 0) {
                        if (!AccountManager.getInstance().isLoggedIn()) {
                            MyLoginActivity.start(getActivity());
                            return;
                        }
                        if (!AccountManager.getInstance().isProfileComplete()) {
                            showCompleteInfoDialog();
                            return;
                        }
                        showApplyDialog();
                    } else if (role == 1) {
                        intent = new Intent(getActivity(), PriceSettingActivity2.class);
                    } else {
                        intent = new Intent(getActivity(), ApplyingActivity.class);
                    }
                    break;
                }
                case 1:
                    if (!AccountManager.getInstance().isLoggedIn()) {
                        MyLoginActivity.start(getActivity());
                        return;
                    }
                    intent = new Intent(getActivity(), BlackNameActivity.class);
                    break;
                case 2: {
                    //分享解救单身狗好友
                    ShareHelper.share(getActivity(), ApiUrls.buildInviteUrl());
                    break;
                }

                case 3:
                    intent = new Intent(getActivity(), SuggesstionBackActivity.class);
                    break;

                case 4: {
                    Intent intent2 = new Intent(getActivity(), SettingActivity.class);
                    // Started for a result so onActivityResult can react to RESULT_CODE_SETTINGS.
                    startActivityForResult(intent2, REQUEST_CODE_SETTINGS);
                    break;
                }
            }

            if (intent != null) {
                startActivity(intent);
            }
        }
    }

    /**
     * Confirm prompt for applying as a host: confirming opens the agreement screen and closes the
     * dialog, cancelling only closes it.
     */
    private void showApplyDialog() {
        if (dialog == null) {
            dialog = new MyDialog(getActivity());
        }
        // The dialog is shown before its texts and listeners are set, so these replace whatever
        // the previous prompt left.
        dialog.showSafely();
        dialog.showButtons();
        dialog.setTitleText("温馨提示");
        dialog.setMessage("亲爱的聊友，申请主播后就再也无法呼叫其他主播了噢！确定要申请吗？");
        dialog.setButtonTexts("取消", "去申请");
        dialog.setCancelListener(new MyDialog.MyDialogCancelListener() {
            @Override
            public void onEitdClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setSureListener(new MyDialog.MyDialogSureListener() {
            @Override
            public void OnSureClick(View view) {
                Intent intent = new Intent(getActivity(), AgreementActivity.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });

    }

    /**
     * Shown when a role-0 user taps the first menu item with an incomplete profile; confirming
     * opens the profile data screen.
     */
    private void showCompleteInfoDialog() {
        if (dialog == null) {
            dialog = new MyDialog(getActivity());
        }
        dialog.showSafely();
        dialog.showButtons();

        dialog.setMessage("亲爱的聊友，完善个人信息之后才可以申请主播哦!");

        dialog.setButtonTexts("下次再说", "立即前往");
        dialog.setCancelListener(new MyDialog.MyDialogCancelListener() {
            @Override
            public void onEitdClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setSureListener(new MyDialog.MyDialogSureListener() {
            @Override
            public void OnSureClick(View view) {
                UserDataSettingActivity.start(getActivity());
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume so role, balance and income reflect changes made on other
        // screens.
        loadUserInfo();
    }

    /**
     * With no user stored only the role-0 menu and the listeners are set up. The request is
     * tagged with this fragment so cancelTag in onDestroy can drop it.
     */
    public void loadUserInfo() {
        UserInfo user = AccountManager.getInstance().getUser();
        if (user != null) {
            OkGo.post(ApiUrls.MYSELF_URL).params("id", user.uid).
                    params("session", user.session).tag(this).
                    execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            // The response can arrive after onDestroyView has nulled the bound
                            // views; getView() is then null and returning avoids touching them.
                            if (getView() == null) {
                                return;
                            }
                            handleUserInfoResponse(s, call, response);
                        }

                        public void handleUserInfoResponse(String s, Call call, Response response) {
                            ApiResponse<UserInfo> result = new ApiResponse<>(s);
                            // Only code 0 with non-null data counts as success; any other code,
                            // missing data or a network error shows the server-busy toast.
                            boolean isSuccess = result.code == 0;
                            if (isSuccess && result.data != null) {
                                showUserInfo(result.data);
                            } else {
                                ToastUtils.showServerBusyToast(getActivity());
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            ToastUtils.showServerBusyToast(getActivity());
                        }
                    });
        } else {
            initMenu(rootView);
        }

    }

    /**
     * Applies a profile to the page; called with the network result and with the cached user from
     * an update event.
     */
    private void showUserInfo(UserInfo userInfo) {
        if (userInfo != null) {
            if (userInfo != null) {
                // role must be set before initMenu below, which reads it to choose the first menu
                // label.
                role = userInfo.getRole();
            }
            updateHeadImage(userInfo);
            initMenu(rootView);

            // The avatar is requested at 80dp converted to pixels for both width and height.
            int avatarSize = ScreenUtil.dip2px(80.f);
            String ava = userInfo.getThumbnail();
            if (!FormatUtils.isNullOrBlankString(userInfo.thumbnail)) {
                ImageLoader.loadResizedImage(headerImg, ava, avatarSize, avatarSize);
            }

            nickName.setText(userInfo.getNickname());
            tvId.setText("ID" + userInfo.uid);
            // A zero callCount is handled apart because the double division would give NaN or
            // Infinity; otherwise, for example, 3 complaints over 40 calls gives 3*100.0/40 = 7.5,
            // shown as 7.5%.
            if (userInfo.callCount == 0) {
                tvComplainrate.setText("投诉率:" + 0.0 + "%");
            } else {
                tvComplainrate.setText("投诉率:" + userInfo.complaintcount * 100.0 / userInfo.callCount + "%");
            }
            if (userInfo.callCount == 0) {
                tvReceiverate.setText("接通率:" + 0.0 + "%");
            } else {
                tvReceiverate.setText("接通率:" + userInfo.answercount * 100.0 / userInfo.callCount + "%");

            }
            // Visibility of the income panel follows AccountManager.isHost(), not the role in this
            // response.
            if (AccountManager.getInstance().isHost()) {
                llAnchorIncome.setVisibility(View.VISIBLE);
                // Income values are divided by 100 before formatting, e.g. 12345 becomes 123.45;
                // time values are divided by 3600, e.g. 5400 becomes 1.5 hours.
                tvMoneyToday.setText(FormatUtils.formatDecimal(userInfo.dayIncome / 100.0));
                tvMoneyMonth.setText(FormatUtils.formatDecimal(userInfo.monthIncome / 100.0));
                tvOnlineTimeToday.setText("在线" + FormatUtils.formatDecimal(userInfo.dayOnlineTime / 3600.0) + "小时");
                tvOnlineTimeMonth.setText("在线" + FormatUtils.formatDecimal(userInfo.monthOnlineTime / 3600.0) + "小时");
                tvVideoTimeToday.setText("直播" + FormatUtils.formatDecimal(userInfo.dayShowTime / 3600.f) + "小时");
                tvVideoTimeMonth.setText("直播" + FormatUtils.formatDecimal(userInfo.monthShowTime / 3600.f) + "小时");
            } else {
                llAnchorIncome.setVisibility(View.GONE);
            }

            // Balance is scaled by 1/100 in float arithmetic, e.g. 2550 becomes 25.5, then
            // formatted as currency.
            acountTv.setText(FormatUtils.formatCurrency(userInfo.balance * 1f / 100));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only here, matching the single registration kept across view recreation, and
        // cancels any profile request still tagged with this fragment.
        EventBus.getDefault().unregister(this);
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is null if onCreateView never ran.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The host activity must be a MainTabActivity; the cast fails otherwise.
        if (requestCode == REQUEST_CODE_SETTINGS && resultCode == RESULT_CODE_SETTINGS) {
            ((MainTabActivity) getActivity()).selectHomeTab();
        }
    }

    /**
     * 接受从其他界面发过来的跟新UI的指令
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onUpdateEvent(String update) {
        // Reacts only to the exact string "update" and only while resumed, showing the cached user
        // without a new request; showUserInfo ignores a null user.
        if ("update".equals(update) && !getActivity().isFinishing() && isResumed()) {
            showUserInfo(AccountManager.getInstance().getUser());
        }
    }
}

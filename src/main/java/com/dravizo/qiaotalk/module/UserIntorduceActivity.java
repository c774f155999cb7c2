/*
 * Shows another user's profile page. The user id comes from the launching intent's "userid" extra,
 * or else from the "user_id" parameter of the intent's data URL; loadUserInfo then fetches the
 * profile and bindUserInfo fills the photo pager, dots, tags, introduction, location, price and
 * friend button. The pager's page changes move the red dot, the scroll view's offsets fade in the
 * title bar, and an event-bus message can jump the pager to a page. The logged-in "more" popup
 * leads to alias, blacklist and report requests, which post the viewer's uid and session with the
 * profiled user's id and toast the outcome of the JSON "code" field. The activity registers with
 * the event bus in onCreate and unregisters in onDestroy.
 */
package com.dravizo.qiaotalk.module;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.dravizo.qiaotalk.AccountManager;
import com.dravizo.qiaotalk.MyLoginActivity;
import com.dravizo.qiaotalk.R;
import com.dravizo.qiaotalk.base.ABaseActivity;
import com.dravizo.qiaotalk.common.StatusMessages;
import com.dravizo.qiaotalk.module.mine.adapter.PhotoPagerAdapter;
import com.dravizo.qiaotalk.mvp.bean.UserInfo;
import com.dravizo.qiaotalk.mvp.bean.UserInfo2;
import com.dravizo.qiaotalk.mvp.bean.UserInfoListResponse;
import com.dravizo.qiaotalk.widget.CustumShapeBgTextView;
import com.dravizo.qiaotalk.widget.MyDialog;
import com.dravizo.qiaotalk.widget.SexTagView;
import com.dravizo.qiaotalk.widget.AdvanceHeadZoomScrollView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import app.api.ApiUrls;
import app.menu.SettingItemsBuilder;
import app.util.EventKeys;
import app.util.FormatUtils;
import app.util.ToastUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the scroll view's ScrollListener so that onScroll receives vertical offsets; the
 * listener is only attached once a profile has loaded, in loadImages.
 */
public class UserIntorduceActivity extends ABaseActivity implements AdvanceHeadZoomScrollView.ScrollListener {

    @BindView(R.id.back_img)
    ImageView backImg;
    @BindView(R.id.id_num_tv)
    TextView idNumTv;
    @BindView(R.id.scroll_view)
    AdvanceHeadZoomScrollView scrollView;
    @BindView(R.id.show_viewPager)
    ViewPager showViewPager;
    @BindView(R.id.root)
    RelativeLayout root;
    @BindView(R.id.address_tv)
    TextView addressTv;
    @BindView(R.id.container)
    LinearLayout container;
    @BindView(R.id.add_friend_tv)
    TextView addFriendTv;
    @BindView(R.id.title_rl)
    public RelativeLayout title_rl;
    @BindView(R.id.content_ll)
    public LinearLayout content_ll;
    @BindView(R.id.dots_ll)
    LinearLayout dotsLl;

    /**
     * Index of the pager page whose dot is currently red; onPageSelected grays this dot before
     * storing the new position here.
     */
    private int currentPage = 0;

    @BindView(R.id.activity_intorduce_user_sex)
    SexTagView userSexTagView;
    @BindView(R.id.user_layout_name)
    TextView userLayoutName;
    @BindView(R.id.more_img)
    ImageView moreImg;
    @BindView(R.id.avchat_tv)
    TextView avchatTv;
    @BindView(R.id.view_loading_enter_view)
    RelativeLayout loadingEnterView;

    @BindView(R.id.fee_min)
    CustumShapeBgTextView feeMin;

    @BindView(R.id.introduce_fun)
    TextView introduceLetter;
    @BindView(R.id.tag_flow_layout)
    TagFlowLayout tagFlowLayout;
    @BindView(R.id.activity_inorduce_user_tag_layout)
    LinearLayout userTagLayout;
    @BindView(R.id.introduce_speak_layout)
    LinearLayout introduceSpeakLayout;
    @BindView(R.id.divider_add)
    View dividerAdd;

    /**
     * Stays null until loadUserInfo gets a successful response with at least one entry; every bind
     * step reads its fields.
     */
    private UserInfo2 userProfile;
    /**
     * Network callbacks check get() on this reference and skip all UI work when it returns null.
     */
    private WeakReference<UserIntorduceActivity> activityRef;
    private Context appContext;
    private MyDialog aliasDialog;
    private PopupWindow morePopup;
    private List<View> dotViews;

    /**
     * Id of the profiled user (not the viewer); sent as "userId" to the alias, blacklist and
     * report endpoints and as "friendId" to the friend request.
     */
    private String userId = "";

    /**
     * Read from the "AV_CHAT_ACTIVITY_CHARGE_TYPE" extra, defaulting to false, and handed
     * unchanged to startVideoChat.
     */
    private boolean avChatCharge = false;

    /**
     * Caps how many album photos join the pager, so the pager holds at most six pages: small
     * video, avatar and four album photos.
     */
    private static final int MAX_ALBUM_IMAGES = 4;
    /**
     * Display URLs for the pager pages in page order; setupDots creates one dot per entry.
     */
    private List<String> imageUrls;
    /**
     * Parallel to imageUrls by index: the small video for the video cover, the avatar for the
     * thumbnail, and full album URLs for album thumbnails.
     */
    private List<String> imageDescriptions;
    /**
     * True when page 0 is the small-video cover; onPageSelectEvent uses it to shift incoming
     * indexes by one.
     */
    private boolean hasSmallVideo;

    private PhotoPagerAdapter imagePagerAdapter;

    /**
     * Set only after the server accepts a friend request, and never reset, so repeat requests are
     * refused for the rest of this activity's life.
     */
    private boolean requestSent = false;

    /**
     * An empty or null id shows a toast and launches nothing; otherwise the id travels as the
     * "userid" extra that onCreate reads first.
     */
    public static void start(Context context, String id) {
        if (TextUtils.isEmpty(id)) {
            Toast.makeText(context, "用户不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent starter = new Intent(context, UserIntorduceActivity.class);
        starter.putExtra("userid", id);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intorduce_user);
        appContext = this;
        activityRef = new WeakReference<>(this);
        this.unbinder = ButterKnife.bind(this);

        userId = this.getIntent().getStringExtra("userid");
        if (TextUtils.isEmpty(userId)) {
            // Fallback for launches through a URL: the id is taken from the data string's
            // "user_id" parameter, or "" when it is absent.
            userId = FormatUtils.getUrlParam(appContext, this.getIntent().getDataString(), "user_id", "");
        }

        avChatCharge = this.getIntent().getBooleanExtra("AV_CHAT_ACTIVITY_CHARGE_TYPE", false);

        // The page listener is attached before any adapter exists, so it is already in place when
        // loadImages later sets the adapter.
        setupPageListener();

        loadUserInfo();

        // Registration enables onPageSelectEvent; onDestroy undoes it.
        EventBus.getDefault().register(this);
    }

    private void setupPageListener() {
        showViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Dots exist only after setupDots has run, so selections before that just record
                // the position.
                if (null != dotViews && dotViews.size() > 0) {
                    // Guards the gray step below in case currentPage points past a rebuilt,
                    // shorter dot list; it then falls back to dot 0.
                    if (currentPage >= dotViews.size()) {
                        currentPage = 0;
                    }
                    // Red goes on the new page first, then gray on the old one; for example moving
                    // from page 1 to 2 makes dot 2 red, dot 1 gray, and stores 2.
                    dotViews.get(position).setBackgroundResource(R.drawable.ic_vector_redpoint);
                    dotViews.get(currentPage).setBackgroundResource(R.drawable.ic_vector_graypoint);
                }
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Builds three parallel lists in page order: optional small-video cover, optional avatar
     * thumbnail, then up to MAX_ALBUM_IMAGES album thumbnails, inflating a fresh image_layout for
     * each page. The adapter and dots are created only when at least one page exists.
     */
    private void loadImages() {
        ArrayList<RelativeLayout> imageViews = new ArrayList<>();
        LayoutInflater inflater = LayoutInflater.from(this);
        hasSmallVideo = false;

        String[] thumbnailUrls = userProfile.albumThumb;
        String[] originalUrls = userProfile.album;

        imageUrls = new ArrayList<>();
        imageDescriptions = new ArrayList<>();

        // Attached here rather than in onCreate, so the title fade only reacts after a profile has
        // been bound.
        scrollView.setOnScrollListener(this);

        // An empty value and the literal text "null" both count as no video, so no cover page is
        // added and hasSmallVideo stays false.
        if (!TextUtils.isEmpty(userProfile.smallVideoImg) && !"null".equals(userProfile.smallVideoImg)) {
            imageUrls.add(userProfile.smallVideoImg);
            imageDescriptions.add(userProfile.smallVideo);
            hasSmallVideo = true;
            imageViews.add(((RelativeLayout) inflater.inflate(R.layout.image_layout, null)));
        }
        // The avatar thumbnail follows the video cover, or becomes page 0 when there is no video.
        if (!TextUtils.isEmpty(userProfile.thumbnail) && !"null".equals(userProfile.thumbnail)) {
            imageUrls.add(userProfile.thumbnail);
            imageDescriptions.add(userProfile.avatar);
            imageViews.add(((RelativeLayout) inflater.inflate(R.layout.image_layout, null)));
        }
        // Album thumbnails pair with full album URLs by the same index.
        for (int index = 0; index < thumbnailUrls.length; index++) {
            // Only indexes 0 to 3 are taken; for example seven thumbnails still yield four album
            // pages.
            if (index < MAX_ALBUM_IMAGES) {
                imageUrls.add(thumbnailUrls[index]);
                imageDescriptions.add(originalUrls[index]);
                imageViews.add(((RelativeLayout) inflater.inflate(R.layout.image_layout, null)));
            }
        }

        // With no pages at all the pager keeps no adapter and the dots row is never filled.
        if (imageViews.size() != 0) {
            imagePagerAdapter = new PhotoPagerAdapter(this, imageUrls, imageViews, imageDescriptions, hasSmallVideo);
            imagePagerAdapter.setViewPager(showViewPager);
            showViewPager.setAdapter(imagePagerAdapter);
            setupDots();
        }
    }

    /**
     * Only the "more" and add-friend buttons check login here; video and text chat hand
     * userProfile straight to AccountManager.
     */
    @OnClick({R.id.back_img, R.id.more_img, R.id.add_friend_tv, R.id.avchat_tv, R.id.wx_chat_tv})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.back_img:
                this.finish();
                break;
            case R.id.more_img:
                // A logged-out viewer is sent to login instead of seeing the popup, which keeps
                // the alias, blacklist and report requests behind a logged-in user.
                if (AccountManager.getInstance().isLoggedIn()) {
                    showMorePopup(view);
                } else {
                    MyLoginActivity.start(this);
                }
                break;
            case R.id.avchat_tv:
                AccountManager.getInstance().startVideoChat(this, userProfile, avChatCharge);
                break;
            case R.id.add_friend_tv:
                if (!AccountManager.getInstance().isLoggedIn()) {
                    MyLoginActivity.start(this);
                    return;
                }
                sendFriendRequest();
                break;
            case R.id.wx_chat_tv:
                AccountManager.getInstance().startP2PChat(appContext, userProfile);
                break;
        }
    }

    /**
     * Inflates a fresh focusable popup on every tap with three actions, each dismissing it; while
     * it is shown the window is dimmed to 0.7 alpha and the dismiss listener restores 1.0.
     */
    private void showMorePopup(View view) {
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.operate_select_popup, null);
        morePopup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        TextView aliasTv = (TextView) contentView.findViewById(R.id.alias);
        TextView blackTv = (TextView) contentView.findViewById(R.id.black);
        TextView reportTv = (TextView) contentView.findViewById(R.id.report);

        aliasTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                morePopup.dismiss();
                // The alias dialog is created once and reused, so resetInput clears the previous
                // entry before each showing.
                if (null == aliasDialog) {
                    aliasDialog = new MyDialog(UserIntorduceActivity.this);
                }
                aliasDialog.resetInput();
                aliasDialog.setHint("请输入备注名");
                aliasDialog.setHeading("提示");
                aliasDialog.setExtraVisibility(View.GONE);
                aliasDialog.showInputMode();
                aliasDialog.setSureListener(new MyDialog.MyDialogSureListener() {
                    @Override
                    public void OnSureClick(View v) {
                        // The dialog is dismissed before updateAlias reads its input, which it
                        // still holds at that point.
                        aliasDialog.dismiss();
                        updateAlias();
                    }
                });
            }
        });

        blackTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addToBlacklist();
                morePopup.dismiss();
            }
        });

        reportTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportUser();
                morePopup.dismiss();
            }
        });

        morePopup.setTouchable(true);
        morePopup.setFocusable(true);
        // Returning false lets every touch reach the popup's normal handling.
        morePopup.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        morePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full opacity whenever the popup closes, whether by an action or by a
                // touch outside.
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
        // 要为popupWindow设置一个背景才有效
        morePopup.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.tanchuan_bg));

        // 设置popupWindow显示的位置，参数依次是参照View，x轴的偏移量，y轴的偏移量
        morePopup.showAsDropDown(view, 80, 0, 0);

        //设置背景颜色变暗
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
    }

    /**
     * Posts the viewer's uid and session with the profiled user's id; a response code of 0
     * confirms with a toast, while any other code is shown through StatusMessages. It relies on
     * getUser returning a user, which holds when reached from the logged-in popup.
     */
    public void addToBlacklist() {
        UserInfo user = AccountManager.getInstance().getUser();
        String url = ApiUrls.ADD_BLACKLIST_URL;
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", user.uid);
        params.put("session", user.session);
        params.put("userId", userId);
        OkGo.post(url)
                .tag(getTag())
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        if (activityRef.get() != null) {
                            try {
                                JSONObject result = new JSONObject(s);
                                // A JSON body that fails to parse ends in the catch below with
                                // only a stack trace and no toast.
                                if (result != null) {
                                    int code = result.getInt("code");
                                    if (code == 0) {
                                        showToast("已添加至您的黑名单");
                                    } else {
                                        showToast(StatusMessages.getErrorMessage(code));
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Same request shape and response handling as addToBlacklist, against the report endpoint with
     * its own confirmation text.
     */
    public void reportUser() {
        UserInfo user = AccountManager.getInstance().getUser();
        String url = ApiUrls.REPORT_USER_URL;
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", user.uid);
        params.put("session", user.session);
        params.put("userId", userId);
        OkGo
                .post(url)
                .tag(getTag())
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        if (activityRef.get() != null) {
                            try {
                                JSONObject result = new JSONObject(s);
                                if (result != null) {
                                    int code = result.getInt("code");
                                    if (code == 0) {
                                        showToast("已举报了该用户");
                                    } else {
                                        showToast(StatusMessages.getErrorMessage(code));
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Refuses an empty alias with a toast and sends nothing; otherwise posts it, and on code 0
     * rewrites the name line as the nickname combined with the new alias by
     * FormatUtils.appendInBrackets, the same format bindUserInfo uses.
     */
    public void updateAlias() {
        if (null != aliasDialog && !TextUtils.isEmpty(aliasDialog.getInputText())) {
            UserInfo user = AccountManager.getInstance().getUser();
            String url = ApiUrls.ALIAS_USER_URL;
            // Captured as final so the callback shows the value that was sent, even if the
            // dialog's text changes meanwhile.
            final String alias = aliasDialog.getInputText();
            Map<String, String> params = new HashMap<String, String>();
            params.put("id", user.uid);
            params.put("session", user.session);
            params.put("userId", userId);
            params.put("alias", alias);
            OkGo
                    .post(url)
                    .tag(getTag())
                    .params(params)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            if (activityRef.get() != null) {
                                try {
                                    JSONObject result = new JSONObject(s);
                                    if (result != null) {
                                        int code = result.getInt("code");
                                        if (code == 0) {
                                            userLayoutName.setText(FormatUtils.appendInBrackets(userProfile.nickname, alias));
                                        } else {
                                            showToast(StatusMessages.getErrorMessage(code));
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            // Failures are only logged; the name line keeps its old text.
                            Log.i("onerror", "onError");
                        }
                    });

        } else {
            Toast.makeText(this, "别名不能为空哦！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the loading overlay, then hides it on any success callback before parsing. Code 0
     * takes the first user of the returned list and binds it; any other code sends a logged-out
     * viewer to login and otherwise toasts the error.
     */
    public void loadUserInfo() {
        loadingEnterView.setVisibility(View.VISIBLE);
        AccountManager.getInstance().fetchUserInfo(this, userId, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                if (activityRef.get() != null) {
                    loadingEnterView.setVisibility(View.GONE);
                    // An empty body or the text "null" leaves the page unbound with the overlay
                    // already hidden.
                    if (!TextUtils.isEmpty(s) && !"null".equalsIgnoreCase(s)) {
                        try {
                            JSONObject result = new JSONObject(s);
                            if (result != null) {
                                int code = result.getInt("code");
                                if (code == 0) {
                                    UserInfoListResponse listResponse = new UserInfoListResponse(s);
                                    if (listResponse != null) {
                                        List<UserInfo2> users = listResponse.list;
                                        // An empty list leaves userProfile at its previous value,
                                        // so on a first load nothing is bound.
                                        if (users != null && users.size() != 0) {
                                            userProfile = users.get(0);
                                        }
                                        if (userProfile != null) {
                                            bindUserInfo();
                                            // The content area is sized after binding, once the
                                            // pages and text are filled.
                                            adjustContentHeight();
                                        }
                                    }
                                } else {
                                    if (!AccountManager.getInstance().isLoggedIn()) {
                                        MyLoginActivity.start(UserIntorduceActivity.this);
                                    } else {
                                        showToast(StatusMessages.getErrorMessage(code));
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Fills every profile view from userProfile; loadImages runs first because it attaches the
     * scroll listener and creates the pager adapter and dots.
     */
    private void bindUserInfo() {
        loadImages();
        bindTags();
        userLayoutName.setText(FormatUtils.appendInBrackets(userProfile.nickname, userProfile.alias));
        idNumTv.setText(userProfile.uid);
        // unit_price is in hundredths; for example 250 becomes 250 * 1.0f / 100f = 2.5, displayed
        // as "2.5聊币/分".
        feeMin.setText((userProfile.unit_price * 1.0f / 100f) + "聊币/分");

        // Both empty text and the literal "null" hide the introduction block and clear its text.
        if (!TextUtils.isEmpty(userProfile.introduce) && null != userProfile.introduce && !"null".equals(userProfile.introduce)) {
            introduceSpeakLayout.setVisibility(View.VISIBLE);
            introduceLetter.setText(userProfile.introduce);
        } else {
            introduceSpeakLayout.setVisibility(View.GONE);
            introduceLetter.setText("");
        }

        if (!TextUtils.isEmpty(userProfile.location) && null != userProfile.location && !"null".equals(userProfile.location)) {
            addressTv.setText(userProfile.location);
        } else {
            // Missing or "null" locations show "未知" instead.
            addressTv.setText("未知");
        }

        // Sex value 1 maps to true and any other value to false, passed together with the age.
        userSexTagView.setSex(userProfile.sex == 1 ? true : false, userProfile.age);

        UserInfo user = AccountManager.getInstance().getUser();
        if (null != user) {
            // The add-friend button shows only when the viewer's role differs from the profiled
            // user's and they are not already friends; otherwise it and its divider are hidden.
            // With no logged-in user both keep their layout visibility.
            if (user.role != userProfile.role && !AccountManager.getInstance().isFriend(userProfile.accid)) {
                addFriendTv.setVisibility(View.VISIBLE);
            } else {
                addFriendTv.setVisibility(View.INVISIBLE);
                dividerAdd.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void bindTags() {
        // Tags appear only for role 1 profiles that have at least one tag; every other profile
        // hides both the tag title and the flow layout.
        if (userProfile.role == 1 && null != userProfile.tags && userProfile.tags.length > 0) {
            userTagLayout.setVisibility(View.VISIBLE);
            tagFlowLayout.setVisibility(View.VISIBLE);
            setupTagAdapter();
        } else {
            userTagLayout.setVisibility(View.GONE);
            tagFlowLayout.setVisibility(View.GONE);
        }
    }

    private void setupTagAdapter() {
        // Repeats bindTags' check so the adapter is never built from an empty or null tag array.
        if (userProfile.tags == null || userProfile.tags.length == 0) {
            return;
        }
        tagFlowLayout.setAdapter(new TagAdapter<String>(userProfile.tags) {
            @Override
            public View getView(FlowLayout parent, int position, String t) {
                // Each tag gets its own inflated tv_select_tag_item view showing the tag text.
                TextView tv = (TextView) LayoutInflater.from(UserIntorduceActivity.this)
                        .inflate(
                                R.layout.tv_select_tag_item, null);
                tv.setText(t);
                return tv;
            }
        });
    }

    /**
     * Because && binds tighter than ||, this is true when the profiled user has role 1 and the
     * viewer does not, or when the viewer has role 1, the profiled user does not, and they are
     * friends; two role 1 users give false.
     */
    public boolean isChargeRequired(UserInfo user) {
        return userProfile.role == 1 && user.role != 1 ||
                user.role == 1 && userProfile.role != 1 &&
                        AccountManager.getInstance().isFriend(userProfile.accid);
    }

    public void sendFriendRequest() {
        // Blocks a second tap after a request succeeded; failed requests leave the flag false so
        // the user can retry.
        if (requestSent) {
            ToastUtils.showShortToast(this, "您已经发送过好友请求了哦！请不要重复发送！");
            return;
        }
        final String FRIEND_REQUEST_URL = ApiUrls.REQUEST_FRIEND_URL;
        // This local userId shadows the field and holds the viewer's uid; the profiled user goes
        // out as friendId via this.userId.
        String userId = AccountManager.getInstance().getUser().uid;
        String sessionId = AccountManager.getInstance().getUser().session;

        OkGo
                .post(FRIEND_REQUEST_URL)
                .tag(getTag())
                .params("id", userId)
                .params("friendId", this.userId)
                .params("session", sessionId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        if (activityRef.get() != null) {
                            try {
                                JSONObject result = new JSONObject(s);
                                if (result != null && result.has("code")) {
                                    String msg = null;
                                    // Comparing the optString form matches both a numeric 0 and a
                                    // string "0" code.
                                    if ("0".equals(result.optString("code"))) {
                                        msg = "请求已经发送,等待用户验证";
                                        requestSent = true;
                                    } else {
                                        msg = StatusMessages.getErrorMessage(result.optInt("code"));
                                    }
                                    Toast.makeText(UserIntorduceActivity.this, msg, Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Gives the content block the scroll view's height minus the title bar's, for example 1800 -
     * 150 = 1650 pixels, so it fills the space below the title bar.
     */
    public void adjustContentHeight() {
        int height = scrollView.getHeight() - title_rl.getHeight();
        ViewGroup.LayoutParams params = content_ll.getLayoutParams();
        params.height = height;
        content_ll.requestLayout();
    }

    /**
     * Rebuilds one 6dp dot per entry in imageUrls with 5-pixel side margins, red for page 0 and
     * gray for the rest, replacing any earlier dots.
     */
    private void setupDots() {
        if (null != dotViews && dotViews.size() > 0) {
            dotViews.clear();
        }
        dotViews = new ArrayList<View>();
        dotsLl.removeAllViews();
        for (int index = 0; index < imageUrls.size(); index++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(SettingItemsBuilder.dpToPx(this, 6.0f), SettingItemsBuilder.dpToPx(this, 6.0f));
            View dotView = new View(this);
            params.setMargins(5, 0, 5, 0);
            dotView.setLayoutParams(params);
            if (index == 0) {
                dotView.setBackgroundResource(R.drawable.ic_vector_redpoint);
            } else {
                dotView.setBackgroundResource(R.drawable.ic_vector_graypoint);
            }
            dotViews.add(dotView);
            dotsLl.addView(dotView);
        }
        // A single page needs no indicator, so the whole dots row is hidden.
        if (imageUrls.size() == 1) {
            dotsLl.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onScroll(int scrollY) {
        // The fade distance is the pager's height minus the title bar's, so the bar is fully
        // opaque once the pager has scrolled up under it.
        int height = showViewPager.getHeight() - title_rl.getHeight();
        if (scrollY < 0) {
            scrollY = 0;
        } else if (scrollY > height) {
            scrollY = height;
        }

        // title bar fades in as the pager scrolls away
        float precent = scrollY * 1.0f / height;
        // For example with a distance of 600 and scrollY 300, precent is 0.5 and alpha is 127; at
        // scrollY 0 or less the bar is fully transparent.
        int alp = (int) (precent * 255);
        title_rl.setBackgroundColor(Color.argb(alp, 254, 97, 135));
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onPageSelectEvent(EventKeys.IntHolder holder) {
        // For example an event value of 2 selects page 3 when the small-video page is present, and
        // page 2 otherwise.
        int index = holder.value;
        // the small video, when present, occupies the first page
        if (hasSmallVideo) {
            index = index + 1;
        }
        showViewPager.setCurrentItem(index);
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops further page-jump events from reaching this finished activity.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The lists are emptied in place, and the adapter field is dropped last.
        if (null != dotViews) {
            dotViews.clear();
        }
        if (null != imageDescriptions) {
            imageDescriptions.clear();
        }
        if (null != imageUrls) {
            imageUrls.clear();
        }
        if (null != imagePagerAdapter) {
            imagePagerAdapter = null;
        }
    }
}

/*
 * Lets the signed-in user edit profile fields shown as rows that UserInfoLayout builds from the
 * title and type arrays. A row click, keyed by the row's title string, opens another screen, the
 * photo picker, the sex popup or the birthday picker. Results from onActivityResult or from those
 * pickers are written into the shared params map, which updateUserInfo completes with id and
 * session and posts to SET_USER_INFO_URL; a successful reply is saved through AccountManager and
 * bound back to the rows. Avatars are uploaded to NOS storage first under a 30 second timeout, and
 * the resulting URL goes to the presenter and is posted once showNickname runs with a non-empty
 * avatarUrl. Sex and birthday can be set only while unset, and each passes a confirmation dialog
 * before posting.
 */
package com.dravizo.qiaotalk;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.dravizo.qiaotalk.base.ABaseActivity;
import com.dravizo.qiaotalk.fragment.AlbumActivity;
import com.dravizo.qiaotalk.fragment.EditNickNameActivity;
import com.dravizo.qiaotalk.fragment.IntorduceSelfActivity;
import com.dravizo.qiaotalk.module.mine.MyTagBoardActivity;
import com.dravizo.qiaotalk.common.StatusMessages;
import com.dravizo.qiaotalk.mvp.bean.ApiResponse;
import com.dravizo.qiaotalk.mvp.bean.UserInfo;
import com.dravizo.qiaotalk.widget.BirthdayPickerDialog;
import com.dravizo.qiaotalk.widget.MyDialog;
import com.dravizo.qiaotalk.widget.TitleBar;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.nos.NosService;

import app.api.ApiUrls;
import app.menu.UserInfoLayout;
import app.menu.UserInfoView;
import app.util.PhotoPickerDialog;
import app.util.ToastUtils;
import presenter.UserInfoPresenter;

import java.io.File;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class UserInfoModifyActivity extends ABaseActivity
        implements UserInfoView{

    private final String TAG = UserInfoModifyActivity.class.getSimpleName();

    /**
     * Overlay shown while an upload or a profile request runs; it is bound by ButterKnife, while
     * the other views are looked up in onCreate.
     */
    @BindView(R.id.view_loading_enter_view) RelativeLayout loadingEnterView;
    private TitleBar titleBar;
    private LinearLayout itemsContainer;
    private UserInfoLayout infoAdapter;
    /**
     * Receives the uploaded avatar URL in resetUploadState; this activity is its view.
     */
    private UserInfoPresenter avatarUploader;

    private static final int REQUEST_CODE_AVATAR = 14;
    private static final int UPLOAD_TIMEOUT_MS = 30000; // 头像上传超时时间

    private static final int REQUEST_CODE_NICKNAME = 101;
    private static final int REQUEST_CODE_RESERVED = 102;
    private static final int REQUEST_CODE_INTRODUCE = 103;

    /**
     * Non-null only while a NOS upload is pending; onUploadFailed checks it to tell whether a
     * timeout still has work to do.
     */
    AbortableFuture<String> uploadTask;
    /**
     * Built during field initialisation on the activity's main thread, so it posts the timeout
     * runnable to that thread's looper.
     */
    private final Handler uploadHandler = new Handler();

    /**
     * Cached profile from AccountManager, re-read after each successful update; its sex and
     * birthday fields gate the one-time edits.
     */
    private UserInfo userInfo;

    /**
     * Titles double as click keys, because ItemClickListener switches on these exact strings, so
     * renaming an entry means changing its case too; itemTypes holds the type code for the title
     * at the same index.
     */
    private String[] itemTitles = {"头像设置", "相册管理", "视频", "昵称", "自我介绍", "ID", "标签", "性别", "生日"};
    private int[] itemTypes = {0, 18, 1, 1, 1, 1, 1, 1, 1};
    private PopupWindow sexPopup;
    private String avatarUrl = "";
    /**
     * One map shared by every edit path: each path clears it and adds its own field, and
     * updateUserInfo adds id and session, so a request carries the latest edit's field plus those
     * two.
     */
    private Map<String, String> params = new HashMap<>();

    /**
     * Starting date of the birthday picker, replaced by each pick; the month uses the zero-based
     * numbering that onDateSet delivers, so 10 here is November.
     */
    private int birthYear = 1990;
    private int birthMonth = 10;
    private int birthDay = 10;
    /**
     * Replaced by a new dialog each time a tip is shown.
     */
    private MyDialog tipDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usermodify);
        this.unbinder = ButterKnife.bind(this);
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.initTitle(true,"个人信息",false,0);
        this.userInfo = AccountManager.getInstance().getUser();
        avatarUploader = new UserInfoPresenter(this);

        itemsContainer = (LinearLayout) findViewById(R.id.items_container);
        // Rows report clicks to ItemClickListener; the layout also exposes the sex, nickname and
        // birthday text views used later.
        infoAdapter = new UserInfoLayout(itemsContainer, itemTitles, itemTypes, new ItemClickListener());
        infoAdapter.bindUser(userInfo);
    }

    private class ItemClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The tag must be a String; a null tag makes the string switch throw a
            // NullPointerException.
            String tag = (String) v.getTag();

            switch (tag) {
                case "头像设置":
                    // The chosen image comes back to onActivityResult under REQUEST_CODE_AVATAR,
                    // which reads its file_path extra.
                    PhotoPickerDialog.PickImageOptions options1 = new PhotoPickerDialog.PickImageOptions();
                    options1.titleResId = R.string.set_head_image;
                    options1.useCustomCrop = true;
                    options1.cropEnabled = false;
                    options1.cropWidth = 720;
                    options1.cropHeight = 720;
                    PhotoPickerDialog.showPhotoPicker(UserInfoModifyActivity.this, REQUEST_CODE_AVATAR,options1);
                    break;
                case "相册管理":
                    Intent intent = new Intent(UserInfoModifyActivity.this, AlbumActivity.class);
                    startActivity(intent);
                    break;
                case "昵称":
                    Intent intent1 = new Intent(UserInfoModifyActivity.this, EditNickNameActivity.class);
                    // The nickname and introduction screens return their text as extras that
                    // onActivityResult reads under these request codes.
                    startActivityForResult(intent1, REQUEST_CODE_NICKNAME);
                    break;
                case "自我介绍":
                    Intent intent2 = new Intent(UserInfoModifyActivity.this,IntorduceSelfActivity.class);
                    startActivityForResult(intent2,REQUEST_CODE_INTRODUCE);
                    break;
                case "性别":
                    // A sex of 0 counts as unset; once a value is stored the row does nothing,
                    // matching the one-time warning in the tip dialog.
                    if (userInfo.sex == 0) {
                        showPopupWindow(infoAdapter.sex_txt);
                    }
                    break;
                case "生日":
                    // Same rule for birthday: only a stored value of 0 opens the picker.
                    if (userInfo.birthday == 0) {
                        showDatePicker();
                    }

                    break;
                // The ID row has no action.
                case "ID":
                    break;
                case "标签" : //进入标签的界面
                    Intent intent3 = new Intent(UserInfoModifyActivity.this, MyTagBoardActivity.class);
                    startActivity(intent3);
                    break;
                case "视频" : //进去视频的界面
                    Intent intent4 = new Intent(UserInfoModifyActivity.this,VideoManagerActivity.class);
                    startActivity(intent4);
                    break;
            }
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showToast2(String message) {
        showToast(message);
    }

    @Override
    public void showUser(UserInfo user) {

    }

    @Override
    public void showNickname(String nickname) {
        // The guard means nothing is posted until an upload has produced a URL; the avatar is then
        // the only field besides id and session.
        if (infoAdapter != null && !TextUtils.isEmpty(avatarUrl)) {
            params.clear();
            params.put("avatar", avatarUrl);
            updateUserInfo(params);//更新头像数据
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch requires RESULT_OK, so a cancelled picker or editor sends nothing; an OK
        // reply is expected to carry data.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_AVATAR) {
            String path = data.getStringExtra("file_path");

            uploadAvatar(path);
        }

        if(requestCode == REQUEST_CODE_NICKNAME && resultCode == RESULT_OK){
            String nickname = data.getStringExtra("nickname");
            // The row shows the new nickname before the server answers, so a failed update leaves
            // it showing until the next bindUser.
            infoAdapter.nickname_txt.setText(nickname);
            params.clear();
            params.put("nickname",nickname);
            updateUserInfo(params);
        }

        if(requestCode == REQUEST_CODE_INTRODUCE && resultCode == RESULT_OK){
            params.clear();
            String introduce = data.getStringExtra("introduce");
            params.clear();
            params.put("introduce",introduce);
            updateUserInfo(params);
        }
    }

    /**
     * 头像上传
     */
    private void uploadAvatar(final String path) {
        // An empty or null path returns here without starting the timeout or the overlay.
        if (TextUtils.isEmpty(path)) {
            return;
        }

        final File file = new File(path);
        if (file == null) {
            return;
        }

        LogUtil.i(TAG, "start upload avatar, local file path=" + file.getAbsolutePath());
        // Any earlier timeout is removed before a new one is posted. A late run is a no-op because
        // both result paths clear uploadTask, and onUploadFailed only acts while it is non-null.
        uploadHandler.removeCallbacks(uploadTimeoutTask);
        uploadHandler.postDelayed(uploadTimeoutTask, UPLOAD_TIMEOUT_MS); // 上传超时设置
        loadingEnterView.setVisibility(View.VISIBLE);
        // The file is uploaded as image/jpeg, and the returned future is kept so that a timeout
        // can abort it.
        uploadTask = NIMClient.getService(NosService.class).upload(file, "image/jpeg");
        uploadTask.setCallback(new RequestCallbackWrapper<String>() {
            @Override
            public void onResult(int i, String url, Throwable e) {
                Log.i("code", i + "");
                // 上传结果
                if (i == 200 && !TextUtils.isEmpty(url)) {
                    LogUtil.i(TAG, "upload avatar success, url =" + url);
                    loadingEnterView.setVisibility(View.GONE);
                    // Stored before resetUploadState, which passes this field to the presenter.
                    avatarUrl = url;
                    resetUploadState();
                } else {
                    Toast.makeText(UserInfoModifyActivity.this, "设置失败", Toast.LENGTH_SHORT).show();
                    loadingEnterView.setVisibility(View.GONE);
                    Toast.makeText(UserInfoModifyActivity.this, R.string.upload_image_faild, Toast.LENGTH_SHORT).show();
                    uploadTask = null;
                }
            }
        });
    }

    // 超时任务
    private Runnable uploadTimeoutTask = new Runnable() {
        @Override
        public void run() {
            // Runs UPLOAD_TIMEOUT_MS after the latest upload started.
            onUploadFailed(R.string.upload_image_faild);
        }
    };

    /**
     * Acts only while an upload is pending: it aborts the NOS task, shows the given message and
     * resets, so a run after completion does nothing.
     */
    private void onUploadFailed(int resId) {
        if (uploadTask != null) {
            uploadTask.abort();
            Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
            resetUploadState();
        }
    }

    /**
     * Shared by the success and timeout paths: it hides the overlay, clears the pending task and
     * hands avatarUrl to the presenter; on timeout that is still the URL from an earlier
     * successful upload, or empty.
     */
    private void resetUploadState() {
        loadingEnterView.setVisibility(View.GONE);
        uploadTask = null;
        avatarUploader.updateNickname(avatarUrl);
    }

    private void initSexPopup(){
        View view = LayoutInflater.from(this).inflate(R.layout.sex_select_popup,null);
        TextView man = (TextView) view.findViewById(R.id.man_type);
        TextView women = (TextView) view.findViewById(R.id.women_type);
        // The last argument makes the popup focusable, so it takes focus while shown.
        sexPopup = new PopupWindow(view,ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
        sexPopup.setTouchable(true);
        man.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                params.clear();
                // Picking a sex only fills params; nothing is posted until the tip dialog is
                // confirmed.
                params.put("sex","1");
                sexPopup.dismiss();
                showSexOrBirthdayTip(TYPE_SEX);
            }
        });

        women.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                params.clear();
                params.put("sex","2");
                sexPopup.dismiss();
                showSexOrBirthdayTip(TYPE_SEX);
            }
        });

        sexPopup.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets every touch go on to the popup's normal handling.
                return false;
            }
        });
        sexPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_white_selector));
    }

    /**
     * Selectors for showSexOrBirthdayTip; any value other than TYPE_SEX shows the birthday text.
     */
    public static final int TYPE_SEX = 0;
    public static final int TYPE_BIRTHDAY = 1;
    /**
     * 提示
     */
    public void showSexOrBirthdayTip(int type){
        tipDialog = new MyDialog(this);
        tipDialog.showSafely();
        tipDialog.showButtons();
        tipDialog.setTitleText("温馨提示");
        if(type == TYPE_SEX){
            tipDialog.setMessage("性别一旦设置就无法更改了哦！");
        }else{
            tipDialog.setMessage("生日一旦设置就无法更改了哦！");
        }
        tipDialog.setButtonTexts("取消","确定");
        tipDialog.setSureListener(new MyDialog.MyDialogSureListener() {
            @Override
            public void OnSureClick(View v) {
                tipDialog.dismiss();
                // Posts params as it stands when confirm is pressed, so it must still hold the sex
                // or birthday value put there just before the dialog opened; cancelling posts
                // nothing and leaves the map for the next edit to clear.
                updateUserInfo(params);
            }
        });

        tipDialog.setCancelListener(new MyDialog.MyDialogCancelListener() {
            @Override
            public void onEitdClick(View view) {
                tipDialog.dismiss();
            }
        });
    }

    public void showPopupWindow(View v){
        if(sexPopup == null){
            initSexPopup();
        }
        // Created on first use and then reused; it opens below the anchor view, shifted 20 pixels
        // left and 20 up.
        sexPopup.showAsDropDown(v,-20,-20);
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
    }

    public void updateUserInfo(Map<String,String> params){
        // The caller's map is changed in place: id and session are added before the request, so
        // each call sends the edited field plus both.
        params.put("id",userInfo.uid);
        params.put("session",userInfo.session);
        loadingEnterView.setVisibility(View.VISIBLE);
        OkGo.<String>post(ApiUrls.SET_USER_INFO_URL)
                .tag(getTag())
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        loadingEnterView.setVisibility(View.GONE);
                        ApiResponse<UserInfo> res = new ApiResponse<>(s);
                        if(res != null){
                            // Code 0 in the body means success: the returned user replaces the
                            // stored one, userInfo is re-read so the sex and birthday guards see
                            // the new values, and the rows are rebound.
                            if(res.code == 0){//更新成功
                                Log.i("result","更新成功");
                                UserInfo user = res.data;//获取最新的個人信息
                                AccountManager.getInstance().saveUser(user);
                                userInfo = AccountManager.getInstance().getUser();//處理個人信息的刷新
                                infoAdapter.bindUser(user);
                            }else{
                                Log.i("code",res.code+"");
                                // Any other code becomes a toast with the text StatusMessages
                                // gives for it.
                                ToastUtils.showShortToast(UserInfoModifyActivity.this, StatusMessages.getErrorMessage(res.code));
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Request errors only hide the overlay; no message is shown here.
                        loadingEnterView.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * 日期选择器
     */
    private void showDatePicker(){
        BirthdayPickerDialog dialog = new BirthdayPickerDialog(this,new DatePickerDialog.OnDateSetListener(){
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // Stores the pick so reopening the picker starts from it, then goes straight on to
                // saving.
                birthYear = year;
                birthMonth = month;
                birthDay = dayOfMonth;
                saveBirthday();
            }
        },birthYear,birthMonth,birthDay);
        dialog.show();
    }

    /**
     * 保存生日，确认后提交
     */
    private void saveBirthday(){
        // The row text changes before confirmation, so a cancelled tip leaves the new date shown
        // while nothing is sent.
        infoAdapter.birth_txt.setText(TimeUtil.getFormatDatetime(birthYear,birthMonth,birthDay));
        // GregorianCalendar months are zero-based like those from onDateSet, so picking 10
        // November 1990 gives GregorianCalendar(1990, 10, 10), local midnight of that day, whose
        // millisecond value is sent as a decimal string.
        GregorianCalendar calendar = new GregorianCalendar(birthYear,birthMonth,birthDay);
        long birthday = calendar.getTimeInMillis();
        params.clear();
        params.put("birthday",birthday+"");
        showSexOrBirthdayTip(TYPE_BIRTHDAY);
    }

}

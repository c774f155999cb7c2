/*
 * Lets the user apply for identification by uploading one image and one video, then posting both
 * URLs with their account. An image is picked through PhotoPickerDialog and comes back via
 * onActivityResult to uploadFromPath. A video is picked through VideoPicker, whose callback shows
 * a thumbnail and calls uploadFile. Both uploads go through the NIM NosService under a 30-second
 * timeout, and the shared imageMode flag decides whether a returned URL lands in avatarUrl or
 * videoUrl. submitIdentification posts the two URLs, and on code 0 it saves the returned user and
 * closes the screen; a phone-binding dialog appears whenever the account has no mobile number.
 */
package com.dravizo.qiaotalk.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.task.UserInfoUpdater;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;
import com.dravizo.qiaotalk.R;
import com.dravizo.qiaotalk.UserInfoModifyActivity;
import com.dravizo.qiaotalk.base.ABaseActivity;
import com.dravizo.qiaotalk.AccountManager;
import com.dravizo.qiaotalk.mvp.bean.UserInfo;
import com.dravizo.qiaotalk.mvp.bean.ApiResponse;
import app.api.ApiUrls;
import com.dravizo.qiaotalk.common.StatusMessages;
import com.dravizo.qiaotalk.video.PLVideoTextureActivity;
import com.dravizo.qiaotalk.video.VideoPicker;
import app.util.CameraPermissionUtil;
import app.util.PhotoPickerDialog;
import com.dravizo.qiaotalk.widget.RoundImageView.RoundedImageView;
import com.dravizo.qiaotalk.widget.TitleBar;
import com.dravizo.qiaotalk.widget.BindPhoneDialog;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.nos.NosService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 申请认证
 */

public class IdentificationActivity extends ABaseActivity implements View.OnClickListener {

    private final String logTag = UserInfoModifyActivity.class.getSimpleName();
    @BindView(R.id.identification_iv)
    SimpleDraweeView identificationIv;
    @BindView(R.id.video_icon)
    ImageView videoIcon;
    @BindView(R.id.image_icon)
    ImageView imageIcon;
    @BindView(R.id.add_video)
    RoundedImageView addVideo;
    @BindView(R.id.start_video_icon)
    ImageView startVideoIcon;
    @BindView(R.id.record_video_icon)
    ImageView recordVideoIcon;
    @BindView(R.id.commit_tv)
    TextView commitTv;
    @BindView(R.id.view_loading_enter_view)
    RelativeLayout loadingEnterView;
    /**
     * Handle for the pending NOS upload, used by abortUpload to cancel it; refreshAvatarPreview
     * sets it back to null once a result or abort is handled.
     */
    private AbortableFuture<String> uploadTask;

    private static final int REQUEST_CODE_IMAGE = 14;
    /**
     * 30000 ms is 30 seconds from the start of an upload until uploadTimeoutRunnable fires.
     */
    private static final int UPLOAD_TIMEOUT_MS = 30000; // ms
    /**
     * Set to true when the image picker opens and to false when video capture starts; upload
     * results are routed by this flag, so it must match the kind of file picked last.
     */
    private boolean imageMode = false;
    private VideoPicker videoPicker;
    /**
     * Stays null until the first video is picked; the picker callback tests this to swap in the
     * play and re-record icons only on that first pick.
     */
    private File videoFile = null;
    private static final int REQUEST_CODE_VIDEO_ALBUM = 201;
    private static final int REQUEST_CODE_VIDEO_CAPTURE = 202;
    private BindPhoneDialog loginDialog;
    /**
     * Posted on loadingEnterView by uploadFile; when it fires it cancels the upload through
     * abortUpload and shows the upload-failed message.
     */
    private Runnable uploadTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            abortUpload(R.string.upload_image_faild);
        }
    };
    /**
     * Set only after the image URL has also been written to the profile's AVATAR field;
     * submitIdentification refuses to post while this or videoUrl is empty.
     */
    private String avatarUrl;
    private String videoUrl;
    @BindView(R.id.title_bar)
    TitleBar titleBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identification);
        // Fills the @BindView fields; this must run before initTitle and setClickListeners, which
        // use those views.
        unbinder = ButterKnife.bind(this);

        titleBar.initTitle(true, "申请认证", false, 0);
        setClickListeners();
        // onClick and onActivityResult call videoPicker directly, so it is created here before any
        // click can reach them.
        initVideoPicker();
    }

    private void initVideoPicker() {
        if (videoPicker == null) {
            videoPicker = new VideoPicker(this, new VideoPicker.VideoPickerCallback() {
                @Override
                public void onVideoPicked(File file, String path) {

                    // A null file from the picker is ignored, so a cancelled pick leaves the
                    // previous video and icons as they were.
                    if (file != null) {
                        //创建视频缩略图
                        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(file.getPath(), MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
                        addVideo.setVisibility(View.VISIBLE);
                        addVideo.setImageBitmap(bitmap);
                        // True only on the first pick: the add-video icon gives way to play and
                        // re-record icons, and later picks just replace the thumbnail.
                        if (videoFile == null) {
                            videoIcon.setVisibility(View.INVISIBLE);
                            startVideoIcon.setVisibility(View.VISIBLE);
                            recordVideoIcon.setVisibility(View.VISIBLE);
                        }
                        // imageMode was already set to false by the video click, so this upload's
                        // URL is stored as videoUrl.
                        videoFile = file;
                        //开始上传
                        uploadFile(videoFile);
                    }
                }
            });
        }
    }

    private void setClickListeners() {
        commitTv.setOnClickListener(this);
        imageIcon.setOnClickListener(this);
        videoIcon.setOnClickListener(this);
        startVideoIcon.setOnClickListener(this);
        recordVideoIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_icon:
                PhotoPickerDialog.PickImageOptions options = new PhotoPickerDialog.PickImageOptions();
                options.titleResId = R.string.set_head_image;
                // 使用自定义裁剪事，取消系统裁剪
                options.useCustomCrop = true;
                options.cropEnabled = false;
                // Asks the picker for a 720 by 720 pixel crop of the chosen photo.
                options.cropWidth = 720;
                options.cropHeight = 720;
                PhotoPickerDialog.showPhotoPicker(this, REQUEST_CODE_IMAGE, options);
                // Set right after opening the picker so the upload started from onActivityResult
                // is treated as the image.
                imageMode = true;
                // Hides the old preview; refreshAvatarPreview shows it again once a new avatar URL
                // is stored.
                identificationIv.setVisibility(View.GONE);
                break;
            case R.id.video_icon:
                // Capture starts only when the camera permission check passes; otherwise the click
                // does nothing.
                if (CameraPermissionUtil.checkCameraPermission(this)) {
                    addVideo.setVisibility(View.GONE);
                    // The capture result comes back through onActivityResult to
                    // videoPicker.onCaptureResult, which then calls onVideoPicked.
                    videoPicker.pickVideo(REQUEST_CODE_VIDEO_CAPTURE);
                    imageMode = false;
                }
                break;
            case R.id.start_video_icon:
                // Plays the last picked local file; this icon only becomes visible after a first
                // video has been picked.
                PLVideoTextureActivity.start(this, videoFile.getAbsolutePath(), false);

                break;
            case R.id.record_video_icon:
                if (CameraPermissionUtil.checkCameraPermission(this)) {
                    videoPicker.pickVideo(REQUEST_CODE_VIDEO_CAPTURE);
                    imageMode = false;
                }
                break;
            case R.id.commit_tv:
                // Without a bound mobile number the phone dialog is shown instead of submitting.
                if (!AccountManager.getInstance().hasMobile()) {
                    showLoginDialog();
                } else {
                    submitIdentification();
                }
                break;
        }
    }

    private void submitIdentification() {
        // Disabled to block repeat taps while checking and posting; each early return and both
        // network callbacks enable it again.
        commitTv.setEnabled(false);
        if (TextUtils.isEmpty(videoUrl) || TextUtils.isEmpty(avatarUrl)) {
            showToast("请先完善认证信息");
            commitTv.setEnabled(true);
            return;
        }
        UserInfo userInfo = AccountManager.getInstance().getUser();
        if (userInfo == null) {
            commitTv.setEnabled(true);
            return;
        }
        // Hidden while the request is in flight and made visible again in onSuccess and onError.
        commitTv.setVisibility(View.INVISIBLE);
        Map<String, String> params = new HashMap<>();
        params.put("id", userInfo.uid);
        params.put("session", userInfo.session);
        params.put("avatar", avatarUrl);
        params.put("videoURL", videoUrl);

        loadingEnterView.setVisibility(View.VISIBLE);
        // Form fields sent: id and session from the stored user, plus avatar and videoURL from the
        // two uploads.
        PostRequest authenticateRequest = OkGo.post(ApiUrls.AUTHENTICATE_ANCHOR_URL).params(params);
        authenticateRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                handleSubmitResponse(s, call, response);
            }

            // Restores the button and hides the loading view before parsing the body; only code 0
            // counts as accepted, and any other code is turned into a message by StatusMessages.
            public void handleSubmitResponse(String s, Call call, Response response) {
                commitTv.setEnabled(true);
                commitTv.setVisibility(View.VISIBLE);
                loadingEnterView.setVisibility(View.GONE);
                ApiResponse<UserInfo> result = new ApiResponse<UserInfo>(s);
                if (result != null) {
                    if (result.code == 0) {
                        Toast.makeText(IdentificationActivity.this, "申请主播认证提交成功，请等待审核", Toast.LENGTH_LONG).show();
                        // Stores the user returned by the server as the current account before the
                        // screen closes.
                        AccountManager.getInstance().saveUser(result.data);
                        finish();
                    } else {
                        showToast(StatusMessages.getErrorMessage(result.code));
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Only puts the UI back so the user can submit again; failure handling is left to
                // the superclass.
                super.onError(call, response, e);
                loadingEnterView.setVisibility(View.GONE);
                commitTv.setEnabled(true);
                commitTv.setVisibility(View.VISIBLE);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The image result needs RESULT_OK and reads the cropped path from the "file_path" extra;
        // video results go to videoPicker whatever the resultCode.
        if (requestCode == REQUEST_CODE_IMAGE && resultCode == RESULT_OK) {
            String photoPath = data.getStringExtra("file_path");
            uploadFromPath(photoPath);
        } else if (requestCode == REQUEST_CODE_VIDEO_ALBUM) {
            videoPicker.onAlbumResult(data);
        } else if (requestCode == REQUEST_CODE_VIDEO_CAPTURE) {
            videoPicker.onCaptureResult(data);
        }
    }

    /**
     * ***************************** 文件上传 **************************************************
     */

    private void uploadFromPath(String path) {
        // A null or empty path is ignored and nothing is uploaded.
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file != null) {
                uploadFile(file);
            }
        }
    }

    private void uploadFile(File file) {
        LogUtil.i(logTag, "start upload avatar, local file path=" + file.getAbsolutePath());
        // Removing before posting keeps one pending timeout and restarts the 30-second count for
        // each new upload.
        loadingEnterView.removeCallbacks(uploadTimeoutRunnable);
        loadingEnterView.postDelayed(uploadTimeoutRunnable, UPLOAD_TIMEOUT_MS);
        // A name ending in "mp4" selects the video content type; any other file is sent as
        // image/jpeg.
        if (file != null && file.exists() && file.getName().endsWith("mp4")) {
            uploadTask = NIMClient.getService(NosService.class).upload(file, "audio/mp4");
        } else {
            uploadTask = NIMClient.getService(NosService.class).upload(file, "image/jpeg");
        }
        loadingEnterView.setVisibility(View.VISIBLE);
        uploadTask.setCallback(new RequestCallbackWrapper<String>() {
            @Override
            public void onResult(int code, String url, Throwable exception) {
                handleUploadResult(code, url, exception);
            }

            // Hides the loading view, then picks a branch by success (code 200 and a non-empty
            // URL) and by imageMode.
            public void handleUploadResult(int code, final String url, Throwable exception) {
                loadingEnterView.setVisibility(View.GONE);
                Log.i("code", "avata_" + code + "——" + url);
                // Needs both code 200 and a non-empty URL. An image URL is then written to the
                // profile's AVATAR field before it is kept here; a video URL is kept directly.
                if (code == 200 && !TextUtils.isEmpty(url) && !imageMode) {
                    videoUrl = url;
                    Toast.makeText(IdentificationActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
                    refreshAvatarPreview();
                } else if (code == 200 && !TextUtils.isEmpty(url)) {
                    UserInfoUpdater.updateField(UserInfoFieldEnum.AVATAR, url, new RequestCallbackWrapper<Void>() {
                        @Override
                        public void onResult(int code, Void result, Throwable exception) {
                            handleUpdateResult(code, result, exception);
                        }

                        public void handleUpdateResult(int code, Void result, Throwable exception) {
                            loadingEnterView.setVisibility(View.GONE);
                            // Only code 200 from the profile update keeps the URL; otherwise
                            // avatarUrl is left unchanged and submitting stays blocked.
                            if (code == 200) {
                                if (imageMode) {
                                    avatarUrl = url;
                                } else {
                                    videoUrl = url;
                                }
                                Toast.makeText(IdentificationActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
                                refreshAvatarPreview();
                            } else {
                                Toast.makeText(IdentificationActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } else {
                    // A failed upload stores no URL; refreshAvatarPreview still clears uploadTask.
                    loadingEnterView.setVisibility(View.GONE);
                    Toast.makeText(IdentificationActivity.this, R.string.upload_image_faild, Toast.LENGTH_SHORT).show();
                    refreshAvatarPreview();
                }
            }
        });
    }

    private void abortUpload(int messageResId) {
        // After a result, refreshAvatarPreview has set uploadTask to null, so a timeout that fires
        // later does nothing here.
        if (uploadTask != null) {
            uploadTask.abort();
            Toast.makeText(this, messageResId, Toast.LENGTH_SHORT).show();
            refreshAvatarPreview();
        }
    }

    private void refreshAvatarPreview() {
        // Clearing the task first makes any pending timeout a no-op; the preview is then shown
        // only in image mode and only once an avatar URL exists.
        uploadTask = null;
        if (!imageMode || TextUtils.isEmpty(avatarUrl)) {
            return;
        }
        identificationIv.setVisibility(View.VISIBLE);
        identificationIv.setImageURI(avatarUrl);
        imageIcon.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so coming back to this screen without a mobile number brings up
        // the dialog again.
        if (!AccountManager.getInstance().hasMobile()) {
            showLoginDialog();
        }
    }

    private void showLoginDialog() {
        // Created on first need and reused for every later show.
        if (loginDialog == null) {
            loginDialog = new BindPhoneDialog(this);
        }
        loginDialog.showSafely();
    }
}

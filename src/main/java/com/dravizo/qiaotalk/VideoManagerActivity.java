/*
 * Lets the signed-in user view, replace or delete one short profile video and its cover image.
 * Picking a video checks its size and grabs a frame to use as the cover. It then starts two NOS
 * uploads side by side. The video upload is tracked by uploadTask, a progress observer and a 30 s
 * timeout, and the cover upload by smallVideoImgUrl and coverFailed. When the video upload
 * succeeds, submitVideoInfo re-runs every 500 ms through the main-looper handler until a cover URL
 * arrives or coverFailed is set, then posts both URLs to the user-info endpoint. Edit mode,
 * toggled from the title bar, gates deletion, which clears the cached user's video fields on
 * success.
 */
package com.dravizo.qiaotalk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.BitmapCallback;
import com.lzy.okgo.callback.StringCallback;
import com.dravizo.qiaotalk.base.ABaseActivity;
import com.dravizo.qiaotalk.common.StatusMessages;
import com.dravizo.qiaotalk.mvp.bean.ApiResponse;
import com.dravizo.qiaotalk.mvp.bean.UserInfo;
import com.dravizo.qiaotalk.video.PLVideoTextureActivity;
import com.dravizo.qiaotalk.widget.RoundImageView.RoundedImageView;
import com.dravizo.qiaotalk.widget.TitleBar;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.nos.NosService;
import com.netease.nimlib.sdk.nos.NosServiceObserve;
import com.netease.nimlib.sdk.nos.model.NosTransferProgress;

import app.analytics.Logger;
import app.api.ApiUrls;
import util.HomeData;
import app.util.PrefsManager;
import app.util.ToastUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoManagerActivity extends ABaseActivity implements View.OnClickListener {

    private static final String TAG = VideoManagerActivity.class.getSimpleName();
    /**
     * Request code that ties the gallery pick in pickVideo to its result in onActivityResult.
     */
    private static final int REQUEST_PICK_VIDEO = 1200;

    @BindView(R.id.title_bar)
    TitleBar titleBar;

    @BindView(R.id.video_image)
    RoundedImageView videoImage;

    @BindView(R.id.frameLayout)
    FrameLayout frameLayout;

    @BindView(R.id.delete_tv)
    ImageView deleteTv;


    @BindView(R.id.upload_progress)
    ProgressBar uploadProgress;
    @BindView(R.id.play_icon)
    ImageView playIcon;
    @BindView(R.id.view_loading_enter_view)
    RelativeLayout loadingEnterView;

    @BindView(R.id.video_notify_tv)
    TextView videoNotifyTv;

    /**
     * Local file picked in this session; when it is set, pickVideo plays it instead of the remote
     * URL.
     */
    private File videoFile;
    /**
     * True while the delete icon shows; in this mode taps on the image do nothing, and taps on
     * delete work only in this mode.
     */
    private boolean editMode = false;
    /**
     * Handle for the running video upload. It is set back to null on completion or failure, which
     * makes a later onUploadFailed only hide the progress bar.
     */
    private AbortableFuture<String> uploadTask;
    /**
     * Stops pickVideo from opening a second picker while a video upload is running.
     */
    private boolean uploading;
    /**
     * Remote URLs of the video and cover; empty, or the literal "null" from the server, means
     * none.
     */
    private String smallVideoUrl = "";
    private String smallVideoImgUrl = "";
    @BindView(R.id.empty_rl)
    LinearLayout emptyRl;

    /**
     * Last percentage computed by progressObserver; reset to 0 before each new upload.
     */
    private int uploadPercent;

    /**
     * Set when the cover could not be written or uploaded; submitVideoInfo then stops waiting.
     */
    private boolean coverFailed;

    /**
     * Delay after which uploadTimeoutRunnable aborts the video upload: 30 × 1000 = 30,000 ms.
     */
    private static final int UPLOAD_TIMEOUT_MS = 30 * 1000;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_video);
        unbinder = ButterKnife.bind(this);
        // Registers for transfer progress before any upload can start; onDestroy unregisters the
        // same observer.
        NIMClient.getService(NosServiceObserve.class).observeNosTransferProgress(progressObserver, true);
        loadVideoInfo();
        initListeners();
    }

    private void initListeners() {
        videoImage.setOnClickListener(this);
        titleBar.setRightSubmitListener(new TitleBar.OnSubmitListener() {
            @Override
            public void onSubmit(View view) {
                // Without a video URL there is nothing to delete, so the toggle does nothing.
                if (TextUtils.isEmpty(smallVideoUrl)) {
                    return;
                }
                editMode = !editMode;
                if (editMode) {
                    deleteTv.setVisibility(View.VISIBLE);
                    titleBar.initTitleWithSubmit(true, "视频", "取消");
                } else {
                    deleteTv.setVisibility(View.GONE);
                    titleBar.initTitleWithSubmit(true, "视频", "编辑");
                }
            }
        });
        deleteTv.setOnClickListener(this);
    }


    public void loadVideoInfo() {
        titleBar.initTitleWithSubmit(true, "视频", "编辑");
        UserInfo currentUser = AccountManager.getInstance().getUser();
        if (currentUser != null) {
            smallVideoUrl = currentUser.getSmallVideo();
            smallVideoImgUrl = currentUser.getSmallVideoImg();
            // With no cover, hasSmallVideoAttr decides the layout: the pending-verification notice
            // replaces the upload frame, otherwise the empty frame with the size notice is shown.
            if (TextUtils.isEmpty(smallVideoImgUrl) || "null".equals(smallVideoImgUrl)) {
                if (AccountManager.getInstance().hasSmallVideoAttr()) {
                    emptyRl.setVisibility(View.VISIBLE);
                    videoNotifyTv.setText(R.string.video_vertify_notify);
                    frameLayout.setVisibility(View.GONE);
                } else {
                    videoNotifyTv.setText(R.string.video_size_notify);
                    emptyRl.setVisibility(View.GONE);
                    frameLayout.setVisibility(View.VISIBLE);
                }
            } else {
                loadVideoImage(smallVideoImgUrl);
                emptyRl.setVisibility(View.GONE);
                videoNotifyTv.setText(R.string.video_size_notify);
                frameLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    public void loadVideoImage(String imgPath) {
        if (TextUtils.isEmpty(imgPath) || "null".equals(imgPath)) {
            return;
        }
        // Downloads the cover with OkGo; the play icon appears only after a non-null bitmap
        // arrives.
        OkGo.get(imgPath).execute(new BitmapCallback() {
            @Override
            public void onSuccess(Bitmap result, Call call, Response response) {
                showBitmap(result, call, response);
            }

            public void showBitmap(Bitmap bitmap, Call call, Response response) {
                if (bitmap != null) {
                    videoImage.setImageBitmap(bitmap);
                    playIcon.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.video_image: {
                // Outside edit mode a tap either opens the picker or plays the current video, as
                // pickVideo decides.
                if (!editMode) {
                    pickVideo();
                }
            }
            break;

            case R.id.delete_tv: {
                if (editMode) {
                    deleteVideo();
                }
                break;
            }
        }
    }

    private void deleteVideo() {
        UserInfo currentUser = AccountManager.getInstance().getUser();
        if (currentUser != null) {
            Map<String, String> params = new HashMap<>();
            // The server identifies the user only by id and session token.
            params.put("id", currentUser.uid);
            params.put("session", currentUser.session);
            loadingEnterView.setVisibility(View.VISIBLE);
            OkGo.post(ApiUrls.DEL_SMALL_VIDEO_URL)
                    .params(params)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String result, Call call, Response response) {
                            handleDeleteResponse(result, call, response);
                        }

                        public void handleDeleteResponse(String body, Call call, Response response) {
                            loadingEnterView.setVisibility(View.GONE);
                            try {
                                JSONObject jsonObject = new JSONObject(body);
                                int code = jsonObject.getInt("code");
                                Logger.logInfo(TAG, code + "code");
                                // Only code 0 counts as deleted. Other codes and unparsable bodies
                                // leave the view and cached user as they were, with the loading
                                // overlay already hidden.
                                if (code == 0) {
                                    resetVideoState();
                                    // Clears the cached user's fields so a later loadVideoInfo
                                    // finds no video.
                                    AccountManager.getInstance().getUser().smallVideoImg = "";
                                    AccountManager.getInstance().getUser().smallVideo = "";
                                    ToastUtils.showShortToast(VideoManagerActivity.this, "删除小视频成功");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            loadingEnterView.setVisibility(View.GONE);
                        }
                    });
        }
    }

    public void resetVideoState() {
        smallVideoUrl = "";
        smallVideoImgUrl = "";
        videoImage.setImageResource(R.drawable.add_album);
        // On the delete path editMode is true, so this flip turns it off, matching the hidden
        // delete icon and "编辑" label.
        editMode = !editMode;
        deleteTv.setVisibility(View.GONE);
        titleBar.initTitleWithSubmit(true, "视频", "编辑");
        playIcon.setVisibility(View.GONE);
    }

    public void pickVideo() {
        // With no current video, a pending attribute means an earlier upload is still under
        // review, so no new pick is allowed. Otherwise the gallery opens unless an upload is
        // running.
        if (TextUtils.isEmpty(smallVideoUrl) || "null".equals(smallVideoUrl)) {
            if (AccountManager.getInstance().hasSmallVideoAttr()) {
                Toast.makeText(this, "您原先上传的视频还在审核中哦!", Toast.LENGTH_SHORT).show();
            } else {
                if (!uploading) {
                    Intent videoIntent = new Intent(Intent.ACTION_PICK);
                    videoIntent.setType("video/*");
                    startActivityForResult(videoIntent, REQUEST_PICK_VIDEO);
                }
            }
        } else {
            // With a video present, the local copy from this session is played if there is one,
            // otherwise the remote URL.
            String path = videoFile != null ? videoFile.getAbsolutePath() : smallVideoUrl;
            PLVideoTextureActivity.start(this, path, true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK_VIDEO && resultCode == Activity.RESULT_OK) {
            videoFile = HomeData.getFileFromUri(this, data.getData());
            if (videoFile != null) {
                long size = 0;
                // Size stays 0 when the resolved path is not a regular file, and such a file
                // passes the size check.
                if (videoFile.exists() && videoFile.isFile()) {
                    size = videoFile.length();
                    Logger.logInfo(TAG, size + "");
                }
                MediaMetadataRetriever media = new MediaMetadataRetriever();
                media.setDataSource(videoFile.getAbsolutePath());
                // getFrameAtTime with no argument returns a representative frame, which serves as
                // both preview and cover; it may be null.
                Bitmap bitmap = media.getFrameAtTime();
                // The limit is 10 × 1024 × 1024 = 10,485,760 bytes; a file of exactly that size is
                // accepted.
                if (size > 10 * 1024 * 1024) {
                    Toast.makeText(getApplicationContext(), "视频超过10M请重新选择", Toast.LENGTH_SHORT).show();
                } else {
                    // The video and cover uploads start together; submitVideoInfo later waits for
                    // both.
                    uploadPercent = 0;
                    uploadVideo(videoFile);
                    Logger.logInfo(TAG, videoFile.getName());
                    uploadCover(bitmap, buildCoverFileName(videoFile));
                    videoImage.setImageBitmap(bitmap);
                }
            }
        }
    }

    /**
     * Keeps the name up to its first dot: "clip.v2.mp4" gives "clip.jpeg", and a name with no dot
     * just gets ".jpeg" appended.
     */
    public String buildCoverFileName(File file) {
        String fileName = file.getName();
        int index = fileName.indexOf(".");
        return (index >= 0 ? fileName.substring(0, index) : fileName) + ".jpeg";
    }

    private void uploadVideo(final File file) {
        uploadProgress.setProgress(0);
        uploadProgress.setVisibility(View.VISIBLE);
        // Removing first restarts the 30 s timeout instead of stacking a second one when a new
        // upload begins.
        handler.removeCallbacks(uploadTimeoutRunnable);
        handler.postDelayed(uploadTimeoutRunnable, UPLOAD_TIMEOUT_MS); // 设置超时
        // Cleared so the edit toggle and pickVideo treat the video as absent until this upload
        // returns a URL.
        smallVideoUrl = "";
        uploading = true;
        // The returned future is kept in uploadTask so the timeout can abort it.
        uploadTask = NIMClient.getService(NosService.class).upload(file, "audio/mp4");
        loadingEnterView.setVisibility(View.VISIBLE);
        uploadTask.setCallback(new RequestCallbackWrapper<String>() {
            @Override
            public void onResult(int code, String url, Throwable exception) {
                handleUploadResult(code, url, exception);
            }

            public void handleUploadResult(int code, String url, Throwable exception) {
                Log.i("code", code + "");
                // Success needs both a success code and a non-empty URL.
                if (code == ResponseCode.RES_SUCCESS && !TextUtils.isEmpty(url)) {
                    smallVideoUrl = url;
                    uploading = false;
                    ToastUtils.showShortToast(VideoManagerActivity.this, "上传成功");
                    // Starts waiting for the cover upload; the loading overlay stays up until
                    // submitVideoInfo gets a response or gives up.
                    submitVideoInfo();
                    // Stores the local path of each uploaded video in the default preference
                    // store, keyed by its URL.
                    PrefsManager.INSTANCE.getDefaultStore().put(url, file.getAbsolutePath());
                    onUploadComplete();
                } else {
                    loadingEnterView.setVisibility(View.GONE);
                    Toast.makeText(VideoManagerActivity.this, R.string.upload_image_faild, Toast.LENGTH_SHORT).show();
                    clearUploadState();
                    loadingEnterView.setVisibility(View.GONE);
                    uploading = false;
                }
            }
        });
    }

    /**
     * Writes the bitmap as a JPEG at quality 80 into <external storage>/<package>/image, creating
     * only the last directory level. It returns the File even when an IOException was caught;
     * uploadCover checks exists() before uploading.
     */
    public File saveBitmapToFile(Bitmap bitmap, String name) {
        String absolutePath = Environment.getExternalStorageDirectory() + "/" + getPackageName() + "/image";
        File dir = new File(absolutePath);
        if (!dir.exists()) {
            dir.mkdir();
        }
        File file = new File(absolutePath, name);
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Logger.logInfo(TAG, file.getAbsolutePath());
        Logger.logInfo(TAG, "name" + file.getName());
        return file;
    }

    private void uploadCover(Bitmap bitmap, String name) {
        LogUtil.i(TAG, "start upload avatar, local file path=" + videoFile.getAbsolutePath());
        // Reset for each pick so an earlier cover failure does not end the new submit wait.
        coverFailed = false;
        File file = bitmap != null ? saveBitmapToFile(bitmap, name) : null;
        // A missing frame or an unwritten file marks the cover as failed at once, which lets
        // submitVideoInfo stop waiting.
        if (file == null || !file.exists()) {
            coverFailed = true;
        } else {
            // Cleared so submitVideoInfo waits for this upload's URL rather than an older one.
            smallVideoImgUrl = "";
            NIMClient.getService(NosService.class).upload(file, "image/jpeg").setCallback(new RequestCallbackWrapper<String>() {

                @Override
                public void onResult(int code, String url, Throwable exception) {
                    handleCoverResult(code, url, exception);
                }

                public void handleCoverResult(int code, String url, Throwable exception) {
                    Log.i("code", code + "");
                    if (code == ResponseCode.RES_SUCCESS && !TextUtils.isEmpty(url)) {
                        smallVideoImgUrl = url;
                    } else {
                        coverFailed = true;
                        Toast.makeText(VideoManagerActivity.this, R.string.upload_image_faild, Toast.LENGTH_SHORT).show();
                    }
                }


            });
        }
    }

    /**
     * Aborts and reports only while a video upload is tracked; after success or failure uploadTask
     * is null, so a late timeout only hides the progress bar.
     */
    private void onUploadFailed(int textId) {
        if (uploadTask != null) {
            // 立即取消上传
            uploadTask.abort();
            Toast.makeText(this, textId, Toast.LENGTH_SHORT).show();
            clearUploadState();
            uploading = false;
        }
        uploadProgress.setVisibility(View.INVISIBLE);
    }

    /**
     * Success path: drops the task handle and shows the play icon over the preview frame.
     */
    private void onUploadComplete() {
        uploadTask = null;
        uploadProgress.setProgress(100);
        playIcon.setVisibility(View.VISIBLE);
        uploadProgress.setVisibility(View.INVISIBLE);
    }

    /**
     * Failure path: drops the task handle and puts the placeholder image back in place of the
     * preview.
     */
    private void clearUploadState() {
        uploadTask = null;
        uploadProgress.setProgress(100);
        uploadProgress.setVisibility(View.INVISIBLE);
        videoImage.setImageResource(R.drawable.add_album);
    }

    /**
     * Main-looper handler: message 0 carries a progress percent in arg1, and message 1 re-runs
     * submitVideoInfo while it waits for the cover URL.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                uploadProgress.setProgress(msg.arg1);
            }
            if (msg.what == 1) {
                submitVideoInfo();
            }
        }
    };

    Observer<NosTransferProgress> progressObserver = new Observer<NosTransferProgress>() {
        // Sends the percent through the handler so the progress bar is set on the main thread.
        // Example: 2,500,000 of 10,000,000 bytes gives 25. With a zero total the float division
        // yields NaN or infinity, which the int cast turns into 0 or Integer.MAX_VALUE.
        @Override
        public void onEvent(NosTransferProgress progress) {
            // 更新进度条...
            uploadPercent = (int) (progress.getTransferred() * 100.0F / progress.getTotal());
            Logger.logInfo(TAG, "percent" + uploadPercent);
            Message message = Message.obtain();
            message.what = 0;
            message.arg1 = uploadPercent;
            handler.sendMessage(message);
        }
    };

    /**
     * Fires UPLOAD_TIMEOUT_MS after uploadVideo; besides aborting through onUploadFailed, it hides
     * the loading overlay that uploadVideo showed.
     */
    private Runnable uploadTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            onUploadFailed(R.string.upload_image_faild);
            loadingEnterView.setVisibility(View.GONE);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NIMClient.getService(NosServiceObserve.class).observeNosTransferProgress(progressObserver, false);
        // A null token removes every pending callback and message, so neither the timeout nor a
        // submit retry runs after the screen is gone.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Waits for both uploads before saving. With no cover URL yet, it either gives up when
     * coverFailed is set, hiding the overlay, or sends itself handler message 1 to run again 500
     * ms later. Once the URL is present it posts id, session and both URLs. Example: a cover URL
     * that arrives 1.2 s after the video gives reruns at 0.5, 1.0 and 1.5 s, and the 1.5 s run
     * submits.
     */
    public void submitVideoInfo() {
        UserInfo currentUser = AccountManager.getInstance().getUser();
        if (currentUser != null) {
            if (TextUtils.isEmpty(smallVideoImgUrl)) {
                if (coverFailed) {
                    loadingEnterView.setVisibility(View.GONE);
                    return;
                }
                Message message = Message.obtain();
                message.what = 1;
                handler.sendMessageDelayed(message, 500);
            } else {
                Map<String, String> params = new HashMap<>();
                params.put("id", currentUser.uid);
                params.put("session", currentUser.session);
                params.put("smallVideoImg", smallVideoImgUrl);
                params.put("smallVideo", smallVideoUrl);
                loadingEnterView.setVisibility(View.VISIBLE);
                OkGo.post(ApiUrls.SET_USER_INFO_URL)
                        .params(params)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String result, Call call, Response response) {
                                handleSubmitResponse(result, call, response);
                            }

                            public void handleSubmitResponse(String body, Call call, Response response) {
                                loadingEnterView.setVisibility(View.GONE);
                                ApiResponse<UserInfo> apiResponse = new ApiResponse<>(body);
                                if (apiResponse != null) {
                                    Logger.logInfo(TAG, apiResponse.code);
                                    // On code 74 the returned user, if there is one, replaces the
                                    // cached user and its message is shown; any other code only
                                    // shows its message from StatusMessages.
                                    if (apiResponse.code == 74) {
                                        Log.i("result", "更新成功");
                                        UserInfo user = apiResponse.data;
                                        if (user != null) {
                                            AccountManager.getInstance().saveUser(user);
                                            ToastUtils.showShortToast(VideoManagerActivity.this, StatusMessages.getErrorMessage(apiResponse.code));
                                        }
                                    } else {
                                        ToastUtils.showShortToast(VideoManagerActivity.this, StatusMessages.getErrorMessage(apiResponse.code));
                                    }
                                }
                            }
                        });
            }
        }
    }
}

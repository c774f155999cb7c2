/*
 * Shows the signed-in user's photo album in a grid and lets them view, add and delete photos,
 * sending every change to the server. loadAlbum copies the cached user's album URLs and thumbnails
 * into two lists that the adapter and the photo viewer read. Picked photos come back through
 * onActivityResult, and uploadPhotos sends each one to NosService. Each returned URL is appended
 * to both lists before uploadAlbum posts the full URL list. Deletions remove an entry from both
 * lists and post the shorter list the same way. The count of photos still under review is tracked
 * locally and shown in the notice text.
 */
package com.dravizo.qiaotalk.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.api.ApiUrls;

import app.analytics.Logger;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;
import com.dravizo.qiaotalk.AccountManager;
import com.dravizo.qiaotalk.PhotoWatchActivity;
import com.dravizo.qiaotalk.R;
import com.dravizo.qiaotalk.base.ABaseActivity;
import com.dravizo.qiaotalk.common.StatusMessages;
import com.dravizo.qiaotalk.fragment.adapter.AlbumAdapter;
import com.dravizo.qiaotalk.mvp.bean.ApiResponse;
import com.dravizo.qiaotalk.mvp.bean.UserInfo;
import com.dravizo.qiaotalk.widget.TitleBar;
import com.netease.nim.uikit.common.media.picker.model.PhotoInfo;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.nos.NosService;

import app.util.PhotoPickerDialog;
import app.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlbumActivity extends ABaseActivity implements AlbumAdapter.OnPhotoDeleteListener {

    /**
     * Request code used both to open the picker and to recognise its result in onActivityResult.
     */
    private static final int REQUEST_PICK_PHOTO = 0x12;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.album_grid_view)
    GridView albumGridView;
    @BindView(R.id.album_notify)
    TextView albumNotify;

    @BindView(R.id.view_loading_enter_view)
    RelativeLayout loadingEnterView;
    /**
     * Photos from the latest picker result; it is cleared before each new result is added.
     */
    private List<PhotoInfo> selectedPhotos;
    /**
     * albumUrls and albumThumbs are kept index-aligned: every add or remove below touches both, so
     * one grid position means the same photo in each list.
     */
    private List<String> albumUrls;
    private List<String> albumThumbs;

    private UserInfo currentUser;
    private AlbumAdapter photoAdapter;
    private boolean uploading = false;
    private int pickedCount;
    /**
     * While true, grid taps are ignored and the adapter is put into its editable state.
     */
    private boolean editMode = false;
    /**
     * Photos the server counts as uploaded but that are not yet in the album, i.e. awaiting
     * review; together with albumUrls.size() they count toward MAX_PHOTO_COUNT.
     */
    private int pendingCount;
    private static final int MAX_PHOTO_COUNT = 4;
    Context activityContext;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
        // Fills the @BindView fields through AlbumActivity_ViewBinding; it must run before any
        // view field is touched below.
        this.unbinder = ButterKnife.bind(this);
        activityContext =this;
        albumGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        titleBar.initTitleWithSubmit(true,"相册管理","编辑");
        selectedPhotos = new ArrayList<PhotoInfo>();
        albumUrls = new ArrayList<String>();
        albumThumbs = new ArrayList<String>();
        setupListeners();
        // Runs after the lists are created because it appends to them.
        loadAlbum();
    }

    /**
     * Number of leading entries in albumUrls that came from the server at load time; onPhotoDelete
     * treats positions at or past it as still in review.
     */
    private int serverPhotoCount;
    /**
     * Starts equal to pendingCount and grows by one for each successful image upload; only used in
     * the notice text and the full-album check.
     */
    private int reviewingCount;

    /**
     * If the user or its album is null, nothing is set, photoAdapter stays null and the edit
     * button does nothing.
     */
    private void loadAlbum() {
        currentUser = AccountManager.getInstance().getUser();
        if (currentUser != null) {
            if (currentUser.album != null) {
                String[] albumThumbNailArray = currentUser.albumThumb;
                String[] albumArray = currentUser.album;
                for (int i = 0; i < albumArray.length; i++) {
                    albumUrls.add(albumArray[i]);
                }
                // Relies on albumThumb being non-null whenever album is, with the same length, to
                // keep the two lists aligned.
                for (int i = 0; i < albumThumbNailArray.length; i++) {
                    albumThumbs.add(albumThumbNailArray[i]);
                }

            }
            if (currentUser.album != null) {
                serverPhotoCount = currentUser.album.length;
                photoAdapter = new AlbumAdapter(albumThumbs, this, this);
                albumGridView.setAdapter(photoAdapter);
                albumNotify.setVisibility(View.VISIBLE);
                if (currentUser.album != null) {
                    // Example: albumUploadCount 3 with 2 album entries gives pendingCount 1, the
                    // one photo still in review.
                    pendingCount = currentUser.albumUploadCount - currentUser.album.length;
                } else {
                    pendingCount = currentUser.albumUploadCount;
                }
                reviewingCount = pendingCount;
                albumNotify.setText("个人相册最多上传4张" + ",您当前共有" + reviewingCount + "张照片正在审核!");
                // With four photos in review, the empty-state layout emptyRl is shown.
                if (reviewingCount == MAX_PHOTO_COUNT) {
                    emptyRl.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void setupListeners() {

        albumGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (editMode == true) {
                    return;
                }
                // The position equal to the list size is the cell just after the last photo and
                // acts as the add cell; any other position opens the viewer.
                if (position == albumUrls.size()) {
                    if (albumUrls.size() + pendingCount >= MAX_PHOTO_COUNT) {
                        ToastUtils.showShortToast(AlbumActivity.this, "最多上传4张照片哦,请耐心等待审核哦！");
                    } else {
                        PhotoPickerDialog.PickImageOptions options = new PhotoPickerDialog.PickImageOptions();
                        options.useCustomCrop = false;
                        options.cropEnabled = true;
                        // Example: 1 album photo and 1 pending leaves 4 - 1 - 1 = 2 photos that
                        // may be picked.
                        options.maxCount = MAX_PHOTO_COUNT - albumUrls.size() - pendingCount;
                        PhotoPickerDialog.showPhotoPicker(AlbumActivity.this, REQUEST_PICK_PHOTO, options);
                    }
                } else {
                    // Copies the full URLs, not the thumbnails, so the viewer opens at the tapped
                    // photo with full-size images.
                    String[] imgarray = new String[albumUrls.size()];
                    for (int i = 0; i < albumUrls.size(); i++) {
                        imgarray[i] = albumUrls.get(i);
                    }
                    PhotoWatchActivity.start(AlbumActivity.this, imgarray, position);
                }
            }
        });

        titleBar.setRightSubmitListener(new TitleBar.OnSubmitListener() {
            @Override
            public void onSubmit(View v) {
                if (photoAdapter == null) {
                    return;
                }
                // Each tap on the title button flips the mode and swaps the button label between
                // edit and cancel.
                editMode = !editMode;
                photoAdapter.setEditable(editMode);
                if (editMode) {
                    photoAdapter.notifyDataSetChanged();
                    titleBar.setRightText("取消");
                } else {
                    photoAdapter.notifyDataSetChanged();
                    titleBar.setRightText("编辑");
                }
            }
        });
    }
    AbortableFuture<String> uploadFuture;
    /**
     * Posts the whole current albumUrls list with the session and uid as JSON. A JSONException is
     * only printed, so the request still goes out with whatever fields were set.
     */
    public void uploadAlbum() {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < albumUrls.size(); i++) {
            jsonArray.put(albumUrls.get(i));
        }
        JSONObject map = new JSONObject();
        try {
            map.put("album", jsonArray);
            map.put("session", currentUser.getSession());
            map.put("id", currentUser.getUid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadingEnterView.setVisibility(View.VISIBLE);
        PostRequest postRequest = (PostRequest) OkGo.post(ApiUrls.SET_ALBUM_URL).upJson(map);
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                handleUploadResponse(s, call, response);
            }

            public void handleUploadResponse(String s, Call call, Response response) {
                //隐藏加载界面
                loadingEnterView.setVisibility(View.GONE);
                // Code 0 counts as success: the returned user is saved through AccountManager,
                // which loadAlbum reads on the next visit. Any other code is turned into a message
                // by StatusMessages.
                ApiResponse<UserInfo> apiResponse = new ApiResponse<UserInfo>(s);
                if (apiResponse != null) {
                    photoAdapter.notifyDataSetChanged();
                    // Shows reviewingCount, which handleImageUploaded has already raised for a new
                    // upload.
                    albumNotify.setText("个人相册最多上传4张" + ",您当前共有" + reviewingCount + "张照片正在审核!");
                    if (apiResponse.code == 0) {
                        UserInfo userInfo = apiResponse.data;
                        Toast.makeText(AlbumActivity.this, "相册更新提交成功,我们将对其进行审核!", Toast.LENGTH_SHORT).show();
                        AccountManager.getInstance().saveUser(userInfo);
                    } else {
                        Toast.makeText(AlbumActivity.this, StatusMessages.getErrorMessage(apiResponse.code), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Only the loading overlay is hidden; local list changes stay in place.
                super.onError(call, response, e);
                loadingEnterView.setVisibility(View.GONE);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK_PHOTO && resultCode == RESULT_OK) {
            if (!selectedPhotos.isEmpty()) {
                selectedPhotos.clear();
            }
            // The picker returns either a "photo_list" of PhotoInfo or, when that is absent, a
            // single "file_path".
            List<PhotoInfo> photoInfos = (List<PhotoInfo>) data.getSerializableExtra("photo_list");
            if (photoInfos == null) {
                String path = data.getStringExtra("file_path");
                Logger.logInfo("path", path + "422222");
                // A single path is refused when the album plus pending photos already reach the
                // limit, or when the path is empty.
                if (albumUrls.size() + pendingCount >= MAX_PHOTO_COUNT || TextUtils.isEmpty(path)) {
                    ToastUtils.showShortToast(this, "抱歉哦！已达相册数量上限啦！");
                    return;
                }
                PhotoInfo photoInfo = new PhotoInfo();
                photoInfo.setAbsolutePath(path);
                selectedPhotos.add(photoInfo);
            } else {
                selectedPhotos.addAll(photoInfos);
            }
            uploadPhotos();
        }
    }

    /**
     * Starts one NOS upload for each selected photo and stops at the first one with an empty path.
     * The uploads run side by side, and each success calls uploadAlbum, so N photos give N posts,
     * each carrying the list as it stands at that moment. uploadFuture keeps only the last future.
     */
    private void uploadPhotos() {
        uploading = true;
        for (int i = 0; i < selectedPhotos.size(); i++) {
            String photoPath = selectedPhotos.get(i).getAbsolutePath();
            if (TextUtils.isEmpty(photoPath)) {
                break;
            }
            File photoFile = new File(photoPath);
            if (photoFile == null) {
                break;
            }
            uploadFuture = NIMClient.getService(NosService.class).upload(photoFile, "image/jpeg");
            loadingEnterView.setVisibility(View.VISIBLE);
            uploadFuture.setCallback(new RequestCallbackWrapper<String>() {
                @Override
                public void onResult(int code, String url, Throwable exception) {
                    handleImageUploaded(code, url, exception);
                }

                public void handleImageUploaded(int code, String url, Throwable exception) {
                    Log.i("code", code + "");

                    // Success needs code 200 and a non-empty URL. The same URL goes into both
                    // lists because no separate thumbnail is returned.
                    if (code == 200 && !TextUtils.isEmpty(url)) {
                        Log.i("url", url);
                        reviewingCount++;
                        albumUrls.add(url);
                        albumThumbs.add(url);
                        uploadAlbum();
                    } else {
                        // A failed upload only hides the overlay and shows a toast; the other
                        // uploads carry on.
                        loadingEnterView.setVisibility(View.GONE);
                        Toast.makeText(AlbumActivity.this, R.string.upload_image_faild, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    @Override
    public void onPhotoDelete(int position) {

        // Positions at or past serverPhotoCount were added in this session and are refused for
        // deletion as still under review.
        if (position >= serverPhotoCount) {
            ToastUtils.showShortToast(this, "该照片正在审核中哦!");
        } else {
            albumUrls.remove(position);
            albumThumbs.remove(position);
            uploadAlbum();
            // Keeps serverPhotoCount equal to the loaded server photos still in the list. Example:
            // with 3 server photos, deleting position 1 leaves 2, so the next uploaded photo sits
            // at index 2 and is refused for deletion.
            serverPhotoCount--;
        }

    }
    @BindView(R.id.empty_rl)
    LinearLayout emptyRl;

}

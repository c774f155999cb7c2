/*
 * A chat action that opens the image picker and turns its result into one onPicked call per file.
 * onClick chooses camera or album from isTakePhoto and the count limit from multiSelect.
 * onActivityResult reads either a list of picked photos or a single file path from the returned
 * Intent.
 */
package com.netease.nim.uikit.session.actions;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.netease.nim.uikit.common.media.picker.activity.PickImageActivity;
import com.netease.nim.uikit.common.media.picker.model.PhotoInfo;
import com.netease.nim.uikit.common.util.storage.StorageType;
import com.netease.nim.uikit.common.util.storage.StorageUtil;
import com.netease.nim.uikit.common.util.string.StringUtil;

import java.io.File;
import java.util.List;

/**
 * 选图发送：isTakePhoto 为 true 时拍照，否则从相册选；选到的每张图交给 onPicked。
 */
public abstract class PickAlbumImageAction extends BaseAction {
    private static final int PICK_IMAGE_REQUEST = 1;
    private static final int MAX_PICK = 9;

    /**
     * Read each time onClick runs, so subclasses can change it between clicks.
     */
    protected boolean isTakePhoto;
    private final boolean multiSelect;

    protected PickAlbumImageAction(int iconResId, int titleId, boolean multiSelect) {
        super(iconResId, titleId);
        this.multiSelect = multiSelect;
    }

    protected abstract void onPicked(File file);

    @Override
    public void onClick() {
        // Each click gets a fresh temporary file name built from StringUtil.get32UUID, passed as
        // the output path.
        String outPath = StorageUtil.getWritePath(getActivity(), StringUtil.get32UUID() + ".jpg", StorageType.TYPE_TEMP);
        // The mode is 2 when isTakePhoto is set and 1 otherwise. The limit is MAX_PICK (9) with
        // multi-select, else 1.
        PickImageActivity.start(getActivity(), makeRequestCode(PICK_IMAGE_REQUEST), isTakePhoto ? 2 : 1, outPath,
                multiSelect, multiSelect ? MAX_PICK : 1, true, false, 0, 0);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results, other request codes and a missing Intent are all ignored.
        if (requestCode != PICK_IMAGE_REQUEST || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        List<PhotoInfo> photos = (List<PhotoInfo>) data.getSerializableExtra("photo_list");
        // A photo list takes precedence over a single path; each entry is delivered in list order.
        if (photos != null) {
            for (PhotoInfo photo : photos) {
                onPicked(new File(photo.getAbsolutePath()));
            }
        } else {
            String path = data.getStringExtra("file_path");
            // The single-path fallback skips null or empty paths, so onPicked never receives a
            // file with an empty name.
            if (!TextUtils.isEmpty(path)) {
                onPicked(new File(path));
            }
        }
    }
}

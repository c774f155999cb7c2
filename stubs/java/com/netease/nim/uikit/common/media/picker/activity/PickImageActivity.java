// Stands in for the NIM UI kit's image picker: the system camera or gallery; the picture is copied to the
// asked path (no cropping here) and handed back as "file_path", or as "photo_list" when several may be picked.
package com.netease.nim.uikit.common.media.picker.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.netease.nim.uikit.common.media.picker.model.PhotoInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class PickImageActivity extends Activity {
    public static final int FROM_LOCAL = 1;
    public static final int FROM_CAMERA = 2;
    public static final String INTENT_FROM = "from";
    public static final String INTENT_FILE_PATH = "file_path";
    public static final String INTENT_PHOTO_LIST = "photo_list";
    private static final String INTENT_MULTI = "multi";
    private static final int REQUEST = 1;

    private String outPath;

    /**
     * supportOriginal, crop, outputX and outputY are ignored here, and multiSelectLimit only
     * decides whether the single picture comes back as a one-entry "photo_list" or as "file_path";
     * the kit's own picker crops the picture to outputX by outputY when crop is set, and lets the
     * user choose several photos up to multiSelectLimit.
     */
    public static void start(Activity activity, int requestCode, int from, String outPath, boolean multiSelect,
                             int multiSelectLimit, boolean supportOriginal, boolean crop, int outputX, int outputY) {
        Intent intent = new Intent(activity, PickImageActivity.class);
        intent.putExtra(INTENT_FROM, from);
        intent.putExtra(INTENT_FILE_PATH, outPath);
        intent.putExtra(INTENT_MULTI, multiSelect && multiSelectLimit > 1);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        outPath = getIntent().getStringExtra(INTENT_FILE_PATH);
        if (savedInstanceState != null) {
            return;
        }
        Intent pick;
        if (getIntent().getIntExtra(INTENT_FROM, FROM_LOCAL) == FROM_CAMERA) {
            pick = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            pick.putExtra(MediaStore.EXTRA_OUTPUT, outputUri(new File(outPath)));
            pick.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        }
        try {
            startActivityForResult(pick, REQUEST);
        } catch (Exception e) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        boolean camera = getIntent().getIntExtra(INTENT_FROM, FROM_LOCAL) == FROM_CAMERA;
        if (resultCode != RESULT_OK || (!camera && (data == null || data.getData() == null || !copy(data.getData())))) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Intent result = new Intent();
        if (getIntent().getBooleanExtra(INTENT_MULTI, false)) {
            ArrayList<PhotoInfo> photos = new ArrayList<>();
            PhotoInfo photo = new PhotoInfo();
            photo.setAbsolutePath(outPath);
            photos.add(photo);
            result.putExtra(INTENT_PHOTO_LIST, photos);
        } else {
            result.putExtra(INTENT_FILE_PATH, outPath);
        }
        setResult(RESULT_OK, result);
        finish();
    }

    /** A content URI through the app's FileProvider where it declares one (file URIs may not leave the app). */
    private Uri outputUri(File file) {
        try {
            ProviderInfo[] providers = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS).providers;
            for (int i = 0; providers != null && i < providers.length; i++) {
                if (providers[i].name.endsWith("FileProvider")) {
                    return FileProvider.getUriForFile(this, providers[i].authority, file);
                }
            }
        } catch (Exception e) {
            // no usable provider: fall back to the file URI
        }
        return Uri.fromFile(file);
    }

    private boolean copy(Uri uri) {
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(outPath)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}

// Stands in for the NIM UI kit's storage utility: paths under the app's external (or internal) files dir.
package com.netease.nim.uikit.common.util.storage;

import android.content.Context;
import android.os.Environment;

import com.netease.nim.uikit.NimUIKit;

import java.io.File;

public class StorageUtil {

    public static String getWritePath(String fileName, StorageType type) {
        return getWritePath(NimUIKit.getContext(), fileName, type);
    }

    public static String getWritePath(Context context, String fileName, StorageType type) {
        File root = null;
        if (context != null) {
            root = context.getExternalFilesDir(null);
            if (root == null) {
                root = context.getFilesDir();
            }
        }
        if (root == null) {
            root = new File(Environment.getExternalStorageDirectory(), "nim");
        }
        File dir = new File(root, type.getStoragePath());
        dir.mkdirs();
        return new File(dir, fileName).getAbsolutePath();
    }
}

// Stands in for the NIM UI kit's image loader: reads decoded bitmaps out of Fresco's memory cache.
package com.netease.nim.uikit;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;

public class ImageLoaderKit {

    /** The cached bitmap of url, copied, or null when it is not in memory. */
    public static Bitmap getNotificationBitmapFromCache(String url) {
        if (TextUtils.isEmpty(url) || !Fresco.hasBeenInitialized()) {
            return null;
        }
        DataSource<CloseableReference<CloseableImage>> source =
                Fresco.getImagePipeline().fetchImageFromBitmapCache(ImageRequest.fromUri(url), null);
        try {
            CloseableReference<CloseableImage> ref = source.getResult();
            if (ref == null) {
                return null;
            }
            try {
                CloseableImage image = ref.get();
                if (image instanceof CloseableBitmap) {
                    Bitmap bitmap = ((CloseableBitmap) image).getUnderlyingBitmap();
                    return bitmap.copy(bitmap.getConfig(), false);
                }
                return null;
            } finally {
                CloseableReference.closeSafely(ref);
            }
        } finally {
            source.close();
        }
    }
}

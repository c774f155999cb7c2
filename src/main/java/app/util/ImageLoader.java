/*
 * Configures Fresco SimpleDraweeView controls. One group of methods replaces the view's hierarchy
 * to set a placeholder from a drawable, a resource or a color. Another group sets what image the
 * view loads. The network loaders build an ImageRequest with ResizeOptions, so large images are
 * decoded near the requested size. They hand that request to a new controller that reuses the
 * view's previous one. Placeholder calls and load calls are independent, so a placeholder set here
 * is what the view shows while a later load is in progress.
 */
package app.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

/**
 * 加载网络图片的工具类
 */

public class ImageLoader {

    public static void setHierarchyDrawable(Context context,SimpleDraweeView sdv,Drawable drawable){
        // The whole hierarchy is replaced, so other settings from the view's existing hierarchy
        // are not carried over; only the placeholder is set.
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(context.getResources())
                .setPlaceholderImage(drawable)
                .build();
        sdv.setHierarchy(hierarchy);
    }

    public static void setHierarchyResource(Context context,SimpleDraweeView sdv,int resId){
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(context.getResources())
                .setPlaceholderImage(resId)
                .build();
        sdv.setHierarchy(hierarchy);
    }

    public static void setHierarchyColor(Context context,SimpleDraweeView sdv,int colorId){
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(context.getResources())
                .setPlaceholderImage(new ColorDrawable(context.getResources().getColor(colorId)))
                .build();
        sdv.setHierarchy(hierarchy);
    }

    public static void setImageFromResource(Context context,SimpleDraweeView sdv,int resId){
        Uri uri = Uri.parse("res://" + context.getPackageName() + "/" + resId);
        sdv.setImageURI(uri);
    }

    /**
     * 加载大的网络图片，对图片进行resize、压缩等处理
     * @param sdv 展示图片的控件
     * @param url 图片的url
     * @param resizeWidth resize的宽度
     * @param resizeHeight resize的高度
     */
    public static void loadResizedImage(SimpleDraweeView sdv,String url,int resizeWidth,int resizeHeight){
        Uri uri = Uri.parse(url);
        // ResizeOptions make the pipeline decode a downsampled bitmap close to the given width and
        // height in pixels, which keeps memory use low for big images.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(new ResizeOptions(resizeWidth,resizeHeight))
                .build();
        DraweeController dc = Fresco.newDraweeControllerBuilder()
                .setOldController(sdv.getController()).setImageRequest(request)
                .build();
        sdv.setController(dc);
    }

    /**
     * 加载缩略图
     * @param sdv 展示图片的控件
     * @param url 图片的url
     */
    public static void loadThumbnail(SimpleDraweeView sdv,String url){
        // 50 dp is converted to pixels for the screen density and used for both sides. At a
        // density of 3 this gives a 150 by 150 px decode.
        int thumbSize = ScreenUtil.dip2px(50);
        Uri uri = Uri.parse(url);
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(new ResizeOptions(thumbSize,thumbSize))
                .build();
        DraweeController dc = Fresco.newDraweeControllerBuilder()
                .setOldController(sdv.getController()).setImageRequest(request)
                .build();
        sdv.setController(dc);
    }
}

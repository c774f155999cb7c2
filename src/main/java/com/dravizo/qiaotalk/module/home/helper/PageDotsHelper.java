/*
 * Rebuilds a row of page-indicator dots. It empties both the given list and the layout, then adds
 * pageSize fixed-size dot views to each, with the first dot drawn red as the selected page.
 */
package com.dravizo.qiaotalk.module.home.helper;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.dravizo.qiaotalk.R;

import app.menu.SettingItemsBuilder;

import java.util.List;

public class PageDotsHelper {
    /**
     * dots must be non-null, since every created view is added to it; a pageSize of zero or less
     * leaves the layout empty.
     */
    public static void createDots(Context context, LinearLayout linearLayout, int pageSize, List<View> dots){
        if (null != dots && dots.size() > 0) {
            dots.clear();
        }

        linearLayout.removeAllViews();
        for (int i = 0; i < pageSize; i++) {

            //左右边距两个8像素.  宽和高都是8dp
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(SettingItemsBuilder.dpToPx(context, 8), SettingItemsBuilder.dpToPx(context, 8));
            View dotView = new View(context);
            //还是添加左右边距,也可以添加上下边距
            params.setMargins(8, 0, 8, 0);
            dotView.setLayoutParams(params);

            if (i == 0) {
                //第一个可滑动的图片写死 红色
                dotView.setBackgroundResource(R.drawable.ic_vector_redpoint);
            } else {
                //其他的图片都是灰色
                dotView.setBackgroundResource(R.drawable.ic_vector_graypoint);
            }
            dots.add(dotView);
            linearLayout.addView(dotView);
        }
    }
}

/*
 * Pages a ViewPager over prebuilt RelativeLayouts, one per position, showing imageUrls in each
 * layout's image view and opening photoUrls when tapped. When hasVideo is set, position 0 carries
 * a video marker and opens the video player. The other entries then open in the photo viewer with
 * indexes shifted down by one. Pages are attached in instantiateItem and detached in destroyItem,
 * but the layouts themselves stay in itemLayouts and are reused.
 */
package com.dravizo.qiaotalk.module.mine.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dravizo.qiaotalk.PhotoWatchActivity;
import com.dravizo.qiaotalk.R;
import com.dravizo.qiaotalk.video.PLVideoTextureActivity;

import java.util.ArrayList;
import java.util.List;

public class PhotoPagerAdapter extends PagerAdapter {
    private ArrayList<SimpleDraweeView> imageViews = new ArrayList<>();
    private Context context;
    private List<String> imageUrls;
    private final ArrayList<RelativeLayout> itemLayouts;
    private ViewPager viewPager;
    private List<String> photoUrls;
    private boolean hasVideo;

    public PhotoPagerAdapter(Context context, List<String> imageUrls, ArrayList<RelativeLayout> itemLayouts, List<String> photoUrls, boolean hasVideo) {
        this.context = context;
        this.imageUrls = imageUrls;
        // imageViews is filled in the same order as itemLayouts, so both lists are read with the
        // same position.
        for (RelativeLayout layout : itemLayouts) {
            imageViews.add((SimpleDraweeView) layout.findViewById(R.id.iv_image));
        }
        this.photoUrls = photoUrls;
        this.hasVideo = hasVideo;
        this.itemLayouts = itemLayouts;
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public int getCount() {
        // An empty image list still reports one page, which then shows no image and ignores taps.
        return imageUrls.size() == 0 ? 1 : imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the layout itself as the page key, so an identity comparison is
        // enough.
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final RelativeLayout itemLayout = (RelativeLayout) itemLayouts.get(position);
        SimpleDraweeView imageView = imageViews.get(position);
        ImageView flag = (ImageView) itemLayout.findViewById(R.id.video_type_flag);
        // An aspect ratio of 1 makes the image as tall as it is wide.
        imageView.setAspectRatio(1);

        if (imageUrls.size() != 0) {
            imageView.setImageURI(imageUrls.get(position));
        }

        container.addView(itemLayout);

        if (hasVideo && position == 0) {
            flag.setVisibility(View.VISIBLE);
        } else {
            flag.setVisibility(View.GONE);
        }

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imageUrls.size() > 0) {
                    if (hasVideo && position == 0) {
                        PLVideoTextureActivity.start(context, photoUrls.get(position), false);
                    } else if (!hasVideo) {
                        PhotoWatchActivity.start(context, photoUrls.toArray(new String[photoUrls.size()]), position);
                    } else {
                        // the first entry is the video, photos follow it
                        try {
                            List<String> list = photoUrls.subList(1, photoUrls.size());
                            PhotoWatchActivity.start(context, list.toArray(new String[list.size()]), position - 1);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }

            }
        });

        return itemLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // This only detaches the layout; it stays in itemLayouts for the next instantiateItem.
        container.removeView((RelativeLayout) object);
    }
}

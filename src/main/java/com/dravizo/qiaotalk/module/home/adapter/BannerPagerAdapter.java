/*
 * Feeds banner images to a ViewPager and keeps a row of indicator views in step with the selected
 * page. Images come either from URL strings or from drawable resource ids. With a non-empty URL
 * list the page count becomes Integer.MAX_VALUE and every position is folded back with a modulo,
 * so the banner appears to loop. Each page opens WebViewActivity with the link at the same index.
 * attachPager registers the inner BannerPageListener, which uses the same modulo to recolor the
 * indicators on each page selection.
 */
package com.dravizo.qiaotalk.module.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dravizo.qiaotalk.R;
import com.dravizo.qiaotalk.module.home.WebViewActivity;
import com.dravizo.qiaotalk.widget.autoScroll.AutoScrollViewPager;

import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {
    private static final String TAG = BannerPagerAdapter.class.getSimpleName();
    private Context context;
    /**
     * Indicator views, indexed like the images, whose backgrounds onPageSelected switches between
     * the red and gray point drawables.
     */
    private List<View> views;
    private List<String> imageUrls;
    private int[] imageResIds;

    private AutoScrollViewPager pager;
    private BannerPageListener pageListener;
    private List<String> links;

    public BannerPagerAdapter(Context context, List<View> views, List<String> avatars, List<String> links) {
        this.context = context;
        this.views = views;
        this.imageUrls = avatars;
        this.links = links;
        pageListener = new BannerPageListener();
    }

    public BannerPagerAdapter(Context context, List<View> views, int[] avatars, List<String> links) {
        this.context = context;
        this.views = views;
        this.imageResIds = avatars;
        this.links = links;
        pageListener = new BannerPageListener();
    }

    @Override
    public int getCount() {
        // With URLs the count is Integer.MAX_VALUE, or 0 when the list is empty; with resource ids
        // it is the array length, so those pages do not loop.
        int size = 0;
        if (imageUrls != null) {
            size = imageUrls.size();
            // Loop endlessly over the URL images
            if (size > 0) {
                size = Integer.MAX_VALUE;
            }
            return size;
        } else {
            size = imageResIds.length;
        }
        return size;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Folds the page position back onto an image index; for example, with 3 URLs position 7
        // gives 7 % 3 = 1. With resource ids positions stay below the array length, so the modulo
        // leaves them unchanged.
        final int index = position % (imageUrls != null ? imageUrls.size() : imageResIds.length);
        SimpleDraweeView imageView = (SimpleDraweeView) View.inflate(context, R.layout.viewpager_item, null);
        if (imageUrls != null) {
            imageView.setImageURI(imageUrls.get(index));
        } else {
            imageView.setImageResource(imageResIds[index]);
        }
        // The click handler reads links at the same index as the image, so links needs an entry
        // for every image index.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = links.get(index);
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("link", url);
                context.startActivity(intent);
            }
        });
        container.addView(imageView);

        // The inflated view itself is the page key, which is why isViewFromObject compares by
        // identity and destroyItem casts the object back to a View.
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Clears the child views of any previously attached pager, then resets the remembered
     * selection to 0 and registers the listener on the new pager.
     */
    public void attachPager(AutoScrollViewPager viewPager) {
        if (pager != null) {
            pager.removeAllViews();
            pager.addOnPageChangeListener(null);
            pager = null;
        }

        pager = viewPager;
        if (pageListener == null) {
            pageListener = new BannerPageListener();
        }
        pageListener.currentIndex = 0;
        pager.addOnPageChangeListener(pageListener);
    }

    public class BannerPageListener implements ViewPager.OnPageChangeListener {
        int currentIndex = 0;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Paints the newly selected indicator red and, if it differs, the previously selected
            // one gray, then remembers the new index; for example, moving from image 2 to image 0
            // recolors views 0 and 2.
            int index = position % (imageUrls != null ? imageUrls.size() : imageResIds.length);
            views.get(index).setBackgroundResource(R.drawable.ic_vector_redpoint);
            if (currentIndex != index) {
                views.get(currentIndex).setBackgroundResource(R.drawable.ic_vector_graypoint);
            }
            currentIndex = index;
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
}

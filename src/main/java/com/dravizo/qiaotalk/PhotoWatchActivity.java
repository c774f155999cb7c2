/*
 * Shows a set of image URLs as a swipeable full-screen pager that starts at a given index and
 * displays a "current/total" counter. The static start method packs the URLs and index into a
 * "data" bundle, and onCreate reads them back to build the pager. A page-change listener keeps the
 * position field and the counter in step with paging. A short, nearly still tap anywhere posts the
 * current index on the default EventBus and closes the screen. Both opening and closing suppress
 * the window transition animation.
 */
package com.dravizo.qiaotalk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.dravizo.qiaotalk.base.ABaseActivity;
import com.dravizo.qiaotalk.module.UserIntorduceActivity;
import com.dravizo.qiaotalk.widget.MultiTouchViewPager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.imagepipeline.image.ImageInfo;
import app.util.EventKeys;

import de.greenrobot.event.EventBus;

import java.util.Calendar;

import me.relex.photodraweeview.PhotoDraweeView;

public class PhotoWatchActivity extends ABaseActivity {
    public static final int REQUEST_CODE = 111;
    public static final String EXTRA_CURRENT_ITEM = "currentitem";
    /**
     * Request code used only when the caller is a UserIntorduceActivity, so that activity can
     * receive a result when this screen closes.
     */
    private static final int REQUEST_CODE_PHOTO_WATCH = 0x007B;
    @BindView(R.id.view_pager)
    MultiTouchViewPager viewPager;
    @BindView(R.id.tab_tv)
    TextView tabTv;

    /**
     * Image addresses, one per page. The adapter's page count and the counter's total both come
     * from this array's length.
     */
    private String[] urls;
    /**
     * Index of the page to show. It is set from the launch bundle and then updated by
     * onPageSelected.
     */
    private int position;

    /**
     * Does nothing when urls is null. The position is not range-checked here.
     */
    public static void start(Context context,
                             String[] urls, int position) {
        if (urls != null) {
            Bundle data = new Bundle();
            data.putCharSequenceArray("urls", urls);
            data.putInt("position", position);
            Intent intent = new Intent(context, PhotoWatchActivity.class);
            intent.putExtra("data", data);
            // A UserIntorduceActivity caller is started for result. Any other context gets a plain
            // startActivity.
            if (context instanceof UserIntorduceActivity) {
                UserIntorduceActivity castView = (UserIntorduceActivity) context;
                castView.startActivityForResult(intent, REQUEST_CODE_PHOTO_WATCH);
            } else {
                context.startActivity(intent);
            }
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_watch);
        unbinder = ButterKnife.bind(this);
        Bundle data = getIntent().getBundleExtra("data");
        // Bundle keys must match those written in start: "position" and "urls" inside the "data"
        // extra.
        position = data.getInt("position");
        urls = data.getStringArray("urls");
        // The adapter reads the urls field, so urls must be assigned before this line.
        viewPager.setAdapter(new PhotoPagerAdapter());
        initPageChangeListener();
        // Shows a 1-based counter. For example, position 0 with three URLs shows "1/3". The page
        // itself is moved to position in onResume, not here.
        tabTv.setText((position + 1) + "/" + urls.length);
    }

    private void initPageChangeListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                PhotoWatchActivity.this.position = position;
                tabTv.setText((position + 1) + "/" + urls.length);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The position field follows paging. Each resume therefore returns to the last selected
        // page.
        viewPager.setCurrentItem(position);
    }

    /**
     * Raw screen coordinates and time of the last ACTION_DOWN, which dispatchTouchEvent uses to
     * tell a tap from a swipe or pinch.
     */
    private int downX;
    private int downY;
    private long touchDownTime;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {//重写事件分发，为了点击是需要finish掉当前Activity
        // This runs before the pager sees the event, so taps are caught on every page without a
        // listener on each view.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getRawX();
                downY = (int) event.getRawY();
                touchDownTime = Calendar.getInstance().getTimeInMillis();
                break;
            case MotionEvent.ACTION_UP:
                int moveX = (int) event.getRawX() - downX;
                int moveY = (int) event.getRawY() - downY;
                // Counts as a tap only if the press lasted under 120 ms and the finger moved under
                // 10 px on each axis. For example, down at (100,200) and up at (105,203) after 80
                // ms is a tap. Any longer press or bigger move falls through to normal dispatch.
                if ((Calendar.getInstance().getTimeInMillis() - touchDownTime) < 120 && Math.abs(moveX) < 10 && Math.abs(moveY) < 10) {//点击
                    // This local variable hides the position field. It reads the pager directly.
                    int position = viewPager.getCurrentItem();//得到当前视图的位置
                    //使用eventbus发布事件
                    EventBus.getDefault().post(new EventKeys.IntHolder(position));
                    PhotoWatchActivity.this.finish();//结束当前Activity
                    // Returning true consumes the ACTION_UP, so the pager does not also handle
                    // this release.
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void finish() {
        super.finish();
        // Cancels the exit animation for every way the screen closes, both a tap and the back key.
        overridePendingTransition(0, 0);
    }

    /**
     * Builds one zoomable Fresco image view per page. Each view is also the key object the pager
     * hands back, so destroyItem and isViewFromObject work on the view itself.
     */
    public class PhotoPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return urls.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity comparison works because instantiateItem returns the page view itself.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A new view is built for every page the pager instantiates. Nothing is reused between
            // pages.
            final PhotoDraweeView photoView = new PhotoDraweeView(container.getContext());
            GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(getResources());
            GenericDraweeHierarchy hierarchy = builder
                    .setPlaceholderImage(R.drawable.default_portrait_detail)
                    .setPlaceholderImageScaleType(ScalingUtils.ScaleType.CENTER)
                    .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                    .build();
            photoView.setHierarchy(hierarchy);
            PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder();
            controllerBuilder.setUri(Uri.parse(urls[position]));
            // Passing the old controller lets Fresco reuse it. On a fresh view this is whatever
            // the view starts with.
            controllerBuilder.setOldController(photoView.getController());
            controllerBuilder.setControllerListener(new BaseControllerListener() {
                @Override
                public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
                    applyImageAspectRatio(id, (ImageInfo) imageInfo, animatable);
                }

                public void applyImageAspectRatio(String id, ImageInfo imageInfo, Animatable animatable) {
                    // Lets the base listener run first, then hands the decoded image's pixel size
                    // to the photo view so its zoom and fit use the real aspect ratio. A null
                    // imageInfo leaves the view unchanged.
                    super.onFinalImageSet(id, imageInfo, animatable);
                    if (imageInfo != null) {
                        photoView.update(imageInfo.getWidth(), imageInfo.getHeight());
                    }
                }
            });
            photoView.setController(controllerBuilder.build());
            try {
                // -1, -1 is MATCH_PARENT for both width and height. If adding fails, the exception
                // is printed and the view is still returned to the pager.
                container.addView(photoView, -1, -1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return photoView;
        }
    }
}

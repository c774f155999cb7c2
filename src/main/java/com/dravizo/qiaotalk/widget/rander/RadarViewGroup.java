/*
 * Places anchor bubbles around a radar as its sweep passes them. setDatas builds one CircleView
 * per anchor with a placeholder angle of 0, and the measure pass finds the RadarView child by id,
 * makes this group its listener and starts its scan. Each onScanItem stores a sweep angle and
 * requests layout, and onLayout positions only bubbles whose angle is non-zero. When the scan
 * ends, the first bubble moves to the centre and zooms, and the scan response listener receives
 * the first anchor 2.5 s later.
 */
package com.dravizo.qiaotalk.widget.rander;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dravizo.qiaotalk.R;
import com.dravizo.qiaotalk.fragment.QuickMatchAnchorFragment;
import com.dravizo.qiaotalk.mvp.bean.UserInfo;

import app.menu.SettingItemsBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays out the radar (the RadarView with the fixed id) and one CircleView per anchor. Each bubble
 * is placed once the radar reports its angle, then the first one is animated to the centre.
 */
public class RadarViewGroup extends ViewGroup implements RadarView.ScanningListener {

    /**
     * Width and height after onMeasure, both forced to the smaller measured side.
     */
    private int diameter;
    private int height;
    /**
     * One entry per anchor in setDatas order; 0 means the radar has not yet reached that bubble.
     */
    private List<Float> angles = new ArrayList<>();
    private int anchorCount;
    private ItemClickListener itemClickListener;
    private RadarView radarView;
    private QuickMatchAnchorFragment.ScanResponseListener scanResponseListener;
    private List<UserInfo> anchors;
    private SimpleDraweeView centerImage;
    /**
     * Position of the anchor with the smallest distance, set in setDatas.
     */
    private int nearestIndex;
    private List<CircleView> circleViews;
    private Context context;

    public RadarViewGroup(Context context) {
        this(context, null);
    }

    public RadarViewGroup(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public RadarViewGroup(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.context = context;
        circleViews = new ArrayList<>();
    }

    public void setiRadarClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureSize(widthMeasureSpec), measureSize(heightMeasureSpec));
        this.diameter = getMeasuredWidth();
        this.height = getMeasuredHeight();
        this.height = this.diameter = Math.min(diameter, height);
        // Children are measured against the group's original specs, not the squared size.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int count = getChildCount();

        for (int i = 0; i < count; i++) {
            View itemView = getChildAt(i);
            // Runs on every measure, including those that onScanItem's requestLayout triggers.
            // setDatas has to come first for the scan to start, and repeat startScan calls only
            // set the scanning flag while the radar runs.
            if (itemView.getId() == R.id.fragment_quick_match_anchor_rander_view) {
                radarView = (RadarView) itemView;
                ((RadarView) itemView).setScanningListener(this);
                // 有数据的扫描定制 开启雷达转动
                if (anchors != null && anchors.size() > 0) {
                    ((RadarView) itemView).setMaxScanItemCount(anchors.size());
                    ((RadarView) itemView).startScan();
                }
            }
        }
    }

    public void stopScan() {
        if (radarView != null) {
            radarView.stopScan();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        View radarview = findViewById(R.id.fragment_quick_match_anchor_rander_view);
        if (radarview != null) {
            // The radar sits at the top-left corner at its own measured size.
            radarview.layout(0, 0, radarview.getMeasuredWidth(), radarview.getMeasuredHeight());
        }
        for (int i = 0; i < count; i++) {
            View itemView = getChildAt(i);
            if (itemView.getId() != R.id.fragment_quick_match_anchor_rander_view) {
                // Each bubble uses the angle at its position in circleViews, which follows
                // setDatas order. Angles are shifted back 5°. Example: angle 95, proportion
                // 0.6, diameter 600: cos 90° = 0 gives disX 0, and disY = 0.6*600/2 = 180.
                final int anchorIndex = circleViews != null ? circleViews.indexOf(itemView) : i - 1;
                // Once release has nulled circleViews, the index falls back to i - 1, one less
                // than the child position.
                float scale = (float) Math.cos(Math.toRadians((double) (angles.get(anchorIndex) - 5)));
                ((CircleView) itemView).setDisX((scale * ((CircleView) itemView).getProportion()) * ((float) this.diameter) / 2.0f);
                scale = (float) Math.sin(Math.toRadians((double) (angles.get(anchorIndex) - 5)));
                ((CircleView) itemView).setDisY((scale * ((CircleView) itemView).getProportion()) * ((float) this.diameter) / 2.0f);
                // A placeholder 0 means the bubble has not been scanned, so it gets no layout yet;
                // onScanItem stores 1 for a real 0° reading so that bubble is not skipped.
                if (angles.get(anchorIndex) != 0.0f) {
                    // The bubble's top-left corner goes at the centre plus its offset, moved down
                    // 70 dp: with diameter 600, disX 0 and disY 180, left is 300 and top is 480 px
                    // plus 70 dp.
                    int cl = ((int) ((CircleView) itemView).getDisX()) + (this.diameter / 2);
                    int ct = ((int) ((CircleView) itemView).getDisY()) + (this.height / 2) + SettingItemsBuilder.dpToPx(context, 70.0f);
                    int cr = (((int) ((CircleView) itemView).getDisX()) + itemView.getMeasuredWidth()) + (this.diameter / 2);
                    int cb = (((int) ((CircleView) itemView).getDisY()) + itemView.getMeasuredHeight()) + (this.height / 2) + SettingItemsBuilder.dpToPx(context, 70.0f);
                    final int position = anchorIndex;
                    itemView.layout(cl, ct, cr, cb);
                    // Reset on every layout pass. It reports the anchor index, which is the
                    // bubble's position in circleViews.
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Does nothing when setiRadarClickListener was never called.
                            if (itemClickListener != null) {
                                itemClickListener.onItemClick(position);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Same rule as in RadarView: an exact size is kept, AT_MOST is capped at 300 px, and any other
     * mode gives 300.
     */
    private int measureSize(int size) {
        int mode = MeasureSpec.getMode(size);
        int specSize = MeasureSpec.getSize(size);
        if (mode == MeasureSpec.EXACTLY) {
            return specSize;
        }
        if (mode == MeasureSpec.AT_MOST) {
            return Math.min(300, specSize);
        }
        return 300;
    }

    public void setDatas(List<UserInfo> anchors) {
        this.anchors = anchors;
        // Expects a non-null list; an empty one leaves no bubbles, and the measure pass then does
        // not start the scan.
        this.anchorCount = anchors.size();
        float minDistance = Float.MAX_VALUE;
        float maxDistance = Float.MIN_VALUE;
        // The first loop finds the nearest anchor and the largest distance, and adds one
        // placeholder angle of 0 per anchor.
        angles.clear();
        for (int i = 0; i < anchorCount; i++) {
            UserInfo anchor = anchors.get(i);
            if (anchor.getDistance() < minDistance) {
                minDistance = anchor.getDistance();
                nearestIndex = i;
            }
            if (anchor.getDistance() > maxDistance) {
                maxDistance = anchor.getDistance();
            }
            angles.add(i, 0f);
        }
        // Bubbles from an earlier call are removed first, so the children and circleViews stay in
        // step.
        for (CircleView old : circleViews) {
            removeView(old);
        }
        circleViews.clear();
        for (int i = 0; i < anchorCount; i++) {
            CircleView itemView = new CircleView(getContext());
            itemView.bindAnchor(anchors.get(i).getThumbnail(), anchors.get(i).getNickname());
            // distance / maxDistance lies between 0 and 1, so the proportion runs from 2.11 *
            // 0.225 = 0.475 to 3.11 * 0.225 = 0.700 of the radius; at diameter 600 the farthest
            // anchor sits about 210 px from the centre.
            float proportion = (anchors.get(i).getDistance() / maxDistance) + 2.11f;
            itemView.setProportion(proportion * 0.225f);
            circleViews.add(itemView);
            addView(itemView);
        }
    }

    @Override
    public void onScanItem(int i, float angle) {
        // Index i is the i-th bubble. A reading of 0 becomes 1 because 0 marks an unscanned
        // bubble. add inserts at index i and shifts the later entries one place right.
        if (angle == 0.0f) {
            angles.add(i, 1.0f);
        } else {
            angles.add(i, angle);
        }
        requestLayout();
    }

    @Override
    public void onScanFinished() {
        // Uses the first anchor and the first bubble. It expects setScanResponse to have been
        // called, since the delayed call dereferences that listener.
        if (anchors != null && anchors.size() > 0) {
            fadeOut(centerImage);
            animateToCenter(circleViews.get(0));
            // At 2500 ms the call lands after the 1500 ms move and partway into the zoom that
            // animateToCenter starts at 1750 ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    scanResponseListener.onScanned(anchors.get(0));
                }
            }, 2500);
        }
    }

    private void fadeOut(SimpleDraweeView centerImage) {
        if (centerImage != null) {
            // Dims to 30 % over 1.5 s; if setImageView was never called, the null image is
            // skipped.
            ObjectAnimator animX = ObjectAnimator.ofFloat(centerImage, "alpha", new float[]{1f, 0.3f});
            animX.setDuration(1500);
            animX.start();
        }
    }

    public void setScanResponse(QuickMatchAnchorFragment.ScanResponseListener listener) {
        this.scanResponseListener = listener;
    }

    private void animateToCenter(final CircleView circleView) {
        if (circleView != null) {
            // Targets come from the bubble's current position: the left edge ends 25 dp left of
            // centre, and the top ends at the centre plus 1.5 bubble heights.
            ObjectAnimator animX = ObjectAnimator.ofFloat(circleView, "translationX", new float[]{0, this.diameter / 2 - circleView.getX() - SettingItemsBuilder.dpToPx(context, 25.0f)});
            animX.setDuration(1500);
            animX.start();
            ObjectAnimator animY = ObjectAnimator.ofFloat(circleView, "translationY", new float[]{0, this.height / 2 - circleView.getY() + (circleView.getMeasuredHeight() * 1.5f)});
            animY.setDuration(1500);
            animY.start();

            // Starts 250 ms after the move ends; the single-value scale animators run from the
            // current scale up to tenfold while alpha drops from 1 to 0.3.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    circleView.applyRoundingParams();
                    ObjectAnimator animX = ObjectAnimator.ofFloat(circleView, "scaleX", new float[]{10});
                    animX.setDuration(1500);
                    animX.start();
                    ObjectAnimator animY = ObjectAnimator.ofFloat(circleView, "scaleY", new float[]{10});
                    animY.setDuration(1500);
                    animY.start();
                    ObjectAnimator alpha = ObjectAnimator.ofFloat(circleView, "alpha", new float[]{1f, 0.3f});
                    alpha.setDuration(1500);
                    alpha.start();
                }
            }, 1750);
        }
    }

    public void removeCircleView(int index) {
        if (circleViews != null && circleViews.size() > 0) {
            // The view leaves the group but stays in circleViews, so the other bubbles keep their
            // indices and angles; index has to be within the list.
            removeView(circleViews.get(index));
        }
    }

    public void setImageView(SimpleDraweeView imageView) {
        this.centerImage = imageView;
    }

    public void release() {
        // Only the list and the radar reference are dropped, and the radar's loop is stopped; the
        // bubbles stay attached as children.
        if (circleViews != null && circleViews.size() > 0) {
            circleViews.clear();
            circleViews = null;
        }
        if (radarView != null) {
            radarView.stopScan();
            radarView = null;
        }
    }

    public interface ItemClickListener {
        void onItemClick(int itemIndex);
    }

}

/*
 * Shows one anchor as a bubble: an inflated layout with an image and a name label, which a parent
 * positions using the offset and proportion fields it stores here. Every constructor inflates the
 * layout into this view and binds the two child views, so bindAnchor and applyRoundingParams can
 * be used right after construction. The first layout pass attaches the show animation once; later
 * passes leave it alone.
 */
package com.dravizo.qiaotalk.widget.rander;

import android.content.Context;
import android.graphics.Canvas;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dravizo.qiaotalk.R;

public class CircleView extends RelativeLayout {

    /**
     * Assigned by ButterKnife.bind in initView, and set back to null by the binding's unbind.
     */
    @BindView(R.id.view_quick_match_anchor_img)
    SimpleDraweeView matchAnchorImg;

    @BindView(R.id.view_quick_match_anchor_txt)
    TextView matchAnchorTxt;
    View rootView;
    /**
     * Horizontal and vertical offsets of this bubble from the parent's centre point, in pixels;
     * the parent computes them in its layout pass from an angle and the proportion.
     */
    private float disX;
    private float disY;
    private float angle;
    /**
     * Fraction of the parent's radius at which the bubble sits; the parent derives it from
     * distance, about 0.475 for distance 0 up to 0.700 for the farthest anchor.
     */
    private float proportion;
    /**
     * True until the first onLayout, so the show animation is attached only once per view.
     */
    private boolean animationPending = true;
    private Context context;

    public CircleView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public CircleView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        initView();
    }

    public CircleView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.context = context;
        initView();
    }

    public float getProportion() {
        return proportion;
    }

    public void setProportion(float proportion) {
        this.proportion = proportion;
    }

    public float getAngle() {
        return angle;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    public float getDisX() {
        return disX;
    }

    public void setDisX(float disX) {
        this.disX = disX;
    }

    public float getDisY() {
        return disY;
    }

    public void setDisY(float disY) {
        this.disY = disY;
    }

    private void initView() {
        // Inflating with this view as the root attaches the layout's views as children, so
        // rootView is this view and bind can find both ids beneath it.
        rootView = View.inflate(context, R.layout.view_quick_match_anchor, this);
        ButterKnife.bind(this, rootView);
    }

    public void bindAnchor(String path, String name) {
        // A null or empty path keeps whatever image the view already shows, but the name is
        // trimmed without any check, so it has to be non-null.
        if (!TextUtils.isEmpty(path)) {
            Uri uri = Uri.parse(path);
            matchAnchorImg.setImageURI(uri);
        }
        matchAnchorTxt.setText(name.trim());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean b, int left, int top, int right, int bottom) {
        super.onLayout(b, left, top, right, bottom);
        if (animationPending) {
            // setAnimation only attaches the animation; it starts when the view next draws, which
            // follows this layout pass.
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_quick_match_item_show);
            setAnimation(animation);
            animationPending = false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public void applyRoundingParams() {
        if (matchAnchorImg != null) {
            // Reads the hierarchy's current params, switches them to a circle with a zero-width
            // border, and writes them back so the image is redrawn round.
            RoundingParams roundingParams = matchAnchorImg.getHierarchy().getRoundingParams();
            roundingParams.setBorder(R.color.transparent, 0.0F);
            roundingParams.setRoundAsCircle(true);
            matchAnchorImg.getHierarchy().setRoundingParams(roundingParams);
        }
    }

}

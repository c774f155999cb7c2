/*
 * Compound view showing a gender icon, a number and a coloured rounded background, inflated from
 * view_sex_tag and bound through ButterKnife. Every constructor stores the context and calls
 * initViews, so the three children are ready right after construction. setSex fills all three in
 * one call, choosing the icon and background pair from the boolean.
 */
package com.dravizo.qiaotalk.widget;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dravizo.qiaotalk.R;

public class SexTagView extends LinearLayout {
    private View mRootView;
    @BindView(R.id.view_sex_tag_img)
    ImageView sexTagImg;
    @BindView(R.id.view_sex_tag_text)
    TextView sexTagText;
    @BindView(R.id.view_sex_tag_bg)
      LinearLayout sexTagBg;
    private Context mContext;
    private int mUnusedIndex = 0;
    private int mUnusedTag;

    public SexTagView(Context context) {
        super(context);
        mContext = context;
        initViews();
    }

    public SexTagView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        mContext = context;
        initViews();
    }

    public SexTagView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        mContext = context;
        initViews();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SexTagView(Context context, AttributeSet attributeSet, int defStyle, int defaultStyle) {
        super(context, attributeSet, defStyle, defaultStyle);
        mContext = context;
        initViews();
    }

    private void initViews() {
        // The layout is attached to this LinearLayout, so mRootView is this view, and binding has
        // to follow it.
        mRootView = inflate(mContext, R.layout.view_sex_tag, this);
        ButterKnife.bind(this, mRootView);
    }

    public void setSex(boolean isMan, int number) {
        // Concatenating with an empty string shows the number as decimal text; an int passed
        // straight to setText would be taken as a string resource id.
        sexTagText.setText("" + number);
        // true picks the man icon with the blue background; false picks the woman icon with the
        // red one. Both are loaded from the stored context's resources.
        if (isMan) {
            sexTagImg.setImageResource(R.drawable.icon_tag_man);
            sexTagBg.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_round_tv_blue));
        } else {
            sexTagImg.setImageResource(R.drawable.icon_tag_woman);
            sexTagBg.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_round_tv_red));
        }
    }
}

/*
 * Compound view that shows a coloured dot and a text label for a numeric status, inflated from
 * view_status_layout and bound through ButterKnife. Each constructor stores the context and runs
 * initViews, so setData can be called as soon as the view is built. setData sets only the image
 * and the text; the bound background view is left unchanged.
 */
package com.dravizo.qiaotalk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dravizo.qiaotalk.R;

public class StatusSelecterView extends RelativeLayout {
    private View mRootView;
    @BindView(R.id.view_status_img)
    ImageView viewStatusImg;
    @BindView(R.id.view_status_text)
    TextView viewStatusText;
    @BindView(R.id.view_status_bg)
    LinearLayout viewStatusBg;

    private Context mContext;
    private int mUnusedIndex = 0;
    private int mUnusedTag;

    public StatusSelecterView(Context context) {
        super(context);
        mContext = context;
        initViews();
    }

    public StatusSelecterView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        mContext = context;
        initViews();
    }

    public StatusSelecterView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        mContext = context;
        initViews();
    }

    private void initViews() {
        mRootView = inflate(mContext, R.layout.view_status_layout, this);
        // Binding needs the inflated children, so it must stay after inflate.
        ButterKnife.bind(this, mRootView);
    }

    public void setData(int status) {
        // 0 gives the green dot and "空闲", 1 the red dot and "在聊"; any other value, including
        // negatives, falls to the black dot and "离线".
        if (status == 0) {
            viewStatusImg.setImageResource(R.drawable.shape_green_circle);
            viewStatusText.setText("空闲");
        } else if (status == 1) {
            viewStatusImg.setImageResource(R.drawable.shape_red_circle);
            viewStatusText.setText("在聊");
        } else {
            viewStatusImg.setImageResource(R.drawable.shape_black_circle);
            viewStatusText.setText("离线");
        }
    }
}

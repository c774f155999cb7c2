/*
 * Compound view that inflates the quick-match layout into itself and binds an avatar image and a
 * count label through ButterKnife. Every constructor stores the context and runs the same
 * initViews, so both children exist as soon as construction ends. setData then shows the given
 * text and hands the image string, parsed as a URI, to the Fresco view to load.
 */
package com.dravizo.qiaotalk.widget;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dravizo.qiaotalk.R;

public class QuickMatchUserView extends LinearLayout {
    private View mRootView;
    @BindView(R.id.view_quick_match_anchor_img)
    SimpleDraweeView matchAnchorImg;
    @BindView(R.id.view_quick_match_anchor_txt)
    TextView matchAnchorTxt;
    private Context mContext;

    public QuickMatchUserView(Context context) {
        super(context);
        mContext = context;
        initViews();
    }

    public QuickMatchUserView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        mContext = context;
        initViews();
    }

    public QuickMatchUserView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        mContext = context;
        initViews();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public QuickMatchUserView(Context context, AttributeSet attributeSet, int defStyle,
            int defaultStyle) {
        super(context, attributeSet, defStyle, defaultStyle);
        mContext = context;
        initViews();
    }

    private void initViews() {
        // Attaches the layout to this LinearLayout; mRootView is this view itself, which the
        // binding then searches.
        mRootView = inflate(mContext, R.layout.view_quick_match_anchor, this);
        // Must follow inflation: the generated binding looks both ids up in mRootView and fails if
        // either is absent.
        ButterKnife.bind(this, mRootView);
    }

    public void setData(String chatCount, String userImg) {
        // chatCount is shown exactly as passed; no formatting is applied here.
        matchAnchorTxt.setText(chatCount);
        Uri uri = Uri.parse(userImg);
        matchAnchorImg.setImageURI(uri);
    }
}

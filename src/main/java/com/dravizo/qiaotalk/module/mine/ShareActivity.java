/*
 * Shows the invite screen with a title bar whose right button reads "rules". Tapping share_tv
 * passes the link from ApiUrls.buildInviteUrl to ShareHelper.share with this activity. Only
 * share_tv is given this listener.
 */
package com.dravizo.qiaotalk.module.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.api.ApiUrls;

import com.dravizo.qiaotalk.R;
import com.dravizo.qiaotalk.base.ABaseActivity;
import com.dravizo.qiaotalk.widget.TitleBar;

import app.util.ShareHelper;

public class ShareActivity extends ABaseActivity implements View.OnClickListener {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.award_tv)
    TextView awardTv;
    @BindView(R.id.share_head_image)
    ImageView shareHeadImage;
    @BindView(R.id.share_people_num_tv)
    TextView sharePeopleNumTv;
    @BindView(R.id.share_award_num_tv)
    TextView shareAwardNumTv;
    @BindView(R.id.share_people_container)
    LinearLayout sharePeopleContainer;
    @BindView(R.id.share_award_container)
    LinearLayout shareAwardContainer;
    @BindView(R.id.share_tv)
    TextView shareTv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        unbinder = ButterKnife.bind(this);
        titleBar.initTitleWithSubmit(true, "分享赚钱", "规则");
        // Must follow ButterKnife.bind, since shareTv must be bound before a listener is set on
        // it.
        bindListeners();

    }

    private void bindListeners() {
        shareTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.share_tv:
                // The invite link is built again on every tap, not once at start.
                ShareHelper.share(this, ApiUrls.buildInviteUrl());
                break;

            default:
                break;
        }
    }
}

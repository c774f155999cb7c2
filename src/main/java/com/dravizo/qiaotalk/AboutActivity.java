/*
 * Shows the about screen. onCreate inflates the layout, binds the two annotated views through
 * ButterKnife, then fills the title bar and the version text. The bind step must come before
 * initViews, or both fields are still null when they are used.
 */
package com.dravizo.qiaotalk;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import util.VersionUtils;

import com.dravizo.qiaotalk.base.ABaseActivity;
import com.dravizo.qiaotalk.widget.TitleBar;

public class AboutActivity extends ABaseActivity {

    @BindView(R.id.title_bar)
    TitleBar titleBar;

    @BindView(R.id.tv_versionname)
    TextView tvVersionname;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        this.unbinder = ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        this.titleBar.initTitle(true, "关于", false, 0);
        this.tvVersionname.setText(VersionUtils.getVersionName(this));
    }
}

/*
 * Shows a screen with only a title bar, set to the anchor-certification heading. onCreate sets the
 * layout, binds the title bar through ButterKnife and then sets its title, which needs the bind to
 * be done first.
 */
package com.dravizo.qiaotalk;

import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dravizo.qiaotalk.base.ABaseActivity;
import com.dravizo.qiaotalk.widget.TitleBar;

public class ApplyingActivity extends ABaseActivity {

    @BindView(R.id.title_bar)
    TitleBar titleBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appling);
        this.unbinder = ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        this.titleBar.initTitle(true, "主播认证", false, 0);
    }
}

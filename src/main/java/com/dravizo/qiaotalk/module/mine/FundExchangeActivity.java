/*
 * Hosts the bill screen: a title bar, a tab strip over a ViewPager holding the expense list and
 * the income list, and a loading overlay. Both fragments cast their activity to this class and
 * call showLoading around each request, so the overlay is state they share.
 */
package com.dravizo.qiaotalk.module.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dravizo.qiaotalk.R;
import com.dravizo.qiaotalk.base.ABaseActivity;
import com.dravizo.qiaotalk.module.mine.adapter.BillPagerAdapter;
import com.dravizo.qiaotalk.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class FundExchangeActivity extends ABaseActivity {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    private BillPagerAdapter pagerAdapter;
    private List<Fragment> fragments;
    @BindView(R.id.view_loading_enter_view)
    RelativeLayout loadingEnterView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_fund);
        // Binding follows setContentView so the views exist; the result goes to the unbinder field
        // this class inherits.
        unbinder = ButterKnife.bind(this);
        titleBar.initTitle(true, "\u8d26\u5355\u660e\u7ec6", false, 0);
        setupViewPager();
    }

    // 设置PagerAdapter
    private void setupViewPager() {
        fragments = new ArrayList<>();
        ExpendFragment expendFragment = new ExpendFragment();
        // List order fixes the pages: the expense list is at position 0 and the income list at
        // position 1.
        fragments.add(expendFragment);
        IncomeFragment incomeFragment = new IncomeFragment();
        fragments.add(incomeFragment);

        pagerAdapter = new BillPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // Called after setAdapter so the tabs are built from the adapter's pages.
        tabLayout.setupWithViewPager(viewPager);
    }

    // 显示加载框
    public void showLoading(boolean flag) {
        // A single overlay serves both fragments, so the latest call from either one decides
        // whether it shows.
        loadingEnterView.setVisibility(flag ? View.VISIBLE : View.GONE);
    }
}

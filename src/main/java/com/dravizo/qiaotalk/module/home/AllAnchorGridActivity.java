/*
 * Builds a tabbed pager from intent extras. It adds one TagAnchorFragment for each Category, using
 * the category's type and name with the flag false, then one for each tag string, using the single
 * "type" extra with the flag true. Tab titles follow the same order. A missing list adds no pages,
 * and the start position is applied only if it indexes an existing page. showLoading lets the
 * pages toggle the loading overlay.
 */
package com.dravizo.qiaotalk.module.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dravizo.qiaotalk.R;
import com.dravizo.qiaotalk.base.ABaseActivity;
import com.dravizo.qiaotalk.fragment.TagAnchorFragment;
import com.dravizo.qiaotalk.mvp.bean.Category;
import com.dravizo.qiaotalk.widget.TabPagerAdapter;
import com.dravizo.qiaotalk.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部主播：每个分类一页（按分类 type 的榜单），其后每个标签一页（按标签搜索），打开时选中点击的分类
 */
public class AllAnchorGridActivity extends ABaseActivity {

    private View loadingEnterView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_anchor);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.activity_all_anchor_tabLayout);
        ViewPager viewPager = (ViewPager) findViewById(R.id.activity_all_anchor_viewPager);
        loadingEnterView = findViewById(R.id.view_loading_enter_view);

        ArrayList<Category> categories = getIntent().getParcelableArrayListExtra("ANCHOR_ALL_HOME_TAG");
        ArrayList<String> tags = getIntent().getStringArrayListExtra("ANCHOR_ALL_TAG");
        // One type shared by all tag pages; it is 0 when the extra is absent.
        int type = getIntent().getIntExtra("type", 0);
        // Index into the combined list, categories first; for example, 2 categories and 3 tags
        // give 5 pages, and position 4 selects the third tag.
        int position = getIntent().getIntExtra("ANCHOR_ALL_HOME_POSTION", 0);

        List<Fragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        if (categories != null) {
            for (Category category : categories) {
                fragments.add(TagAnchorFragment.newInstance(category.type, category.name, false));
                titles.add(category.name);
            }
        }
        if (tags != null) {
            for (String tag : tags) {
                fragments.add(TagAnchorFragment.newInstance(type, tag, true));
                titles.add(tag);
            }
        }
        titleBar.initTitle(true, "全部主播", false, 0);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments, titles));
        // Called after setAdapter so the tabs take the adapter's titles.
        tabLayout.setupWithViewPager(viewPager);
        // A position out of range leaves the pager on page 0.
        if (position < fragments.size()) {
            viewPager.setCurrentItem(position);
        }
    }

    /**
     * loadingEnterView is set in onCreate, so this works only after that has run.
     */
    public void showLoading(boolean show) {
        loadingEnterView.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}

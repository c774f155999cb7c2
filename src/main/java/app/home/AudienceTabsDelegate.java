/*
 * A home-list item that shows audience categories as tabs above a ViewPager. hasData lets the row
 * appear only when there is at least one category. bind rebuilds the title list and then calls
 * setupTabs, which makes one fragment per category, sets a new adapter on the pager and links the
 * TabLayout to it. The titles and fragments fields persist across binds and are cleared each time,
 * so index i of both lists always describes the same category.
 */
package app.home;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.dravizo.qiaotalk.R;
import com.dravizo.qiaotalk.fragment.HomeAudienceForAnchorFragment;
import com.dravizo.qiaotalk.mvp.bean.AudienceCategory;
import com.dravizo.qiaotalk.mvp.bean.HomeData;
import com.dravizo.qiaotalk.widget.TabPagerAdapter;

import app.adapter.ItemDelegate;
import app.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 所有发布者，通过TabLayout跟ViewPager实现
 */
public class AudienceTabsDelegate implements ItemDelegate<HomeData> {
    private final FragmentManager fragmentManager;

    public AudienceTabsDelegate(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.layout_tab_viewpager;
    }

    @Override
    public boolean hasData(HomeData homeData, int position) {
        return homeData.audienceCategorys != null && homeData.audienceCategorys.size() > 0;
    }

    @Override
    public void bind(ViewHolder viewHolder, HomeData homeData, int position) {
        List<AudienceCategory> audienceCategorys = homeData.audienceCategorys;

        // Clearing first stops a second bind from adding duplicate titles after the old ones.
        titles.clear();
        if (audienceCategorys != null && audienceCategorys.size() > 0) {

            for (AudienceCategory audienceCategory : audienceCategorys) {
                titles.add(audienceCategory.getName());
            }
            setupTabs(audienceCategorys, (ViewPager) viewHolder.getView(R.id.activity_all_anchor_viewPager), (TabLayout) viewHolder.getView(R.id.activity_all_anchor_tabLayout));
        }

    }

    /**
     * Both lists are shared by bind and setupTabs, and the adapter receives them together, so
     * their sizes and order must stay in step.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    /**
     * 设置TabLayout跟ViewPager
     *
     * @param audienceCategorys
     * @param viewPager
     * @param tabLayout
     */
    private void setupTabs(List<AudienceCategory> audienceCategorys, ViewPager viewPager, TabLayout tabLayout) {
        // Cleared for the same reason as the titles. With three categories the loop below adds
        // exactly three fragments, one for each title.
        fragments.clear();
        for (int i = 0; i < audienceCategorys.size(); i++) {
            AudienceCategory audienceCategory = audienceCategorys.get(i);
            audienceCategory.getType();
            // 始终使用发布者的界面（type=3）
            HomeAudienceForAnchorFragment fragment = HomeAudienceForAnchorFragment.newInstance(3, audienceCategory.getName(), false);
            fragments.add(fragment);
        }
        // Every bind builds a fresh adapter, so the pager always shows the current categories.
        TabPagerAdapter adapter = new TabPagerAdapter(fragmentManager, fragments, titles);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
    }

}

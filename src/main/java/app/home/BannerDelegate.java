/*
 * A home-list item that shows the banners as an auto-scrolling pager with page dots. bind passes
 * the dots container and pager to setupBanner. That method creates one dot per banner, splits the
 * banners into parallel image and link lists for the adapter, sets the page margin and starting
 * page, and starts auto-scrolling.
 */
package app.home;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.dravizo.qiaotalk.R;
import com.dravizo.qiaotalk.module.home.adapter.BannerPagerAdapter;
import com.dravizo.qiaotalk.module.home.helper.PageDotsHelper;
import com.dravizo.qiaotalk.mvp.bean.Banner;
import com.dravizo.qiaotalk.mvp.bean.HomeData;
import com.dravizo.qiaotalk.widget.autoScroll.AutoScrollViewPager;

import app.menu.SettingItemsBuilder;

import app.adapter.ItemDelegate;
import app.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class BannerDelegate implements ItemDelegate<HomeData> {
    private final Context context;

    public BannerDelegate(Context context) {
        this.context = context;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.banner;
    }

    @Override
    public boolean hasData(HomeData homeData, int position) {
        return homeData.banners != null && homeData.banners.size() > 0;
    }

    @Override
    public void bind(ViewHolder viewHolder, HomeData homeData, int position) {//设置banner
        setupBanner(viewHolder, homeData, (LinearLayout) viewHolder.getView(R.id.dots_ll), (AutoScrollViewPager) viewHolder
                .getView(R.id.shouye_auto_scroll));

    }

    public void setupBanner(ViewHolder vh, HomeData homeData,
                            LinearLayout ll, AutoScrollViewPager pager) {
        ArrayList<View> dots = new ArrayList<>();
        List<Banner> banners = new ArrayList<>();
        // The banners are copied into a local list, so a null field gives zero banners rather than
        // an exception.
        if (homeData.banners != null && homeData.banners.size() > 0) {
            banners.addAll(homeData.banners);
        }

        // Dots are added to the layout and collected in the same order as the banners, and the
        // adapter receives them for page indication.
        PageDotsHelper.createDots(context, ll, banners.size(), dots);

        //设置适配器

        List<String> imgs = new ArrayList<>();
        List<String> urls = new ArrayList<>();

        // Index i of imgs and urls comes from the same banner, so each image stays paired with its
        // link.
        for (int i = 0; i < banners.size(); i++) {
            imgs.add(banners.get(i).imgUrl);
            urls.add(banners.get(i).url);
        }

        BannerPagerAdapter bannerAdapter = new BannerPagerAdapter(context, dots, imgs, urls);
        //调整pagerview的间距
        pager.setPageMargin(SettingItemsBuilder.dpToPx(context, 15.0F));
        bannerAdapter.attachPager(pager);
        pager.setAdapter(bannerAdapter);
        // The pager starts well past zero at a multiple of the banner count, so 4 banners gives
        // item 120. With no banners it starts at 0.
        pager.setCurrentItem(imgs.size() * 30);
        pager.startAutoScroll();
    }
}

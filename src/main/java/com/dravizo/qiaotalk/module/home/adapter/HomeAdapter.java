/*
 * Builds the home feed RecyclerView from fixed positions: 0 is the banner, 1 gold anchors, 2
 * active anchors, 3 platform recommendations and 4 newcomers. setHomeData refills the
 * adapter-owned lists in place and then calls notifyDataSetChanged. On its first bind, each row
 * creates its own list adapter over one of those lists; later binds only notify that adapter,
 * because it already holds the same list object. A tap on an anchor opens UserIntorduceActivity
 * with the anchor's uid. A tap one past the last anchor, or on the "show all" text, opens
 * SearchAnchorGridActivity with the row's type.
 */
package com.dravizo.qiaotalk.module.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.menu.SettingItemsBuilder;
import com.dravizo.qiaotalk.R;
import com.dravizo.qiaotalk.module.UserIntorduceActivity;
import com.dravizo.qiaotalk.module.home.BillBorldActivity;
import com.dravizo.qiaotalk.module.home.SearchAnchorGridActivity;
import com.dravizo.qiaotalk.mvp.bean.Banner;
import com.dravizo.qiaotalk.mvp.bean.HomePageData;
import com.dravizo.qiaotalk.mvp.bean.PicBean;
import com.dravizo.qiaotalk.mvp.bean.UserInfo2;
import com.dravizo.qiaotalk.widget.HorizontalListView;
import com.dravizo.qiaotalk.widget.autoScroll.AutoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页Adapter
 */
public class HomeAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    /**
     * 新人报到
     */
    private ActiveLvAdapter newerAdapter = null;
    /**
     * 平台推荐
     */
    private ActiveLvAdapter recommendAdapter = null;

    /**
     * Lazily created in bindOrder over emptyList. setHomeData never changes emptyList.
     */
    private OrderLvAdapter emptyAdapter = null;

    /**
     * Each view type equals the position that produces it in getItemViewType.
     */
    private static final int VIEW_TYPE_HEAD = 0;
    private static final int VIEW_TYPE_GOLD = 1;
    private static final int VIEW_TYPE_ACTIVE = 2;
    private static final int VIEW_TYPE_RECOMMEND = 3;
    private static final int VIEW_TYPE_NEWER = 4;
    private static final int VIEW_TYPE_EMPTY = 5;
    /**
     * Returned as the item count: five rows, positions 0 through 4.
     */
    private static final int VIEW_TYPE_COUNT = 5;

    private GoldLvAdapter goldAdapter = null;
    private ActiveLvAdapter activeAdapter = null;
    private Context context;
    /**
     * Replaced with a new instance each time the banner row is bound.
     */
    private BannerPagerAdapter bannerAdapter;
    /**
     * These lists are cleared and refilled but never reassigned, so the row list adapters built on
     * them see each update.
     */
    private List<UserInfo2> goldList = new ArrayList<>();
    private List<UserInfo2> activeList = new ArrayList<>();
    private List<UserInfo2> newerList = new ArrayList<>();
    private List<UserInfo2> recommendList = new ArrayList<>();
    private List<Banner> bannerList = new ArrayList<>();
    private List<PicBean> emptyList = new ArrayList<>();
    /**
     * Rebuilt by createDots on every banner bind and handed to BannerPagerAdapter.
     */
    private List<View> dotViews;

    public HomeAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        bindHolder((HomeViewHolder) viewholder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        return createHolder(viewGroup, position);
    }

    @Override
    public long getItemId(int i) {
        // The adapter position is used as the item id.
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        // The position maps directly to a view type. Any position from 5 upward gets
        // VIEW_TYPE_EMPTY.
        if (position == 0) // 首页头部
        {
            return VIEW_TYPE_HEAD;
        }
        else if (position == 1)  // 黄金主播
        {
            return VIEW_TYPE_GOLD;
        }
        else if (position == 2)  // 活跃主播
        {
            return VIEW_TYPE_ACTIVE;
        }
        else if (position == 3)  // 平台推荐
        {
            return VIEW_TYPE_RECOMMEND;
        }
        else if (position == 4)  // 新人报到
        {
            return VIEW_TYPE_NEWER;
        }
        return VIEW_TYPE_EMPTY;
    }

    @Override
    public int getItemCount() {
        return VIEW_TYPE_COUNT;
    }

    class OrderHolder {

        HorizontalListView listView;
    }

    class BannerHolder {

        AutoScrollViewPager bannerPager;

        LinearLayout dotsLayout;
    }

    class ActiveHolder {

        HorizontalListView listView;

        TextView titleView;

        TextView showAllView;
    }

    class GoldHolder {

        HorizontalListView listView;

        TextView showAllView;
    }

    /**
     * Only the sub-holder matching its view type is assigned; the other sub-holders stay null.
     */
    public class HomeViewHolder extends RecyclerView.ViewHolder {

        BannerHolder bannerHolder;

        GoldHolder goldHolder;

        ActiveHolder activeHolder;
        OrderHolder orderHolder;

        public HomeViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Looks up the row's views for viewType and also stores the sub-holder as the item view's
         * tag.
         */
        public HomeViewHolder(View itemView, int viewType) {
            this(itemView);
            switch (viewType) {
                case VIEW_TYPE_HEAD:
                    bannerHolder = new BannerHolder();
                    bannerHolder.bannerPager = (AutoScrollViewPager) itemView
                            .findViewById(R.id.shouye_auto_scroll);
                    bannerHolder.dotsLayout = (LinearLayout) itemView.findViewById(R.id.dots_ll);
                    itemView.setTag(bannerHolder);
                    break;
                case VIEW_TYPE_GOLD:
                    goldHolder = new GoldHolder();
                    goldHolder.listView = (HorizontalListView) itemView
                            .findViewById(R.id.gold_item_horizonl_lv);
                    goldHolder.showAllView = (TextView) itemView
                            .findViewById(R.id.show_all_tv);
                    itemView.setTag(goldHolder);
                    break;
                case VIEW_TYPE_ACTIVE:
                case VIEW_TYPE_RECOMMEND:
                case VIEW_TYPE_NEWER:
                    activeHolder = new ActiveHolder();
                    activeHolder.listView = (HorizontalListView) itemView
                            .findViewById(R.id.active_item_horizonl_lv);
                    activeHolder.titleView = (TextView) itemView
                            .findViewById(R.id.gold_item_title);
                    activeHolder.showAllView = (TextView) itemView
                            .findViewById(R.id.show_all_tv);
                    itemView.setTag(activeHolder);
                    break;
                case VIEW_TYPE_EMPTY:
                    orderHolder = new OrderHolder();
                    itemView.setTag(orderHolder);
                    break;
            }
        }

        /**
         * The type must be the one this holder was built with, or the bind method receives a null
         * sub-holder.
         */
        public void bindType(int type) {
            switch (type) {
                case VIEW_TYPE_HEAD:
                    bindBanner(bannerHolder);
                    break;
                case VIEW_TYPE_GOLD:
                    bindGold(goldHolder);
                    break;
                case VIEW_TYPE_ACTIVE:
                case VIEW_TYPE_RECOMMEND:
                case VIEW_TYPE_NEWER:

                    bindActive(activeHolder, type);
                    break;
                case VIEW_TYPE_EMPTY:
                    bindOrder(orderHolder);
                    break;


            }

        }
    }


    /**
     * A null section in homePageData keeps that list's previous contents. Lists are refilled in
     * place because the row adapters hold references to them.
     */
    public void setHomeData(HomePageData homePageData) {
        if (goldList != null && homePageData.golden != null) {
            goldList.clear();
            goldList.addAll(homePageData.golden);
        }
        if (activeList != null && homePageData.active != null) {
            activeList.clear();
            activeList.addAll(homePageData.active);
        }

        if (newerList != null && homePageData.newer != null) {
            newerList.clear();
            newerList.addAll(homePageData.newer);
        }


        if (recommendList != null && homePageData.recommend != null) {
            recommendList.clear();
            recommendList.addAll(homePageData.recommend);
        }
        if (bannerList != null && homePageData.banners != null) {
            bannerList.clear();
            bannerList.addAll(homePageData.banners);
        }

        notifyDataSetChanged();
    }

    /**
     * onCreateViewHolder passes the view type here, even though its parameter is named position.
     * The banner layout is inflated without a parent, while the list rows inflate against the
     * parent without attaching.
     */
    public HomeViewHolder createHolder(ViewGroup parent, int type) {
        View itemView = null;
        switch (type) {
            case VIEW_TYPE_HEAD:
                itemView = LayoutInflater.from(context).inflate(
                        R.layout.shouye_head_layout, null);
                break;
            case VIEW_TYPE_GOLD:
                itemView = LayoutInflater.from(context).inflate(
                        R.layout.gold_item_layout, parent, false);
                break;
            case VIEW_TYPE_ACTIVE:
            case VIEW_TYPE_RECOMMEND:
            case VIEW_TYPE_NEWER:

                itemView = LayoutInflater.from(context).inflate(
                        R.layout.active_item_layout, parent, false);
                break;
            case VIEW_TYPE_EMPTY:
                break;
        }
        return new HomeViewHolder(itemView, type);
    }

    public void bindHolder(HomeViewHolder holder, int position) {
        // Works out the view type from the position again rather than reading it from the holder.
        holder.bindType(this.getItemViewType(position));
    }

    /**
     * Each bind rebuilds the dots and a new pager adapter. img and url are parallel lists in
     * bannerList order; for example, index 2 pairs banner 2's image with banner 2's link.
     */
    public void bindBanner(BannerHolder bannerHolder) {
        createDots(bannerHolder.dotsLayout, bannerList.size());
        List<String> img = new ArrayList<>();
        List<String> url = new ArrayList<>();
        for (int i = 0; i < bannerList.size(); i++) {
            img.add(bannerList.get(i).imgUrl);
            url.add(bannerList.get(i).url);
        }

        // createDots runs first, so dotViews already holds one dot per banner when the pager
        // adapter receives it.
        bannerAdapter = new BannerPagerAdapter(context, dotViews, img, url);
        bannerHolder.bannerPager.setAdapter(bannerAdapter);
        bannerHolder.bannerPager.startAutoScroll();
    }

    /**
     * The first bind creates the adapter and its click listener. Later binds only refresh it,
     * because emptyAdapter is shared across binds.
     */
    private void bindOrder(OrderHolder orderHolder) {
        if (emptyAdapter == null) {
            emptyAdapter = new OrderLvAdapter(context, emptyList);
            orderHolder.listView.setAdapter(emptyAdapter);
            orderHolder.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    context.startActivity(new Intent(context,BillBorldActivity.class));
                }
            });
        } else {

            emptyAdapter.notifyDataSetChanged();
        }
    }

    /**
     * One holder layout serves three rows. The type chooses the title and which of three lazily
     * created adapters to use, and each adapter is bound to its own list.
     */
    private void bindActive(ActiveHolder activeHolder, final int type) {
        if (type == VIEW_TYPE_ACTIVE) {
            activeHolder.titleView.setText("活跃主播");
            if (activeAdapter == null) {
                activeAdapter = new ActiveLvAdapter(this.context, activeList);
                activeHolder.listView.setAdapter(this.activeAdapter);
            } else {
                activeAdapter.notifyDataSetChanged();
            }
        } else if (type == VIEW_TYPE_NEWER) {
            activeHolder.titleView.setText("新人报到");
            if (newerAdapter == null) {
                newerAdapter = new ActiveLvAdapter(this.context, newerList);
                activeHolder.listView.setAdapter(newerAdapter);
            } else {
                newerAdapter.notifyDataSetChanged();
            }
        } else if (type == VIEW_TYPE_RECOMMEND) {
            activeHolder.titleView.setText("平台推荐");
            if (recommendAdapter == null) {
                recommendAdapter = new ActiveLvAdapter(this.context, recommendList);
                activeHolder.listView.setAdapter(recommendAdapter);
            } else {
                recommendAdapter.notifyDataSetChanged();
            }
        }
        // This listener is set again on every bind and captures the row type. With 4 active
        // anchors, position 4 opens the search grid, while position 2 opens activeList.get(2)'s
        // intro.
        activeHolder.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long id) {
                if ((type == VIEW_TYPE_ACTIVE && position == activeList.size())) {
                    Intent intent = new Intent(HomeAdapter.this.context,
                            SearchAnchorGridActivity.class);
                    intent.putExtra("type", type);
                    HomeAdapter.this.context.startActivity(intent);
                } else if ((type == VIEW_TYPE_RECOMMEND && position == recommendList.size())) {
                    Intent intent = new Intent(HomeAdapter.this.context,
                            SearchAnchorGridActivity.class);
                    intent.putExtra("type", type);
                    HomeAdapter.this.context.startActivity(intent);
                } else if ((type == VIEW_TYPE_NEWER && position == newerList.size())) {
                    Intent intent = new Intent(HomeAdapter.this.context,
                            SearchAnchorGridActivity.class);
                    intent.putExtra("type", type);
                    HomeAdapter.this.context.startActivity(intent);
                } else {
                    // Only the active, recommend and newer types reach this method, so one branch
                    // below always assigns userId.
                    String userId = "";
                    if (type == VIEW_TYPE_ACTIVE) {
                        userId = activeList.get(position).uid;
                    } else if (type == VIEW_TYPE_NEWER) {
                        userId = newerList.get(position).uid;
                    } else if (type == VIEW_TYPE_RECOMMEND) {
                        userId = recommendList.get(position).uid;
                    }
                    UserIntorduceActivity.start(HomeAdapter.this.context, userId);
                }
            }
        });

        // Passes the row's own type (2, 3 or 4) to the search grid.
        activeHolder.showAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HomeAdapter.this.context,
                        SearchAnchorGridActivity.class);
                intent.putExtra("type", type);
                HomeAdapter.this.context.startActivity(intent);
            }
        });

    }

    /**
     * Unlike bindActive, the item listener is attached only when the adapter is first created. The
     * show-all listener is set again on every bind.
     */
    private void bindGold(GoldHolder goldHolder) {
        if (goldAdapter == null) {
            goldAdapter = new GoldLvAdapter(context, goldList);
            goldHolder.listView.setAdapter(goldAdapter);
            goldHolder.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view,
                                        int position, long id) {
                    // A tap one past the last gold anchor opens the grid; any other position opens
                    // that anchor's intro.
                    if (position == goldList.size()) {

                        Intent intent = new Intent(HomeAdapter.this.context,
                                SearchAnchorGridActivity.class);
                        // The literal 1 equals VIEW_TYPE_GOLD.
                        intent.putExtra("type", 1);
                        HomeAdapter.this.context.startActivity(intent);
                    } else {
                        UserIntorduceActivity.start(HomeAdapter.this.context, goldList.get(position).uid);
                    }
                }
            });
        } else {
            goldAdapter.notifyDataSetChanged();
        }

        goldHolder.showAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(HomeAdapter.this.context,
                        SearchAnchorGridActivity.class);
                intent.putExtra("type", 1);
                HomeAdapter.this.context.startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View view) {

        // Opens the search grid without a type extra, unlike the row-specific handlers.
        Intent intent = new Intent(context,
                SearchAnchorGridActivity.class);
        context.startActivity(intent);
    }

    /**
     * Discards the old dots, empties the layout and adds count dots, each 6dp square. The first
     * dot is red and the rest are gray. A count of 0 leaves the layout empty and dotViews as an
     * empty list.
     */
    private void createDots(LinearLayout dotslayout, int count) {
        if (dotViews != null && dotViews.size() > 0) {
            dotViews.clear();
        }
        dotViews = new ArrayList<>();
        dotslayout.removeAllViews();
        for (int i = 0; i < count; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(SettingItemsBuilder.dpToPx(context, 6.0F), SettingItemsBuilder.dpToPx(context, 6.0F));
            View itemDot = new View(context);
            // These margins are raw pixels, not dp values converted through dpToPx.
            params.setMargins(5, 0, 5, 0);
            itemDot.setLayoutParams(params);
            if (i == 0) {
                itemDot.setBackgroundResource(R.drawable.ic_vector_redpoint);
            } else {
                itemDot.setBackgroundResource(R.drawable.ic_vector_graypoint);
            }
            dotViews.add(itemDot);
            dotslayout.addView(itemDot);
        }
    }
}

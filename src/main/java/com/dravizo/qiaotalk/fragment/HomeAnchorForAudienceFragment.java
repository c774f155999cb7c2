/*
 * Shows one type of recommended anchors as a two-column grid inside the view pager of an
 * AudienceHomeFragment2, loading pages from AnchorApi.fetchBillBroad. The first page is requested
 * with cursor "0"; later pages pass the uid of the last loaded anchor. IntTriple events from
 * EventBus either reload from the start or fetch the next page, while the loading flag keeps
 * events from starting a request while another is in flight. After each successful page the
 * wrapped adapter is refreshed and the parent pager is resized to the list's measured height.
 */
package com.dravizo.qiaotalk.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.analytics.Logger;

import app.geometry.IntTriple;

import app.api2.AnchorApi;

import com.dravizo.qiaotalk.AccountManager;
import com.dravizo.qiaotalk.R;
import com.dravizo.qiaotalk.module.UserIntorduceActivity;
import com.dravizo.qiaotalk.module.home.adapter.AnchorShowForAudienceHomeAdapter;
import com.dravizo.qiaotalk.mvp.bean.UserInfo;
import com.dravizo.qiaotalk.mvp.bean.UserInfo2;
import com.dravizo.qiaotalk.mvp.bean.UserInfoListResponse;
import com.dravizo.qiaotalk.widget.FootLoadingLayout;

import app.util.LoadingDialogUtil;
import app.util.ToastUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import callback.HttpCallback;

import recycler.WrapperAdapter;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

/**
 * 观众版主播推荐模块
 */
public class HomeAnchorForAudienceFragment extends Fragment implements AnchorShowForAudienceHomeAdapter.AnchorActionListener {
    @BindView(R.id.fragment_tag_anchor_recyclerView)
    RecyclerView anchorRecyclerView;
    @BindView(R.id.empty_rl)
    RelativeLayout emptyRl;

    View contentView;

    private int anchorType;
    private String content;
    private AnchorShowForAudienceHomeAdapter anchorAdapter;


    private Unbinder unbinder;
    private Context context;
    private View rootView;

    private FootLoadingLayout footLoadingLayout;

    private boolean fromTagSearch = false;

    /**
     * Sent as the start parameter of every request, and an IntTriple event is only accepted when
     * its second value equals it.
     */
    private static final int startIndex = 0;
    /**
     * A response shorter than this ends paging: for example, 5 anchors returned gives hasMore
     * false and marks the footer as complete.
     */
    private static final int pageSize = 8;
    private List<UserInfo2> anchors;
    private String lastUid;
    private ViewPager parentPager;
    /**
     * Set when a request starts and cleared on every success and failure path of its callback.
     */
    private boolean loading = false;
    private boolean hasMore = true;
    private WrapperAdapter wrapperAdapter;

    public HomeAnchorForAudienceFragment() {
    }

    /**
     * The three arguments are stored under "type", "content" and "isFromTagSearch" and are read
     * back in onCreateView.
     */
    public static final HomeAnchorForAudienceFragment newInstance(int anchorType, String content, boolean fromTagSearch) {
        HomeAnchorForAudienceFragment fragment = new HomeAnchorForAudienceFragment();
        Bundle args = new Bundle();
        args.putInt("type", anchorType);
        args.putString("content", content);
        args.putBoolean("isFromTagSearch", fromTagSearch);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept and reused when the view is recreated; binding still runs each
        // time because onDestroyView unbinds.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_audience_tag_anchor, container, false);
        }
        unbinder = ButterKnife.bind(this, rootView);
        if (getArguments() != null) {
            anchorType = getArguments().getInt("type");
            content = getArguments().getString("content");
            fromTagSearch = getArguments().getBoolean("isFromTagSearch");
        }

        // onCreateView can run again for the same instance, and EventBus rejects registering a
        // subscriber twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getActivity();
        currentUser = AccountManager.getInstance().getUser();
        anchors = new ArrayList<>();

        setupRecycler();
        // "0" as the last uid asks for the first page.
        requestAnchors(true, startIndex, "0");
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onRefreshEvent(IntTriple indexs) {
        if (loading) return;
        if (null == indexs || parentPager == null || anchorType != indexs.first || indexs.second != startIndex)
            return;
        if (indexs.third == 0) {
            requestAnchors(true, startIndex, "0");
            // hasMore is reset as soon as the reload is sent; the response then sets it from the
            // page size.
            hasMore = true;
        } else {
            loadMore();
        }
    }

    public void loadMore() {
        Logger.logInfo("loadMore", "loadmore");
        // The cursor is the uid of the last anchor, so an empty list cannot page: with 16 loaded,
        // the uid at index 15 is sent.
        if (hasMore && null != anchors && anchors.size() > 0) {
            lastUid = anchors.get(anchors.size() - 1).uid;
            requestAnchors(false, startIndex, lastUid);
        }
    }

    UserInfo currentUser;

    private void requestAnchors(final boolean isFirstPage, final int startIndex, final String lastUid) {
        loading = true;
        LoadingDialogUtil.showLoading(context);
        AnchorApi.fetchBillBroad(context, anchorType + "", startIndex + "", lastUid + "", pageSize + "", new HttpCallback() {
            @Override
            public void success(int status, String result, Response response) {
                if (status == 200 && !TextUtils.isEmpty(result)) {
                    UserInfoListResponse anchorsList = new UserInfoListResponse(result);
                    if (null != anchorsList) {

                        // anchorAdapter is set to null in onDestroy, so a response arriving after
                        // destruction is discarded.
                        if (null == anchorAdapter) {
                            loading = false;
                            LoadingDialogUtil.hideLoading();
                            return;
                        }
                        if (anchorsList.code == 0) {
                            // The first page replaces the list; later pages are appended after the
                            // existing anchors.
                            if (isFirstPage) {
                                anchors.clear();
                                anchors.addAll(anchorsList.list);
                                refreshAdapter();
                            } else {
                                anchors.addAll(anchorsList.list);
                                refreshAdapter();
                            }
                            if (anchorsList.list.size() < pageSize) {
                                ToastUtils.showShortToast(context, "已加载全部数据!");
                                hasMore = false;
                                footLoadingLayout.setHasLoadComplete(true);
                            } else {
                                hasMore = true;
                                footLoadingLayout.setHasLoadComplete(false);
                            }
                            loading = false;
                            LoadingDialogUtil.hideLoading();

                        } else {
                            ToastUtils.showToast(context, com.dravizo.qiaotalk.common.StatusMessages.getErrorMessage(anchorsList.code));
                            loading = false;
                            LoadingDialogUtil.hideLoading();
                        }
                    }
                } else {
                    // A non-200 status or an empty body is reported with the same no-network
                    // message as a failed request.
                    ToastUtils.showToast(context, context.getResources().getString(R.string.no_net));
                    loading = false;
                    LoadingDialogUtil.hideLoading();
                }
            }

            @Override
            public void fail(int status, String error, Exception exception, Response response) {
                ToastUtils.showToast(context, context.getResources().getString(R.string.no_net));
                loading = false;
                LoadingDialogUtil.hideLoading();
            }
        });
    }

    public void refreshAdapter() {
        // The wrapper is notified rather than anchorAdapter because it also holds the footer row.
        wrapperAdapter.notifyDataSetChanged();
        // Resizing happens only while the fragment is visible and hosted in a pager; otherwise
        // only the data refreshes.
        if (isVisible() && parentPager != null) {
            adjustPagerHeight();
        }
    }

    public void adjustPagerHeight() {
        ViewGroup.LayoutParams layoutParams = parentPager.getLayoutParams();
        //测量列表高度
        anchorRecyclerView.measure(0, 0);
        int newHeight = anchorRecyclerView.getMeasuredHeight();
        layoutParams.height = newHeight;
        parentPager.setLayoutParams(layoutParams);
    }

    private void setupRecycler() {
        Fragment parentFragment = getParentFragment();
        // Only this parent type supplies a pager; under any other parent parentPager stays null,
        // and both event handling and height adjustment are skipped.
        if (parentFragment instanceof AudienceHomeFragment2) {
            parentPager = ((AudienceHomeFragment2) parentFragment).activityAllAnchorViewPager;
        }
        GridLayoutManager manager = new GridLayoutManager(context, 2);
        manager.setSpanCount(2);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        manager.setSmoothScrollbarEnabled(true);
        manager.setAutoMeasureEnabled(true);
        anchorRecyclerView.setLayoutManager(manager);
        // Nested scrolling is turned off so the grid does not scroll on its own inside its pager.
        anchorRecyclerView.setNestedScrollingEnabled(false);
        anchorRecyclerView.setHasFixedSize(true);
        anchorAdapter = new AnchorShowForAudienceHomeAdapter(context, anchors, this);
        anchorAdapter.setRecyclerAndPager(anchorRecyclerView, parentPager);
        wrapperAdapter = new WrapperAdapter(anchorAdapter);
        footLoadingLayout = new FootLoadingLayout(context);
        // The footer row sits after the anchors and shows whether all data has been loaded.
        wrapperAdapter.addFootView(footLoadingLayout);
        anchorRecyclerView.setAdapter(wrapperAdapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AnchorApi.cancelExactSearch();
        if (anchorAdapter != null) {
            anchorAdapter.clearItems();
            // Nulling the adapter is what the request callback checks to drop late responses.
            anchorAdapter = null;
        }
        // Unregistering here rather than in onDestroyView keeps events flowing while the view is
        // recreated.
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (unbinder != null) {
            // Clears the bound view fields; rootView itself is kept for the next onCreateView.
            unbinder.unbind();
        }
    }

    @Override
    public void onItemClick(int position) {
    }

    @Override
    public void onAvatarClick(int position) {
        // The position indexes anchors directly, and that anchor's uid opens the introduction
        // screen.
        UserIntorduceActivity.start(context, anchors.get(position).uid);
    }
}

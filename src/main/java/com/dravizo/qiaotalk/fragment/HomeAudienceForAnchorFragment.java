/*
 * Shows a paged list of audience users in a RecyclerView, loaded through AnchorApi.fetchBillBroad
 * for this fragment's type. onViewCreated builds the adapter chain and requests the first page.
 * Later pages come from EventBus IntTriple events, which either reload from the start or append
 * the page after the uid of the last loaded item. Each response updates the shared audienceList
 * and the hasMore and loading flags, then notifies the wrapper adapter. It also resizes the parent
 * ViewPager of an enclosing AnchorHomeFragment to the list's measured height, so the whole list
 * shows inside the pager.
 */
package com.dravizo.qiaotalk.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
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
import com.dravizo.qiaotalk.common.StatusMessages;
import com.dravizo.qiaotalk.module.home.adapter.AudienceShowForAnchorHomeAdapter;
import com.dravizo.qiaotalk.mvp.bean.UserInfo;
import com.dravizo.qiaotalk.mvp.bean.UserInfo2;
import com.dravizo.qiaotalk.mvp.bean.UserInfoListResponse;
import com.dravizo.qiaotalk.widget.FootLoadingLayout;

import app.util.ToastUtils;
import app.util.LoadingDialogUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import recycler.WrapperAdapter;

import callback.HttpCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

public class HomeAudienceForAnchorFragment extends Fragment {
    @BindView(R.id.fragment_tag_anchor_recyclerView) RecyclerView anchorRecyclerView;
    @BindView(R.id.empty_rl) RelativeLayout emptyRl;
    private View rootView;
    private ViewPager parentViewPager;
    private int type;
    private Unbinder unbinder;
    private String content;
    private boolean fromTagSearch = false;
    private AudienceShowForAnchorHomeAdapter adapter;
    private FootLoadingLayout footLayout;
    private WrapperAdapter wrapperAdapter;
    private List<UserInfo2> audienceList;
    /**
     * Every call in this class passes FIRST_PAGE as the start index. Paging works through the
     * lastUid cursor instead, and PAGE_SIZE is both the requested count and the threshold for
     * spotting the last page.
     */
    private static final int FIRST_PAGE=0;
    private static final int PAGE_SIZE=5;
    private String lastUid;
    /**
     * hasMore stops loadMore once a short page has arrived. loading is true while a request is in
     * flight, and onRefreshEvent reads it to avoid starting a second page request.
     */
    private boolean hasMore = true;
    private boolean loading = false;
    private Context context;
    UserInfo user;

    /**
     * The argument keys here must match the ones onCreateView reads back.
     */
    public static final HomeAudienceForAnchorFragment newInstance(int type, String content, boolean isFromTagSearch)
    {
        HomeAudienceForAnchorFragment fragment = new HomeAudienceForAnchorFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("content", content);
        bundle.putBoolean("isFromTagSearch", isFromTagSearch);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // rootView is inflated once and reused when the view is recreated. Binding and EventBus
        // registration run on every call, but registration is skipped when already registered.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_audience_tag_anchor, container, false);
        }
        unbinder = ButterKnife.bind(this, rootView);
        if(getArguments()!=null) {
            type = getArguments().getInt("type");
            content = getArguments().getString("content");
            fromTagSearch = getArguments().getBoolean("isFromTagSearch");
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return rootView;
    }

    // third == 0 reloads the first page, anything else loads the next page
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onRefreshEvent(IntTriple intTriple)
    {
        // Only events whose first equals this fragment's type and whose second is 1 are handled.
        // The event is also ignored while parentViewPager is null, which means the parent is not
        // an AnchorHomeFragment or the view is not set up yet.
        if(intTriple != null && parentViewPager != null && (type == intTriple.first && 1 == intTriple.second))
        {
            if(intTriple.third == 0)
            {
                requestAnchors(true, FIRST_PAGE, "0");
                // The response handler sets hasMore again from the size of the returned page.
                hasMore = true;
            }else{
                if(!loading) {
                    loadMore();
                }
            }
        }
    }

    public void loadMore(){
        Logger.logInfo("loadMore","loadmore");
        if(hasMore) {
            // With an empty list there is no cursor to page from, so nothing is requested. For
            // items u1 to u5, lastUid becomes "u5" and the next page starts after that user.
            if(audienceList!=null&&audienceList.size()>0) {
                lastUid = audienceList.get(audienceList.size() - 1).uid;
                requestAnchors(false, FIRST_PAGE, lastUid);
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        context = getActivity();
        user = AccountManager.getInstance().getUser();
        // The adapter is built on this same list instance. The response handler mutates it in
        // place, and refreshList makes the changes visible.
        audienceList = new ArrayList<>();
        setupRecyclerView();
        // "0" is the cursor for the first page.
        requestAnchors(true, FIRST_PAGE, "0");
    }

    private void requestAnchors(final boolean refresh, int startIndex, String lastUid)
    {
        // Both callbacks clear the flag and hide the dialog on each of their handled branches.
        loading = true;
        LoadingDialogUtil.showLoading(context);
        AnchorApi.fetchBillBroad(context, type + "", startIndex + "", lastUid + "", PAGE_SIZE + "", new HttpCallback()
        {
            @Override
            public void success(int code, String body, Response response)
            {
                if(code == 200 && !TextUtils.isEmpty(body)){
                    UserInfoListResponse audienceListResponse=new UserInfoListResponse(body);
                    if(audienceListResponse!=null) {
                        // adapter is null before setupRecyclerView runs and after onDestroy clears
                        // it. A late response is then dropped, and only the loading state is
                        // reset.
                        if(adapter==null){
                            loading = false;
                            LoadingDialogUtil.hideLoading();
                        }else if(audienceListResponse.code == 0){
                            // A refresh replaces the list contents, while a next-page request
                            // appends to them.
                            if(refresh){
                                audienceList.clear();
                                audienceList.addAll(audienceListResponse.list);
                                refreshList();
                            }else{
                                audienceList.addAll(audienceListResponse.list);
                                refreshList();
                            }
                            // With PAGE_SIZE 5, a page of 3 items marks the end: hasMore becomes
                            // false and the footer shows completion. A full page of 5 keeps paging
                            // open.
                            if(audienceListResponse.list.size() < PAGE_SIZE)
                            {
                                ToastUtils.showShortToast(context,"已加载全部数据!");
                                hasMore = false;
                                footLayout.setHasLoadComplete(true);
                            }else{
                                hasMore = true;
                                footLayout.setHasLoadComplete(false);
                            }
                            LoadingDialogUtil.hideLoading();
                            loading = false;
                        }else{
                            ToastUtils.showToast(context, StatusMessages.getErrorMessage(audienceListResponse.code));
                            loading = false;
                            LoadingDialogUtil.hideLoading();
                        }
                    }
                }else{
                    // A non-200 code or an empty body is reported with the same no-network message
                    // as a transport failure.
                    ToastUtils.showToast(context, context.getResources().getString(R.string.no_net));
                    loading = false;
                    LoadingDialogUtil.hideLoading();
                }
            }

            @Override
            public void fail(int code, String errorMessage, Exception cause, Response response)
            {
                ToastUtils.showToast(context, context.getResources().getString(R.string.no_net));
                loading = false;
                LoadingDialogUtil.hideLoading();
            }
        });
    }
    public void refreshList(){
        // Notify goes to the wrapper, not the inner adapter, because the RecyclerView is attached
        // to the wrapper, which also holds the footer.
        wrapperAdapter.notifyDataSetChanged();
        adjustListHeight();
    }
    // Resizes the parent pager to the measured height of the list
    private void adjustListHeight()
    {
        if (parentViewPager == null || anchorRecyclerView == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = parentViewPager.getLayoutParams();
        // Both specs of 0 are MeasureSpec.UNSPECIFIED, so the list measures to its full content
        // height. The pager is then set to that height.
        anchorRecyclerView.measure(0,0);
        layoutParams.height = anchorRecyclerView.getMeasuredHeight();
        parentViewPager.setLayoutParams(layoutParams);
    }
    private void setupRecyclerView()
    {
        // parentViewPager stays null unless the parent is an AnchorHomeFragment. In that case
        // height adjustment and refresh events are skipped.
        Fragment fragment = getParentFragment();
        if(fragment instanceof AnchorHomeFragment)
        {
            parentViewPager = ((AnchorHomeFragment)fragment).activityAllAnchorViewPager;
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        anchorRecyclerView.setLayoutManager(layoutManager);
        // With nested scrolling off, the list does not scroll by itself. Its full height is
        // instead pushed to the pager in adjustListHeight.
        anchorRecyclerView.setNestedScrollingEnabled(false);
        anchorRecyclerView.setHasFixedSize(true);
        adapter = new AudienceShowForAnchorHomeAdapter(context, audienceList);
        adapter.setRecyclerAndPager(anchorRecyclerView, parentViewPager);
        wrapperAdapter = new WrapperAdapter<AudienceShowForAnchorHomeAdapter>(adapter);
        footLayout=new FootLoadingLayout(context);
        // The footer shows the paging state, which the response handler switches with
        // setHasLoadComplete.
        wrapperAdapter.addFootView(footLayout);
        anchorRecyclerView.setAdapter(wrapperAdapter);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        AnchorApi.cancelExactSearch();
        // Clearing and nulling the adapter routes any response that arrives later into the
        // adapter==null branch of requestAnchors.
        if(adapter != null){
            adapter.clearItems();
            adapter = null;
        }
        // Registration lasts for the fragment's lifetime, not the view's, matching the guarded
        // register call in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        if(unbinder != null)
        {
            // Unbinding nulls anchorRecyclerView and emptyRl. rootView is kept so onCreateView can
            // bind it again.
            unbinder.unbind();
        }
    }
}

/*
 * Shows the signed-in user's income bills as a paged list from the bill-list endpoint with type 1.
 * onCreateView binds the views, sets up the adapter and listeners and loads the first page.
 * loadBills tags its request with the fragment so that onDestroyView can cancel it. Its callback
 * stops the indicators through endLoading, appends the results to billItems and updates the list
 * and empty panel through refreshEmptyState. The cursor field links these steps: refresh resets it
 * to "0", load-more sets it to the last bill's id, and endLoading reads it to pick which spinner
 * to stop.
 */
package com.dravizo.qiaotalk.module.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.api.ApiUrls;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.dravizo.qiaotalk.R;
import com.dravizo.qiaotalk.AccountManager;
import com.dravizo.qiaotalk.common.StatusMessages;
import com.dravizo.qiaotalk.module.mine.adapter.ExchageAdapter;
import com.dravizo.qiaotalk.mvp.bean.BillItem;
import com.dravizo.qiaotalk.mvp.bean.BillResponse;
import com.dravizo.qiaotalk.mvp.bean.UserInfo;
import android.support.v7.widget.DividerItemDecoration;
import com.dravizo.qiaotalk.widget.MyCircleImageView;
import com.dravizo.qiaotalk.widget.MyRecyclerView;

import app.util.CommonUtil;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class IncomeFragment extends Fragment {
    @BindView(R.id.recycler_view)
    MyRecyclerView recyclerView;
    @BindView(R.id.empty_iv)
    MyCircleImageView emptyIv;
    @BindView(R.id.empty_tv)
    TextView emptyTv;
    @BindView(R.id.empty_rl)
    RelativeLayout emptyRl;
    private View emptyView;
    @BindView(R.id.store_house_ptr_frame)
    PtrFrameLayout frame;

    /**
     * The adapter holds this same list; new rows appear once refreshEmptyState calls
     * notifyDataSetChanged.
     */
    private List<BillItem> billItems;
    private Unbinder unbinder;
    private ExchageAdapter adapter;

    /**
     * Sent as "type"; ExpendFragment uses 0 with the same endpoint.
     */
    private static final int TYPE_INCOME = 1;
    /**
     * "0" fetches the first page; otherwise it holds the last loaded bill's itemId.
     */
    private String cursor = "0";
    private static final int PAGE_SIZE = 10;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_income, container, false);
        // Views must be bound before initViews and setListeners touch them; loadBills runs last
        // because its callback uses the list and adapter those create.
        unbinder = ButterKnife.bind(this, view);
        initViews();
        setListeners();
        loadBills();
        return view;
    }

    private void initViews() {
        billItems = new ArrayList<>();
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_layount,
                null);
        adapter = new ExchageAdapter(billItems, getActivity());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration divider = new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(divider);
        recyclerView.setAdapter(adapter);
        CommonUtil.setupRefreshHeader(getActivity(), frame);
    }

    private void setListeners() {
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // With no bills there is no last itemId to page from, so load-more is switched off
                // instead.
                if (billItems.size() == 0) {
                    recyclerView.setLoadingMoreEnabled(false);
                } else {
                    // 加载更多
                    cursor = billItems.get(billItems.size() - 1).itemId;
                    loadBills();
                }
            }
        });
        frame.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view1) {
                return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, view, view1);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout ptrFrameLayout) {
                recyclerView.setLoadingMoreEnabled(true);
                if (billItems.size() > 0) {
                    billItems.clear();
                }
                // Resetting the cursor together with clearing the list makes the request fetch
                // page one and lets endLoading end it with refreshComplete; load-more is
                // re-enabled because the previous last page may have switched it off.
                cursor = "0";
                loadBills();
            }
        });
    }

    public void refreshEmptyState() {
        // runOnUiThread runs the block at once when called on the UI thread and posts it
        // otherwise, so these view changes always happen on the UI thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
                // An empty list turns off the recycler's own pull refresh and shows the empty
                // panel; any bills reverse both.
                if (billItems.size() == 0) {
                    recyclerView.setPullRefreshEnabled(false);
                    emptyRl.setVisibility(View.VISIBLE);
                    recyclerView.setEmptyView(emptyView);
                } else {
                    recyclerView.setPullRefreshEnabled(true);
                    emptyRl.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Hides the loading overlay and ends the refresh or load-more; false, doing nothing, when the
     * fragment or its view is gone. A "0" cursor marks a first-page load from start-up or refresh;
     * any other cursor came from load-more, ended by loadMoreComplete.
     */
    private boolean endLoading() {
        if (getActivity() == null || recyclerView == null) {
            return false;
        }
        ((FundExchangeActivity) getActivity()).showLoading(false);
        if ("0".equals(cursor)) {
            frame.refreshComplete();
        } else {
            recyclerView.loadMoreComplete();
        }
        return true;
    }

    private void loadBills() {
        UserInfo userInfo = AccountManager.getInstance().getUser();
        Map<String, String> params = new HashMap<>();
        params.put("id", userInfo.uid);
        params.put("session", userInfo.session);
        params.put("type", TYPE_INCOME + "");
        params.put("cursor", cursor);
        params.put("limit", PAGE_SIZE + "");
        ((FundExchangeActivity) getActivity()).showLoading(true);

        // The loading overlay is shown just above and hidden at the start of handleResponse or onError.
        OkGo.post(ApiUrls.BILL_LIST_URL).tag(this).params(params).execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                if (endLoading()) {
                    refreshEmptyState();
                }
            }
            @Override
            public void onSuccess(String response, Call call, Response response2) {
                handleResponse(response, call, response2);
            }

            public void handleResponse(String response, Call call, Response response2) {
                // endLoading runs first so the spinners and overlay stop for every outcome; a
                // false result means the views are gone and the response is dropped.
                if (!endLoading()) {
                    return;
                }

                BillResponse billResponse = new BillResponse(response);
                if (billResponse != null) {
                    recyclerView.setIsRefreshing(true);
                    // Code 0 is success; any other code keeps billItems as it was and shows the
                    // message StatusMessages gives for that code.
                    if (billResponse.code == 0) {
                        List<BillItem> items = billResponse.billItems;
                        if (items != null && items.size() > 0) {
                            billItems.addAll(items);
                        }
                        refreshEmptyState();
                        //分页判断是否加载更多条目
                        if (items == null || items.size() < PAGE_SIZE) {
                            recyclerView.setLoadingMoreEnabled(false);
                        } else {
                            recyclerView.setLoadingMoreEnabled(true);
                        }
                    } else {
                        refreshEmptyState();
                        Toast.makeText(getActivity(), StatusMessages.getErrorMessage(billResponse.code), Toast.LENGTH_SHORT).show();
                    }
                    recyclerView.setIsRefreshing(false);
                } else {
                    refreshEmptyState();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels any pending request tagged with this fragment before unbind nulls the views its
        // callback would use.
        OkGo.getInstance().cancelTag(this);
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}

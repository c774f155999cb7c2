/*
 * Shows the signed-in user's expense bills as a paged list, fetched from the bill-list endpoint
 * with type 0. onCreateView binds the views, wires the adapter and listeners, then loads the first
 * page. The loadBills callback stops the indicators through endLoading, appends the returned bills
 * to billItems and lets refreshEmptyState switch between the list and the empty panel. The cursor
 * field is state shared by these steps: pull-to-refresh resets it to "0" and clears the list,
 * load-more sets it to the last bill's id, and endLoading reads it to decide which spinner to
 * stop.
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

public class ExpendFragment extends Fragment {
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
     * The adapter holds this same list, so appending here and then calling notifyDataSetChanged is
     * how new rows reach the screen.
     */
    private List<BillItem> billItems;
    private ExchageAdapter adapter;
    private Unbinder unbinder;

    /**
     * Sent as the "type" parameter; IncomeFragment sends 1 to the same endpoint.
     */
    private static final int TYPE_EXPEND = 0;
    /**
     * "0" asks for the first page; after a load-more it holds the itemId of the last loaded bill,
     * so the next request continues after it.
     */
    private String cursor = "0";
    /**
     * Serves both as the "limit" parameter and as the threshold that decides whether another page
     * may exist.
     */
    private static final int PAGE_SIZE = 10;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_income, container, false);
        // Binding must come before initViews, which uses the bound recyclerView and frame;
        // loadBills comes last because its callback needs the list and adapter that initViews
        // creates.
        unbinder = ButterKnife.bind(this, view);
        initViews();
        setListeners();
        loadBills();
        return view;
    }

    /**
     * Hides the loading overlay and ends the refresh or load-more; false when the view is gone. A
     * "0" cursor means a first-page load, either initial or from pull-to-refresh. Any other
     * cursor came from load-more, which loadMoreComplete ends.
     */
    private boolean endLoading() {
        // The overlay is hidden before the view check, so a response that arrives after
        // onDestroyView still clears the activity's overlay.
        if (getActivity() != null) {
            ((FundExchangeActivity) getActivity()).showLoading(false);
        }
        // recyclerView becomes null once onDestroyView unbinds the views, so callers must not
        // touch any bound view after a false result.
        if (recyclerView == null) {
            return false;
        }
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
        params.put("type", TYPE_EXPEND + "");
        params.put("cursor", cursor);
        params.put("limit", PAGE_SIZE + "");
        ((FundExchangeActivity) getActivity()).showLoading(true);
        // The loading overlay was just shown; handleResponse or onError hides it again.
        OkGo.post(ApiUrls.BILL_LIST_URL).params(params).execute(new StringCallback() {
            @Override
            public void onSuccess(String response, Call call, Response response2) {
                handleResponse(response, call, response2);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                if (endLoading()) {
                    refreshEmptyState();
                }
            }

            // endLoading runs first so the spinner and overlay stop whatever the body holds; a
            // false result means the views are gone and the response is dropped.
            public void handleResponse(String response, Call call, Response response2) {
                if (!endLoading()) {
                    return;
                }
                BillResponse billResponse = new BillResponse(response);
                if (billResponse != null) {
                    recyclerView.setIsRefreshing(true);
                    // Code 0 is success; any other code leaves billItems unchanged and shows the
                    // message StatusMessages maps to that code.
                    if (billResponse.code == 0) {
                        List<BillItem> items = billResponse.billItems;
                        if (items != null && items.size() > 0) {
                            billItems.addAll(items);
                            adapter.notifyDataSetChanged();
                        }
                        //分页判断是否加载更多条目
                        if (items == null || items.size() < PAGE_SIZE) {
                            recyclerView.setLoadingMoreEnabled(false);
                        } else {
                            recyclerView.setLoadingMoreEnabled(true);
                        }
                        refreshEmptyState();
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

    /**
     * An empty list turns off the recycler's own pull refresh, installs emptyView and shows the
     * empty panel; any bills turn pull refresh back on and hide the panel.
     */
    public void refreshEmptyState() {
        adapter.notifyDataSetChanged();
        if (billItems.size() == 0) {
            recyclerView.setPullRefreshEnabled(false);
            recyclerView.setEmptyView(emptyView);
            emptyRl.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setPullRefreshEnabled(true);
            emptyRl.setVisibility(View.GONE);
        }
    }

    private void setListeners() {
        // onRefresh stays empty because pull-to-refresh is driven by the PtrFrameLayout handler
        // below, not by the recycler.
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // 加载更多
                cursor = billItems.get(billItems.size() - 1).itemId;
                loadBills();
            }
        });

        frame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view1) {
                // Allows the pull only when the content cannot scroll any further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, view, view1);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout ptrFrameLayout) {
                // Load-more is re-enabled because the last page may have switched it off; clearing
                // the list and resetting the cursor makes the reload fetch page one instead of
                // appending to old rows.
                recyclerView.setLoadingMoreEnabled(true);
                if (billItems.size() > 0) {
                    billItems.clear();
                }
                cursor = "0";
                loadBills();
            }
        });
    }

    private void initViews() {
        billItems = new ArrayList<>();
        // The list passed here must stay the same instance, since the adapter keeps reading from
        // it.
        adapter = new ExchageAdapter(billItems, getActivity());
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_layount,
                null);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration divider = new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(divider);
        recyclerView.setAdapter(adapter);
        CommonUtil.setupRefreshHeader(getActivity(), frame);
    }

    @Override
    public void onDestroyView() {
        // Unbinding nulls the bound views, which is what endLoading's recyclerView check relies on
        // for callbacks that arrive later.
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}

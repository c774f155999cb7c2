/*
 * Shows a paged, vertically scrolling ranking list of users. onCreate fixes the request
 * parameters, builds the list, attaches the pull and load-more listeners and fetches the first
 * page. Each fetch posts type, filter, cursor and a limit of 20 to the rank list endpoint, then
 * appends the returned users to the shared list the adapter renders. The cursor field ties the
 * steps together: "0" requests and marks the first page, and a later page uses the uid of the last
 * loaded user. The callbacks read the cursor to decide which loading indicator to stop.
 */
package com.dravizo.qiaotalk.module.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.api.ApiUrls;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.dravizo.qiaotalk.R;
import com.dravizo.qiaotalk.base.ABaseActivity;
import com.dravizo.qiaotalk.common.StatusMessages;
import com.dravizo.qiaotalk.module.home.adapter.BillBoardAdapter;
import com.dravizo.qiaotalk.mvp.bean.UserInfo;
import com.dravizo.qiaotalk.mvp.bean.UserListResponse;
import com.dravizo.qiaotalk.widget.MyRecyclerView;
import com.dravizo.qiaotalk.widget.TitleBar;
import android.support.v7.widget.DividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class BillBorldActivity extends ABaseActivity implements View.OnClickListener {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.bill_board_xrecycler)
    MyRecyclerView billBoardXrecycler;
    private int type;
    private int filter;
    private String cursor;
    /**
     * Backing list shared with the adapter. It is created in initViews, appended to by each
     * successful fetch and cleared on refresh.
     */
    private List<UserInfo> users;
    private static final int PAGE_SIZE = 20;
    private BillBoardAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_borld);
        unbinder = ButterKnife.bind(this);

        titleBar.initTitle(true, "魅力周榜", false, 0);
        // Fixed rank type sent with every request from this screen.
        type = 5;

        filter = 0;
        // "0" means the first page; the response callbacks compare against it to pick
        // refreshComplete or loadMoreComplete.
        cursor = "0";

        // initViews must run before loadBillBoard, because the fetch callback appends to users and
        // notifies the adapter, and both are created there.
        initViews();
        setListeners();
        loadBillBoard();
    }

    private void loadBillBoard() {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", type + "");
        params.put("filter", filter + "");
        params.put("cursor", cursor + "");
        params.put("limit", PAGE_SIZE + "");
        OkGo.post(ApiUrls.RANK_LIST_URL).params(params).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // The cursor still holds the value this request was sent with, so "0" identifies a
                // refresh and anything else a load-more.
                if (cursor.equals("0")) {
                    billBoardXrecycler.refreshComplete();
                } else {
                    billBoardXrecycler.loadMoreComplete();
                }
                UserListResponse listResponse = new UserListResponse(s);
                if (listResponse != null) {
                    billBoardXrecycler.setIsRefreshing(true);
                    List<UserInfo> list = listResponse.users;
                    if (listResponse.code == 0) {
                        Toast.makeText(BillBorldActivity.this, "获取列表成功", Toast.LENGTH_SHORT).show();
                        if (list != null) {
                            users.addAll(list);
                            // A short page ends paging. With PAGE_SIZE 20, a page of 13 users
                            // turns load-more off, while a final page of exactly 20 leaves it on
                            // and one more request follows.
                            if (list.size() < PAGE_SIZE) {
                                Toast.makeText(BillBorldActivity.this, "已经没有更多数据了", Toast.LENGTH_SHORT).show();
                                billBoardXrecycler.setLoadingMoreEnabled(false);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        Toast.makeText(BillBorldActivity.this, StatusMessages.getErrorMessage(listResponse.code), Toast.LENGTH_SHORT).show();
                    }
                    billBoardXrecycler.setIsRefreshing(false);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Failures stop the same indicator as success so the list does not stay in a
                // loading state; users already loaded are kept.
                if (cursor.equals("0")) {
                    billBoardXrecycler.refreshComplete();
                } else {
                    billBoardXrecycler.loadMoreComplete();
                }
                Toast.makeText(BillBorldActivity.this, "获取列表失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void setListeners() {
        billBoardXrecycler.setLoadingListener(new XRecyclerView.LoadingListener() {
            // refresh: restart from the first page
            @Override
            public void onRefresh() {
                // Resetting the cursor, emptying the list and re-enabling load-more undo an
                // earlier end of list, so the reload starts over from page one.
                cursor = "0";
                users.clear();
                adapter.notifyDataSetChanged();
                billBoardXrecycler.setLoadingMoreEnabled(true);
                loadBillBoard();
            }

            // load more: continue after the last loaded user
            @Override
            public void onLoadMore() {
                if (users.size() == 0) {
                    cursor = "0";
                } else {
                    // Example: after 20 users are loaded, the 20th user's uid becomes the cursor
                    // for the next request; an empty list falls back to the first page.
                    cursor = users.get(users.size() - 1).uid;
                }
                loadBillBoard();
            }
        });
    }

    private void initViews() {
        users = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        billBoardXrecycler.setLayoutManager(manager);
        adapter = new BillBoardAdapter(this, users);
        // 1 is the vertical orientation value, which puts a divider between rows.
        DividerItemDecoration divider = new DividerItemDecoration(this, 1);

        billBoardXrecycler.addItemDecoration(divider);
        billBoardXrecycler.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }
}

/*
 * Shows the friend request screen: a title bar above a vertical list separated by dividers.
 * onCreate binds the views, sets the title, then setupRecycler builds the layout manager, divider,
 * animator and adapter, and setupLoading attaches a loading listener to the list. The adapter is
 * given a list of ten integers built in setupRecycler, and pull-to-refresh and load-more are both
 * switched off on the list.
 */
package com.dravizo.qiaotalk.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.dravizo.qiaotalk.R;
import com.dravizo.qiaotalk.base.ABaseActivity;
import com.dravizo.qiaotalk.fragment.adapter.FriendRequestAdapter;
import android.support.v7.widget.DividerItemDecoration;
import com.dravizo.qiaotalk.widget.MyRecyclerView;
import com.dravizo.qiaotalk.widget.TitleBar;
import com.netease.nimlib.sdk.msg.model.SystemMessage;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 聊友好友请求
 */
public class FriendRequestActivity extends ABaseActivity{
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.request_friend_xrecycler)
    MyRecyclerView requestFriendXrecycler;

    private FriendRequestAdapter adapter;
    private int pageIndex = 0;
    private List<SystemMessage> requests = new ArrayList<>();
    private Set<String> requestIds = new HashSet<>();
    private static final int pageSize = 10;
    private List<Integer> itemIds;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_request);
        // The views must be bound before setupRecycler and setupLoading run, because both
        // dereference requestFriendXrecycler.
        unbinder = ButterKnife.bind(this);
        titleBar.initTitle(true,"好友请求", false,0);
        setupRecycler();
        setupLoading();
    }

    private void setupLoading(){
        requestFriendXrecycler.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
            }
        });
    }
    private void setupRecycler(){
        itemIds = new ArrayList<>();
        // The loop runs for i = 0 through 9, so the adapter receives exactly ten items.
        for(int i = 0 ; i < 10;i++){
            itemIds.add(i);
        }
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        requestFriendXrecycler.setLayoutManager(manager);
        adapter = new FriendRequestAdapter(this,itemIds);
        // Orientation 1 is DividerItemDecoration.VERTICAL, which matches the vertical
        // LinearLayoutManager and draws a line between rows.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, 1);
        requestFriendXrecycler.addItemDecoration(dividerItemDecoration);
        requestFriendXrecycler.setItemAnimator(new DefaultItemAnimator());
        requestFriendXrecycler.setAdapter(adapter);
        // With load-more and pull-to-refresh both disabled, the list offers neither gesture to the
        // user.
        requestFriendXrecycler.setLoadingMoreEnabled(false);
        requestFriendXrecycler.setPullRefreshEnabled(false);

    }
}

/*
 * Shows a two-column grid of users loaded a page of PAGE_SIZE at a time. The fragment arguments
 * choose the source: AnchorApi.fetchBillBroad keyed by the numeric type, or AnchorApi.exactSearch
 * keyed by the text content when isFromTagSearch is set. onViewCreated wires the views and starts
 * the first load. After that, pull-to-refresh reloads from cursor "0" and load-more passes the uid
 * of the last listed user as the cursor. Each reply completes the matching indicator, then
 * replaces or appends adapter items, shows a toast on errors and hides the loading state of an
 * AllAnchorGridActivity host.
 */
package com.dravizo.qiaotalk.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.api2.AnchorApi;

import callback.HttpCallback;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.dravizo.qiaotalk.R;
import com.dravizo.qiaotalk.AccountManager;
import com.dravizo.qiaotalk.common.StatusMessages;
import com.dravizo.qiaotalk.module.UserIntorduceActivity;
import com.dravizo.qiaotalk.module.home.AllAnchorGridActivity;
import com.dravizo.qiaotalk.module.home.adapter.GridRecyclerAdapter;
import com.dravizo.qiaotalk.mvp.bean.UserInfo;
import com.dravizo.qiaotalk.mvp.bean.UserInfo2;
import com.dravizo.qiaotalk.mvp.bean.UserInfoListResponse;
import com.dravizo.qiaotalk.widget.MyRecyclerView;

import app.util.CommonUtil;
import app.util.ToastUtils;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

/**
 * 根据tag id 显示anchor列表
 */
public class TagAnchorFragment extends Fragment {

    /**
     * Sent as the requested page size and compared with the returned count, so a shorter page
     * means the end of the list.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Every call site passes this, so paging rests on the lastUid cursor, not on the offset.
     */
    private static final int DEFAULT_OFFSET = 0;
    @BindView(R.id.fragment_tag_anchor_recyclerView)
    MyRecyclerView anchorRecyclerView;
    @BindView(R.id.fragment_tag_anchor_ptr_frame)
    PtrFrameLayout anchorPtrFrame;
    @BindView(R.id.empty_rl)
    RelativeLayout emptyRl;
    private Unbinder unbinder;
    private GridRecyclerAdapter adapter;
    private List<UserInfo2> anchors;
    private Context context;
    View emptyView;

    private int type;
    private String content;
    /**
     * Paging cursor: "0" for the first page, otherwise the uid of the last user in anchors.
     */
    private String lastUid;

    UserInfo currentUser;
    /**
     * Kept across view destruction, so the layout is inflated once per fragment instance and
     * reused when the view is recreated.
     */
    private View rootView;
    /**
     * Chooses between the exact-search request and the type-based request in loadAnchors.
     */
    private boolean isFromTagSearch = false;

    public final static TagAnchorFragment newInstance(int type, String content,boolean isFromTagSearch) {
        TagAnchorFragment fragment = new TagAnchorFragment();

        Bundle bundle = new Bundle();

        bundle.putInt("type", type);

        bundle.putString("content", content);

        bundle.putBoolean("isFromTagSearch", isFromTagSearch);

        fragment.setArguments(bundle);

        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_tag_anchor, container, false);
        }

        // Binding runs on every onCreateView even for a reused rootView, because onDestroyView
        // unbinds and nulls the view fields.
        unbinder = ButterKnife.bind(this, rootView);

        if (getArguments() != null) {

            type = getArguments().getInt("type");

            content = getArguments().getString("content");

            isFromTagSearch  = getArguments().getBoolean("isFromTagSearch");
        }


        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The context must be set before setupViews, because the layout manager and adapter are
        // built with it.
        this.context = getActivity();

        this.currentUser = AccountManager.getInstance().getUser();

        anchors = new ArrayList<>();
        setupViews();

        // The first load is a refresh from cursor "0", so its result replaces the adapter
        // contents.
        loadAnchors(true, DEFAULT_OFFSET, "0");
    }


    private void loadAnchors(final boolean refresh, int offset, final String lastUid) {
        // The callbacks below call showLoading(false) to turn this back off.
        if (getActivity() instanceof AllAnchorGridActivity) {
            ((AllAnchorGridActivity) getActivity()).showLoading(true); //显示加载
        }


        if (!isFromTagSearch) {//tab

            // Numbers go out as strings. With type 3 and the first page this sends "3", "0", "0",
            // "20".
            AnchorApi.fetchBillBroad(context, "" + type, "" + offset, "" + lastUid, "" + PAGE_SIZE, new HttpCallback() {

                @Override
                public void success(final int code, final String response, final Response rsp) {
                    FragmentActivity fragmentActivity = getActivity();
                    // The reply can arrive after the fragment has detached or its view was
                    // destroyed. Then no view or toast is touched.
                    if (fragmentActivity != null && anchorPtrFrame != null) {
                        // Only HTTP 200 with a non-empty body counts as a reply; anything else
                        // shows the no-network toast.
                        if (code == 200 && !TextUtils.isEmpty(response)) {
                            if (refresh) {
                                anchorPtrFrame.refreshComplete();
                            } else {
                                anchorRecyclerView.loadMoreComplete();

                            }

                            UserInfoListResponse response1 = new UserInfoListResponse(response);
                            anchorRecyclerView.setIsRefreshing(true);
                            if (response1 != null) {
                                if (response1.code == 0) {
                                    if (refresh) {
                                        // An empty first page clears the grid, turns off
                                        // pull-to-refresh and shows emptyView.
                                        if (response1.list.size() == 0) {//没有数据
                                            adapter.replaceItems(response1.list);
                                            anchorRecyclerView.setPullRefreshEnabled(false);
                                            anchorRecyclerView.setEmptyView(emptyView);
                                        } else {
                                            adapter.replaceItems(response1.list);
                                        }
                                    } else {
                                        adapter.appendItems(response1.list);
                                        // For example, 13 appended users means no more pages, so
                                        // load-more is turned off. Exactly 20 keeps it on, and the
                                        // next call may return 0, which then turns it off.
                                        if (response1.list.size() < PAGE_SIZE) {//不足每页的条数
                                            anchorRecyclerView.setLoadingMoreEnabled(false);
                                        }
                                    }
                                } else {
                                    // A non-zero code in the body is an API error, shown as the
                                    // message mapped from that code.
                                    ToastUtils.showToast(context, StatusMessages.getErrorMessage(response1.code));
                                }

                            }
                            anchorRecyclerView.setIsRefreshing(false);
                        } else {
                            ToastUtils.showToast(context, context.getResources().getString(R.string.no_net));
                        }

                        if (fragmentActivity instanceof AllAnchorGridActivity) {
                            ((AllAnchorGridActivity) fragmentActivity).showLoading(false);
                        }
                    }
                }

                @Override
                public void fail(int code, String message, Exception e, Response rsp) {
                    // The toast and loading state only need the activity, but the indicators are
                    // touched only while anchorPtrFrame is still bound.
                    if (getActivity() != null) {
                        if (anchorPtrFrame != null) {
                            if (refresh) {
                                anchorPtrFrame.refreshComplete();
                            } else {
                                anchorRecyclerView.loadMoreComplete();
                            }
                        }
                        ToastUtils.showToast(context, context.getResources().getString(R.string.no_net));
                        if (getActivity() instanceof AllAnchorGridActivity) {
                            ((AllAnchorGridActivity) getActivity()).showLoading(false);
                        }
                    }
                }
            });
        } else {//搜索列表
            // Without a logged-in user, uid and session are passed as null.
            String uid = null;
            String session = null;
            if (currentUser != null) {
                uid = currentUser.getUid();
                session = currentUser.getSession();
            }

            // The search text in content is passed as the query, with the same offset, cursor and
            // page size as the tab request.
            AnchorApi.exactSearch(context, uid, session, "2", offset + "", lastUid,
                    PAGE_SIZE + "", content, new HttpCallback() {
                        @Override
                        public void success(int code, String response, Response rsp) {
                            if (getActivity() != null) {
                                if (code == 200 && !TextUtils.isEmpty(response)) {
                                    if (refresh) {
                                        anchorPtrFrame.refreshComplete();
                                    } else {
                                        anchorRecyclerView.loadMoreComplete();

                                    }

                                    UserInfoListResponse response1 = new UserInfoListResponse(response);
                                    anchorRecyclerView.setIsRefreshing(true);
                                    if (response1 != null) {
                                        if (response1.code == 0) {
                                            if (refresh) {
                                                if (response1.list.size() == 0) {//没有数据
                                                    // The search list shows its empty state by making
                                                    // emptyRl visible, and hides it again whenever data
                                                    // arrives.
                                                    emptyRl.setVisibility(View.VISIBLE);
                                                    adapter.replaceItems(response1.list);
                                                    anchorRecyclerView.setPullRefreshEnabled(false);
                                                } else {
                                                    emptyRl.setVisibility(View.GONE);
                                                    adapter.replaceItems(response1.list);
                                                }
                                            } else {
                                                emptyRl.setVisibility(View.GONE);
                                                adapter.appendItems(response1.list);
                                                if (response1.list.size() < PAGE_SIZE) {//不足每页的条数
                                                    anchorRecyclerView.setLoadingMoreEnabled(false);
                                                }
                                            }
                                        } else {
                                            ToastUtils.showToast(context, StatusMessages.getErrorMessage(response1.code));
                                        }

                                    }
                                    anchorRecyclerView.setIsRefreshing(false);
                                } else {
                                    ToastUtils.showToast(context, context.getResources().getString(R.string.no_net));
                                }
                                if (getActivity() instanceof AllAnchorGridActivity) {
                                    ((AllAnchorGridActivity) getActivity()).showLoading(false);
                                }
                            }
                        }

                        @Override
                        public void fail(int code, String message, Exception e, Response rsp) {
                            FragmentActivity activity = getActivity();
                            if (activity != null) {
                                if (anchorPtrFrame != null) {
                                    if (refresh) {
                                        anchorPtrFrame.refreshComplete();
                                    } else {
                                        anchorRecyclerView.loadMoreComplete();
                                    }
                                }
                                ToastUtils.showToast(context, context.getResources().getString(R.string.no_net));
                                if (activity instanceof AllAnchorGridActivity) {
                                    ((AllAnchorGridActivity) activity).showLoading(false);
                                }
                            }
                        }
                    });
        }

    }


    private void setupViews() {

        // Two vertical columns, with each user in one cell.
        GridLayoutManager manager = new GridLayoutManager(context, 2);


        manager.setSpanCount(2);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        anchorRecyclerView.setLayoutManager(manager);

        adapter = new GridRecyclerAdapter(anchors, context, new GridRecyclerAdapter.OnGridItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Both a cell tap and an avatar tap open the profile of the user at that position
                // in anchors.
                UserIntorduceActivity.start(context, anchors.get(position).uid);
            }

            @Override
            public void onAvatarClick(int position) {
                UserIntorduceActivity.start(context, anchors.get(position).uid);
            }
        });
        anchorRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {

            // Pull-to-refresh is driven by the PtrFrameLayout handler below, so this listener only
            // serves load-more.
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // For example, with 20 users listed the cursor becomes the uid at index 19. With
                // none it falls back to "0", as in a fresh load.
                if (anchors.size() == 0) {
                    lastUid = "0";
                } else {
                    lastUid = anchors.get(anchors.size() - 1).uid;
                }

                loadAnchors(false, DEFAULT_OFFSET, lastUid);
            }
        });
        anchorPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Lets the pull start only when the library's default check finds the content can
                // be pulled down, so pulling while scrolled inside the list does not refresh.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                //下拉刷新的时候，要重置
                lastUid = "0";
                // A short page may have turned load-more off, so a refresh turns it back on before
                // reloading from the start.
                anchorRecyclerView.setLoadingMoreEnabled(true);
                loadAnchors(true, DEFAULT_OFFSET, lastUid);
            }
        });
        anchorRecyclerView.setAdapter(adapter);

        // setup pull to refresh
        CommonUtil.setupRefreshHeader(context, anchorPtrFrame);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the exact-search request is cancelled here. A pending tab request can still call
        // back, which is why its callbacks check getActivity and anchorPtrFrame.
        AnchorApi.cancelExactSearch();
        // Guarded because onDestroy can run when setupViews never created the adapter.
        if (adapter != null) {
            adapter.clearItems();
            adapter = null;
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Unbinding nulls anchorRecyclerView, anchorPtrFrame and emptyRl. The tab callbacks test
        // anchorPtrFrame for null to detect this.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }


}

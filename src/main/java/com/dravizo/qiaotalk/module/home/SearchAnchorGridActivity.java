/*
 * Shows a two-column, paged grid of anchors, loaded either from the rank list endpoint by category
 * or from an exact search, with a gender filter popup and pull-to-refresh. onCreate reads the
 * category, search flag and search text from the intent, sets the title, builds the grid and
 * popup, attaches listeners and loads the first page. Every load goes through loadAnchors, which
 * uses the shared cursor, filter and type fields and appends results to the anchors list the
 * adapter displays. Refresh, filter changes and load-more only adjust those fields and call
 * loadAnchors again; finishLoading then stops whichever indicator the cursor points to.
 */
package com.dravizo.qiaotalk.module.home;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.api.ApiUrls;

import app.api2.AnchorApi;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.dravizo.qiaotalk.R;
import com.dravizo.qiaotalk.base.ABaseActivity;
import com.dravizo.qiaotalk.common.StatusMessages;
import com.dravizo.qiaotalk.AccountManager;
import com.dravizo.qiaotalk.module.UserIntorduceActivity;
import com.dravizo.qiaotalk.module.home.adapter.GridRecyclerAdapter;
import com.dravizo.qiaotalk.mvp.bean.UserInfo;
import com.dravizo.qiaotalk.mvp.bean.UserInfo2;
import com.dravizo.qiaotalk.mvp.bean.UserInfoListResponse;
import com.dravizo.qiaotalk.widget.MyRecyclerView;
import com.dravizo.qiaotalk.widget.TitleBar;

import app.util.CommonUtil;

import app.util.ToastUtils;

import callback.HttpCallback;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class SearchAnchorGridActivity extends ABaseActivity implements GridRecyclerAdapter.OnGridItemClickListener {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.auchor_xrecycler)
    MyRecyclerView auchorXrecycler;
    @BindView(R.id.view_loading_enter_view)
    RelativeLayout loadingEnterView;
    @BindView(R.id.store_house_ptr_frame)
    PtrFrameLayout frame;
    private Context context;
    private int type;
    /**
     * "0" requests the first page; later pages use the uid of the last loaded anchor.
     */
    private String cursor = "0";
    private PopupWindow popupWindow;
    private int filter = 0; //0:全部 1:男 2:女
    private List<UserInfo2> anchors;
    private GridLayoutManager layoutManager;
    private GridRecyclerAdapter adapter;
    /**
     * Titles for types 1 to 4, indexed by type - 1.
     */
    private static final String[] TYPE_NAMES = new String[]{"金牌主播", "活跃主播", "平台推荐", "新人报到"};
    private static final int PAGE_SIZE = 20;
    /**
     * True until the first response arrives. The pull-to-refresh frame does not start the first
     * load, so finishLoading skips completing it.
     */
    private boolean firstLoad = true;
    private boolean fromSearch = false;
    private String searchString;
    /**
     * Account user, which may be null; it supplies the uid and session for the search request.
     */
    UserInfo user;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_anchor);
        unbinder = ButterKnife.bind(this);

        context = this;
        type = getIntent().getIntExtra("type", 0);
        /**
         * type 1-4   1: 金牌主播
         *            2: 活跃主播
         *            3: 平台推荐
         *            4: 新人报到
         */
        fromSearch = getIntent().getExtras().getBoolean("isFromSearch", false);
        searchString = getIntent().getExtras().getString("searchString", "");
        user = AccountManager.getInstance().getUser();

        // A search screen is titled with the search text; otherwise the type picks the title.
        if (fromSearch){
            titleBar.initTitleWithSubmit(true, searchString, "筛选");
        }else{
            // Example: type 3 gives TYPE_NAMES[2]. Type 0, a missing extra or type 5 falls back to
            // TYPE_NAMES[0] instead of indexing out of range.
            if (type <= TYPE_NAMES.length && type > 0) {
                titleBar.initTitleWithSubmit(true, TYPE_NAMES[type - 1], "筛选");
            } else {
                titleBar.initTitleWithSubmit(true, TYPE_NAMES[0], "筛选");
            }
        }

        // initViews creates anchors, the adapter and the popup, and setListeners and loadAnchors
        // use all of them, so this order is required.
        initViews();
        setListeners();
        loadAnchors();
    }

    /**
     * 开始加载主播.
     */
    private void loadAnchors() {
        // The loading overlay is shown for every page and hidden first thing in each callback.
        loadingEnterView.setVisibility(View.VISIBLE);
        // The two branches differ only in the source. The rank list posts type, filter, cursor and
        // limit, while search also sends the user's uid, the session and the search text.
        if (!fromSearch){
            HashMap<String, String> params = new HashMap<>();
            params.put("type", type + "");
            params.put("filter", filter + "");
            params.put("cursor", cursor + "");
            params.put("limit", PAGE_SIZE + "");

            OkGo.post(ApiUrls.RANK_LIST_URL).tag(getTag()).params(params).execute(new StringCallback() {

                @Override
                public void onSuccess(String s, Call call, Response response) {
                    loadingEnterView.setVisibility(View.GONE);

                    // Runs before parsing so the refresh or load-more indicator stops even when
                    // the response holds an error code.
                    finishLoading();
                    UserInfoListResponse listResponse = new UserInfoListResponse(s);
                    if (listResponse != null) {
                        auchorXrecycler.setIsRefreshing(true);
                        List<UserInfo2> list = listResponse.list;
                        if (listResponse.code == 0) {
                            if (list != null) {
                                anchors.addAll(list);
                                adapter.notifyDataSetChanged();
                                // Fewer than PAGE_SIZE items means the end: a page of 7 disables
                                // load-more until a pull-to-refresh turns it back on.
                                if (list.size() < PAGE_SIZE) {
                                    auchorXrecycler.setLoadingMoreEnabled(false);
                                }
                            }
                        } else {
                            // A nonzero code keeps the current anchors and only shows the mapped
                            // error message.
                            ToastUtils.showToast(context, StatusMessages.getErrorMessage(listResponse.code));
                        }
                        auchorXrecycler.setIsRefreshing(false);
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    // Network errors leave the loaded anchors in place and only stop the
                    // indicators.
                    loadingEnterView.setVisibility(View.GONE);
                    finishLoading();
                    ToastUtils.showToast(context, context.getResources().getString(R.string.no_net));
                }
            });
        }else{

            // Without a logged-in user, the search is sent with empty uid and session strings.
            String uid = "";
            String session = "";
            if (user != null){
                uid = user.getUid();
                session = user.getSession();
            }
            AnchorApi.exactSearch(context, uid, session, type+"", filter+"", cursor+"", PAGE_SIZE+"", searchString, new HttpCallback() {
                @Override
                public void success(int statusCode, String responseString, Response response) {

                    loadingEnterView.setVisibility(View.GONE);

                    // Only a 200 status with a nonempty body is parsed; any other success result
                    // is reported like a network failure.
                    if (statusCode == 200 && !TextUtils.isEmpty(responseString)){
                        finishLoading();
                        UserInfoListResponse listResponse = new UserInfoListResponse(responseString);
                        if (listResponse != null) {
                            List<UserInfo2> list = listResponse.list;

                            auchorXrecycler.setIsRefreshing(true);
                            if (listResponse.code == 0) {
                                if (list != null) {
                                    anchors.addAll(list);
                                    adapter.notifyDataSetChanged();
                                    if (list.size() < PAGE_SIZE) {
                                        auchorXrecycler.setLoadingMoreEnabled(false);
                                    }
                                }
                            }else{
                                ToastUtils.showToast(context, StatusMessages.getErrorMessage(listResponse.code));
                            }
                            auchorXrecycler.setIsRefreshing(false);
                        }
                    }else{
                        finishLoading();
                        ToastUtils.showToast(context, context.getResources().getString(R.string.no_net));
                    }
                }

                @Override
                public void fail(int statusCode, String errorMsg, Exception exception, Response response) {

                    loadingEnterView.setVisibility(View.GONE);
                    finishLoading();
                    ToastUtils.showToast(context, context.getResources().getString(R.string.no_net));
                }
            });

        }
    }

    /**
     * Stops the indicator that matches the request just made. Cursor "0" means the pull-to-refresh
     * frame, except on the very first load, which the frame never started; any other cursor means
     * the grid's load-more footer. Example: the onCreate load completes nothing and sets firstLoad
     * to false, a pull then calls frame.refreshComplete, and scrolling to the end calls
     * loadMoreComplete.
     */
    private void finishLoading() {
        if ("0".equals(cursor)) {
            if (!firstLoad) {
                frame.refreshComplete();
            }
        } else {
            auchorXrecycler.loadMoreComplete();
        }
        firstLoad = false;
    }

    /**
     * 设置各种监听.
     */
    private void setListeners() {
        auchorXrecycler.setLoadingListener(new XRecyclerView.LoadingListener() {
            // Pull-to-refresh for this grid runs through the PtrFrameLayout handler set below, so
            // this listener acts only on load-more.
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                if (anchors.size() == 0) {
                    cursor = "0";
                } else {
                    // Example: with 40 anchors loaded, the 40th anchor's uid is the next cursor;
                    // an empty grid restarts from "0".
                    cursor = anchors.get(anchors.size() - 1).uid;
                }
                loadAnchors();
            }
        });

        titleBar.setRightSubmitListener(new TitleBar.OnSubmitListener() {
            @Override
            public void onSubmit(View v) {
                // The right title button opens the filter popup below itself.
                showPopupWindow(v);
            }
        });

        frame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Pull-to-refresh restarts paging. It sets the cursor back to "0", empties the
                // list and turns load-more back on in case a short page disabled it.
                cursor = "0";

                if (anchors.size() > 0) {
                    anchors.clear();
                    adapter.notifyDataSetChanged();
                }
                auchorXrecycler.setLoadingMoreEnabled(true);

                loadAnchors();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh may start only when the content is scrolled to its top, as decided by
                // the library's default check.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
    }

    private void initViews() {
        anchors = new ArrayList<>();
        layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setSpanCount(2);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        auchorXrecycler.setLayoutManager(layoutManager);
        // The adapter shares the anchors list, so appending to it and notifying the adapter is how
        // pages appear; this activity receives the item and avatar clicks.
        adapter = new GridRecyclerAdapter(anchors, this, this);

        auchorXrecycler.setAdapter(adapter);

        CommonUtil.setupRefreshHeader(this, frame);

        // Builds the popup once here; showPopupWindow displays it when the title button is
        // pressed.
        showFilterPopup();
    }

    /**
     * Inflates the filter menu, wires its three options and creates the popup that showPopupWindow
     * reuses.
     */
    private void showFilterPopup() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.filter_popup, null);
        final TextView allType = (TextView) contentView.findViewById(R.id.all);
        final TextView manType = (TextView) contentView.findViewById(R.id.man_type);
        final TextView womenType = (TextView) contentView.findViewById(R.id.women_type);

        // Each option follows the same steps: reset to the first page and set filter (0 all, 1
        // male, 2 female). It then marks only itself selected, closes the popup, clears the grid
        // and reloads.
        allType.setOnClickListener(new View.OnClickListener() {
                                       @Override
                                       public void onClick(View v) {
                                           cursor = "0";
                                           filter = 0;
                                           manType.setSelected(false);
                                           womenType.setSelected(false);
                                           allType.setSelected(true);
                                           // popupWindow is assigned further down in this method;
                                           // a click can only happen after that, once the popup is
                                           // shown.
                                           popupWindow.dismiss();

                                           if (anchors != null && anchors.size() != 0) {
                                               anchors.clear();
                                               adapter.notifyDataSetChanged();
                                           }

                                           loadAnchors();
                                       }
                                   }
        );

        manType.setOnClickListener(new View.OnClickListener() {
                                       @Override
                                       public void onClick(View v) {
                                           cursor = "0";
                                           filter = 1;
                                           manType.setSelected(true);
                                           womenType.setSelected(false);
                                           allType.setSelected(false);
                                           popupWindow.dismiss();

                                           if (anchors != null && anchors.size() != 0) {
                                               anchors.clear();
                                               adapter.notifyDataSetChanged();
                                           }

                                           loadAnchors();
                                       }
                                   }
        );

        womenType.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View v) {
                                             cursor = "0";
                                             filter = 2;

                                             allType.setSelected(false);
                                             manType.setSelected(false);
                                             womenType.setSelected(true);
                                             popupWindow.dismiss();
                                             if (anchors != null && anchors.size() != 0) {
                                                 anchors.clear();
                                                 adapter.notifyDataSetChanged();
                                             }

                                             loadAnchors();

                                         }
                                     }
        );

        // The final true makes the popup focusable, so it takes focus and input while it is open.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);

        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //在这里可以判断是否点击出了PopupWindow消失,这里我们不使用
                return false;
            }
        });

        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.tanchuan_bg));

        // Matches the initial filter value 0, so the all option starts out selected.
        allType.setSelected(true);
    }

    public void showPopupWindow(View view) {
        // Shows the popup below the given view, here the title bar's right button.
        popupWindow.showAsDropDown(view);
    }

    /**
     * The position indexes anchors directly, so it has to match the adapter's item order over the
     * same list.
     */
    @Override
    public void onItemClick(int position) {  //item点击
        UserIntorduceActivity.start(this, anchors.get(position).uid);  //跳转到用户详情页面
    }

    @Override
    public void onAvatarClick(int position) {
        UserIntorduceActivity.start(this, anchors.get(position).uid);  //跳转到用户详情页面
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the exact search through AnchorApi when the activity is destroyed; the rank list
        // request is tagged with getTag() in loadAnchors instead.
        AnchorApi.cancelExactSearch();
    }
}

/*
 * Search screen that first shows anchor tag groups fetched once at startup and, while the user
 * types, swaps them for a list of fuzzy-search results. Both network callbacks post their parsed
 * lists to a main-thread Handler, which shows them. A sequence counter, searchSeq, makes sure only
 * the response to the latest query text is shown. Clearing the query, or a search that returns
 * nothing, brings the tag view back. Picking a result or a tag opens SearchAnchorGridActivity with
 * a type, an "isFromSearch" flag and a search string.
 */
package com.dravizo.qiaotalk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SearchView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.dravizo.qiaotalk.base.ABaseActivity;
import com.dravizo.qiaotalk.module.home.SearchAnchorGridActivity;
import com.dravizo.qiaotalk.mvp.bean.SearchResult;
import com.dravizo.qiaotalk.mvp.bean.TagGroup;
import com.dravizo.qiaotalk.mvp.bean.UserInfo;
import com.dravizo.qiaotalk.widget.TagGroupView;
import com.dravizo.qiaotalk.widget.TitleSearchBar;

import app.api2.AnchorApi;
import callback.HttpCallback;
import app.analytics.Logger;
import app.util.JsonUtil;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

/**
 * 查询主页面类,提供查询功能和显示标签功能
 */
public class SearchMainActivity extends ABaseActivity {

    @BindView(R.id.title_bar)
    TitleSearchBar titleBar;
    @BindView(R.id.activity_search_main_listview)
    ListView mListview;
    @BindView(R.id.activity_search_main_tag_group)
    LinearLayout tagGroupLinearLayout;
    @BindView(R.id.activity_search_main_tag_scrollview)
    ScrollView tagScrollview;
    @BindView(R.id.view_loading_enter_view)
    RelativeLayout loadingView;

    /**
     * The latest parsed tag groups, also sent to the handler for display.
     */
    List<TagGroup> tagList;
    UserInfo currentUser;
    /**
     * Replaced by each parsed search response. The adapter keeps its own list reference, which
     * updateData sets.
     */
    List<SearchResult> searchResults;
    SearchResultAdapter resultAdapter;

    /**
     * This activity itself, set in onCreate and used for intents, inflating views and resources.
     */
    private Context context;

    private static final int MSG_TAGS = 1;//提供标签
    private static final int MSG_SEARCH_RESULTS = 2;//搜索结果

    // Bumped on every query change; results tagged with an older value are ignored.
    private volatile int searchSeq;

    /**
     * Created without a Looper while the activity is being constructed, so it runs handleMessage
     * on the main thread. That is where every view update from the network callbacks takes place.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_TAGS:
                    showTags((List<TagGroup>) msg.obj);
                    break;
                case MSG_SEARCH_RESULTS:
                    // Stale results are dropped. For example, typing "a" sets seq to 1 and "ab"
                    // sets it to 2, so when the reply for "a" arrives tagged 1, it is ignored.
                    if (msg.arg1 == searchSeq) {
                        showSearchResults((List<SearchResult>) msg.obj);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_main);
        unbinder = ButterKnife.bind(this);
        context = this;
        // May be null. searchUsers then sends empty id and session strings.
        currentUser = AccountManager.getInstance().getUser();
        initTitleBarListeners();
        initResultList();
        loadTags();
    }

    /**
     * 绑定标题监听
     */
    private void initTitleBarListeners() {
        titleBar.setBackButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.setSearchTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning true consumes the submit. Searching is driven entirely by text
                // changes.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Increments on every change, even to empty text, so a reply that arrives after
                // the field is cleared cannot replace the tag view.
                searchSeq++;
                if (TextUtils.isEmpty(newText)) {
                    mListview.setVisibility(View.GONE);
                    tagScrollview.setVisibility(View.VISIBLE);
                } else {
                    searchUsers(newText);
                }
                return true;
            }
        });
    }

    /**
     * 初始化搜索结果
     */
    private void initResultList() {
        searchResults = new ArrayList<>();
        resultAdapter = new SearchResultAdapter(context, searchResults);
        mListview.setAdapter(resultAdapter);
        tagScrollview.setVisibility(View.VISIBLE);
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The result's own type and name are passed on. A tag tap in showTags sends type 2
                // instead.
                Intent intentAnchor = new Intent(context, SearchAnchorGridActivity.class);
                intentAnchor.putExtra("type",
                        ((SearchResult) resultAdapter.getItem(position)).getType());
                intentAnchor.putExtra("isFromSearch", true);
                intentAnchor.putExtra("searchString",
                        ((SearchResult) resultAdapter.getItem(position)).getName());
                context.startActivity(intentAnchor);
            }
        });
    }

    /**
     * 判断搜索字符串是否在主播用户名或者名字里
     */
    private void searchUsers(String searchString) {
        String currentUserId = "";
        String currentUserSession = "";
        if (currentUser != null) {
            currentUserId = currentUser.getUid();
            currentUserSession = currentUser.getSession();
        }
        // The loading view is hidden in both the success and fail callbacks, whatever the outcome.
        loadingView.setVisibility(View.VISIBLE);
        // The sequence number is taken when the request is sent, so the reply can be matched
        // against searchSeq later.
        final int seq = searchSeq;
        AnchorApi.fuzzySearch(context, currentUserId, currentUserSession, searchString, new HttpCallback() {
            @Override
            public void success(int code, String result, Response response) {
                loadingView.setVisibility(View.GONE);
                // Only a 200 with a non-empty body posts results. Any other reply leaves the list
                // as it was.
                if (code == 200 && !TextUtils.isEmpty(result)) {
                    // Reads the "users" field of the reply, with "" as the default when it is
                    // absent.
                    String strResult = JsonUtil.optStringFromString(result, "users", "");
                    searchResults = JSON.parseArray(strResult, SearchResult.class);
                    Message msg = Message.obtain();
                    msg.what = MSG_SEARCH_RESULTS;
                    msg.arg1 = seq;
                    msg.obj = searchResults;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void fail(int errorCode, String msg, Exception e, Response response) {
                loadingView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 获得标签
     */
    private void loadTags() {
        AnchorApi.fetchAllAnchorTags(context, new HttpCallback() {
            @Override
            public void success(int code, String result, Response response) {
                // Any other status or an empty body shows the no-network toast. The fail callback
                // shows nothing.
                if (code == 200 && !TextUtils.isEmpty(result)) {
                    Logger.logDebugMessage("requestAllAnchorTags--" + result);
                    String strResult = JsonUtil.optStringFromString(result, "tags", "");
                    tagList = JSON.parseArray(strResult, TagGroup.class);
                    Message message = Message.obtain();
                    message.what = MSG_TAGS;
                    message.obj = tagList;
                    handler.sendMessage(message);
                } else {
                    ToastUtils.showToast(context, context.getResources().getString(R.string.no_net));
                }
            }

            @Override
            public void fail(int errorCode, String msg, Exception e, Response response) {

            }
        });
    }

    /**
     * 在搜索结果ListView中显示结果
     */
    private void showSearchResults(List<SearchResult> results) {
        // A null or empty list falls back to the tag view instead of showing an empty list.
        if (results != null && results.size() > 0) {
            resultAdapter.updateData(results);
            mListview.setVisibility(View.VISIBLE);
            tagScrollview.setVisibility(View.GONE);
        } else {
            mListview.setVisibility(View.GONE);
            tagScrollview.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 在界面显示标签组
     */
    private void showTags(List<TagGroup> tagGroups) {
        if (tagGroups != null) {
            // Adds one TagGroupView per group to the container. The container is never cleared, so
            // tags are expected to load only once, from onCreate.
            for (TagGroup tagGroup : tagGroups) {
                TagGroupView tagGroupView = new TagGroupView(context);
                tagGroupView.setData(tagGroup.getType(), tagGroup.getTags());
                tagGroupView.setResponseListener(new TagGroupView.OnResponseListener() {
                    //点击标签后跳转到该标签的主播详情页面
                    @Override
                    public void onTagSelected(int type, String tag) {
                        Intent intentAnchor = new Intent(context, SearchAnchorGridActivity.class);
                        intentAnchor.putExtra("type", 2);
                        intentAnchor.putExtra("isFromSearch", true);
                        intentAnchor.putExtra("searchString", tag);
                        context.startActivity(intentAnchor);
                    }
                });
                tagGroupLinearLayout.addView(tagGroupView);
            }
            // The tag view is only brought forward when at least one group arrived.
            if (tagGroups.size() > 0) {
                tagScrollview.setVisibility(View.VISIBLE);
                mListview.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any pending tag and search requests when the activity is destroyed.
        AnchorApi.cancelAllAnchorTags();
        AnchorApi.cancelFuzzySearch();
    }

    /**
     * List adapter over search results that shows each result's name and count. It uses the
     * ViewHolder pattern so recycled rows skip the findViewById lookups.
     */
    class SearchResultAdapter extends BaseAdapter {
        private Context context;
        private List<SearchResult> results;

        public SearchResultAdapter(Context context, List<SearchResult> results) {
            this.context = context;
            this.results = results;
        }

        public void updateData(List<SearchResult> results) {
            // Replaces the list reference instead of copying items, then tells the ListView to
            // redraw.
            this.results = results;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return results.size();
        }

        @Override
        public Object getItem(int position) {
            return results.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the position as the row id. No stable ids come from the data.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A null convertView means no row is available to recycle, so it inflates one and
            // caches its text views in a holder stored as the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_search_main, null);
                holder.nameText = (TextView) convertView.findViewById(R.id.item_search_main_content);
                holder.countText = (TextView) convertView.findViewById(R.id.item_search_main_num_content);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.nameText.setText(results.get(position).getName());
            // The count is followed by a fixed Chinese suffix meaning "search results".
            holder.countText.setText(results.get(position).getCount() + "个搜索结果");
            return convertView;
        }

        class ViewHolder {
            TextView nameText, countText;
        }
    }
}

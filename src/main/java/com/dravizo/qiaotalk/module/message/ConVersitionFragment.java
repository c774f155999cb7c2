/*
 * Shows the signed-in user's call log as a paged list and lets the user open a caller's profile or
 * delete an entry. Refresh, pull-to-refresh and load-more all end in fetchConversations, which
 * posts the cursor and page size and fills callLogList, the list the adapter also reads.
 * refreshList then redraws the list and toggles the empty layout. The cursor is the shared state:
 * "0" asks for the first page and makes callbacks end the pull header, while any other value is
 * the callId of the last loaded entry and makes them end the load-more footer. The raw first-page
 * JSON is kept in preferences and shown on the next refresh before the network reply.
 */
package com.dravizo.qiaotalk.module.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.api.ApiUrls;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.dravizo.qiaotalk.AccountManager;
import com.dravizo.qiaotalk.MainApp;
import com.dravizo.qiaotalk.MyLoginActivity;
import com.dravizo.qiaotalk.R;
import com.dravizo.qiaotalk.common.StatusMessages;
import com.dravizo.qiaotalk.module.UserIntorduceActivity;
import com.dravizo.qiaotalk.module.message.adapter.ConversionAdapter;
import com.dravizo.qiaotalk.mvp.bean.CallLog;
import com.dravizo.qiaotalk.mvp.bean.CallLogResponse;
import com.dravizo.qiaotalk.mvp.bean.UserInfo;
import com.dravizo.qiaotalk.mvp.bean.UserInfo2;
import android.support.v7.widget.DividerItemDecoration;
import com.dravizo.qiaotalk.widget.MyDialog;
import com.dravizo.qiaotalk.widget.MyRecyclerView;

import app.util.CommonUtil;
import app.util.PrefsManager;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConVersitionFragment extends Fragment implements ConversionAdapter.OnItemClickListener, ConversionAdapter.OnItemLongClickListener {
    private static final String TAG = "ConversionFragemnt";
    /**
     * Passed to the adapter in setupViews, so the list is changed in place and each change is
     * followed by refreshList rather than being handed over again.
     */
    private List<CallLog> callLogList;
    private View rootView;
    private boolean viewCreated;
    private ConversionAdapter adapter;
    private static final int PAGE_SIZE = 20;
    /**
     * Holds the first-page marker or the callId of the last entry shown. It is written only by the
     * login receiver, refresh, onLoadMore and onRefreshBegin.
     */
    private String cursor = "0";


    @BindView(R.id.conversition_recyclerView)
    MyRecyclerView conversitionRecyclerView;

    private MyDialog dialog;
    private Unbinder unbinder;

    @BindView(R.id.empty_rl)
    RelativeLayout emptyRl;
    @BindView(R.id.store_house_ptr_frame)
    PtrFrameLayout frame;


    private View emptyView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view recreation, but binding, setupViews and the
        // listeners run every time, so each new view gets a fresh callLogList and adapter.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_conversition, null);
        }
        unbinder = ButterKnife.bind(this, rootView);
        setupViews();
        setupListeners();
        viewCreated = true;
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on every resume, so returning to the screen reloads the first page.
        refresh();
        IntentFilter filter = new IntentFilter();
        filter.addAction("MY_LOGIN_SUCCESS_LOGIN_OR_LOGOUT");
        LocalBroadcastManager.getInstance(MainApp.appContext).registerReceiver(loginReceiver, filter);
    }

    /**
     * Only resets the cursor to the first page; the list shown is not reloaded until the next
     * refresh or fetch.
     */
    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("MY_LOGIN_SUCCESS_LOGIN_OR_LOGOUT")) {
                cursor = "0";
            }
        }
    };

    private void fetchConversations() {
        UserInfo userInfo = AccountManager.getInstance().getUser();
        // With no signed-in user, nothing is sent and neither callback runs.
        if(userInfo != null) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("id", userInfo.uid);
            params.put("session", userInfo.session);
            params.put("cursor", cursor);
            params.put("limit", String.valueOf(PAGE_SIZE));
            // Tagged with the fragment so onDestroy can cancel it through
            // OkGo.getInstance().cancelTag(this).
            OkGo.post(ApiUrls.CALL_LOGS_URL).tag(this).params(params)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            // The views are null once onDestroyView has unbound them, so a reply
                            // arriving after that is dropped.
                            if(conversitionRecyclerView == null) {
                                return;
                            }
                            // A first-page reply replaces the list: it is emptied here before the
                            // new entries are appended below.
                            if("0".equals(cursor)) {
                                frame.refreshComplete();

                                if(callLogList != null && callLogList.size() > 0) {
                                    callLogList.clear();
                                    refreshList();
                                }
                                refreshList();
                            }else{
                                conversitionRecyclerView.loadMoreComplete();
                            }

                            CallLogResponse callLogResponse = new CallLogResponse(s);
                            if(callLogResponse != null) {
                                conversitionRecyclerView.setIsRefreshing(true);
                                if(callLogResponse.code == 0){
                                    conversitionRecyclerView.setLoadingMoreEnabled(true);
                                    if("0".equals(cursor)) {
                                        // Only first-page replies are cached, as the raw response
                                        // text; loadCachedConversations parses it again on the
                                        // next refresh.
                                        PrefsManager.INSTANCE.getDefaultStore().putString("conversition_data", s);
                                    }
                                    List<CallLog> logs = callLogResponse.callLogs;
                                    if(logs != null) {
                                        callLogList.addAll(logs);
                                        refreshList();
                                    }

                                    // A short page means the end. With PAGE_SIZE 20, a reply of 12
                                    // entries turns load-more off, while exactly 20 leaves it on
                                    // and the next load asks again.
                                    if(logs != null && logs.size() < PAGE_SIZE) {
                                        conversitionRecyclerView.setLoadingMoreEnabled(false);
                                    }

                                }else if(callLogResponse.code == 36){
                                    // Code 36 empties the list and stops paging without showing a
                                    // message.
                                    if(callLogList != null && callLogList.size() > 0) {
                                        callLogList.clear();
                                        refreshList();
                                    }
                                    conversitionRecyclerView.setLoadingMoreEnabled(false);
                                }else{
                                    // Other nonzero codes keep the current list and only show the
                                    // mapped error text.
                                    Toast.makeText(getActivity(), StatusMessages.getErrorMessage(callLogResponse.code), Toast.LENGTH_SHORT).show();
                                }
                                conversitionRecyclerView.setIsRefreshing(false);
                            }

                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            if(conversitionRecyclerView == null) {
                                return;
                            }
                            // Ends whichever indicator the request came from, using the same
                            // cursor test as onSuccess; the list is left untouched.
                            if("0".equals(cursor)) {
                                frame.refreshComplete();
                            }else{
                                conversitionRecyclerView.loadMoreComplete();
                            }
                        }
                    });
        }
    }

    public void refresh() {
        // A refresh starts from the first page. The cached page is shown before the network answer
        // arrives. That answer clears it again.
        cursor = "0";
        if("0".equals(cursor)) {
            loadCachedConversations();
        }
        fetchConversations();
    }

    /**
     * Fills the list from the cached first page when one has been stored and holds at least one
     * entry; otherwise the current list stays as it is.
     */
    private void loadCachedConversations() {
        String jsonString = PrefsManager.INSTANCE.getDefaultStore().getString("conversition_data", "");
        if(!TextUtils.isEmpty(jsonString)) {
            CallLogResponse callLogResponse = new CallLogResponse(jsonString);
            if(callLogResponse != null && callLogResponse.callLogs != null) {
                List<CallLog> logs = callLogResponse.callLogs;
                if(logs.size() > 0) {
                    callLogList.clear();
                    callLogList.addAll(logs);
                    refreshList();
                }
            }
        }
    }

    /**
     * Posts to the main looper so it can be called from any thread. The runnable reads callLogList
     * when it runs, so several calls queued from one main-thread callback all see the list as that
     * callback left it.
     */
    public void refreshList() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
                if(callLogList.size() == 0) {
                    emptyRl.setVisibility(View.VISIBLE);
                    // An empty list also turns off the recycler view's own pull-to-refresh and
                    // installs emptyView; the else branch turns pull-to-refresh back on.
                    conversitionRecyclerView.setPullRefreshEnabled(false);
                    conversitionRecyclerView.setEmptyView(emptyView);
                }else{
                    emptyRl.setVisibility(View.GONE);
                    conversitionRecyclerView.setPullRefreshEnabled(true);
                }
            }
        });
    }

    private void setupListeners() {
        conversitionRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                if(callLogList.size() == 0) {
                    cursor = "0";
                }else{
                    // The next page starts after the last loaded entry, so its callId becomes the
                    // cursor sent with the request.
                    cursor = callLogList.get(callLogList.size() - 1).callId;
                }
                fetchConversations();
            }
        });

        frame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view1) {
                return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, view, view1);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // Clears the list at once so the old entries vanish while the first page loads. It
                // also re-enables load-more, which a short or code-36 page may have turned off.
                cursor = "0";
                callLogList.clear();
                refreshList();
                conversitionRecyclerView.setLoadingMoreEnabled(true);
                fetchConversations();
            }
        });

    }

    private void setupViews() {
        callLogList = new ArrayList<>();
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_layount, null);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        conversitionRecyclerView.setLayoutManager(manager);
        // 1 is DividerItemDecoration.VERTICAL, matching the vertical layout manager above.
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getActivity(), 1);
        conversitionRecyclerView.addItemDecoration(itemDecoration);
        adapter = new ConversionAdapter(callLogList, getActivity(), this, this);
        conversitionRecyclerView.setAdapter(adapter);

        CommonUtil.setupRefreshHeader(getActivity(), frame);
    }

    @Override
    public void onItemClick(int position) {
        if (!AccountManager.getInstance().isLoggedIn()) {
            MyLoginActivity.start(getActivity());
        } else {
            // Ignores positions outside the current list. Logged-in taps open the profile of the
            // entry's user by uid and do nothing when that user is missing.
            if(callLogList != null && callLogList.size() > 0 && position < callLogList.size() && position >= 0) {
                CallLog log = callLogList.get(position);
                if(log != null) {
                    UserInfo2 bean = log.userBean;
                    if(bean != null) {
                        UserIntorduceActivity.start(getActivity(), bean.uid);
                    }
                }
            }
        }
    }

    @Override
    public void onItemLongClick(final int position) {
        // One dialog is reused, but both listeners are replaced on each long press so the confirm
        // button deletes the position pressed last.
        if(dialog == null) {
            dialog = new MyDialog(getActivity());
        }
        dialog.showSafely();
        dialog.setTitleVisibility(View.GONE);
        dialog.setMessage("你确定要删除该通话记录吗？");
        dialog.showButtons();
        dialog.setButtonTexts("取消", "确定");
        dialog.setCancelListener(new MyDialog.MyDialogCancelListener() {
            @Override
            public void onEitdClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setSureListener(new MyDialog.MyDialogSureListener() {
            @Override
            public void OnSureClick(View view) {
                dialog.dismiss();
                deleteCallLog(position);
            }
        });
    }

    private void deleteCallLog(final int position) {
        // The entry object is captured now, so the later removal finds this entry rather than
        // whatever sits at position once the request returns.
        final CallLog callLog = callLogList.get(position);
        // Nothing is sent for an entry without a user, or when no user is signed in.
        if(callLogList.get(position).userBean != null) {
            UserInfo userInfo = AccountManager.getInstance().getUser();
            if(userInfo != null) {
                // The request body is JSON holding a one-element callIds array plus the account id
                // and session.
                JSONObject jsonObject = new JSONObject();
                JSONArray callIds = new JSONArray();
                callIds.put(callLogList.get(position).callId);
                try {
                    jsonObject.put("callIds", callIds);
                    jsonObject.put("id", userInfo.uid);
                    jsonObject.put("session", userInfo.session);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                OkGo.post(ApiUrls.DELETE_CALL_LOGS_URL).tag(this).upJson(jsonObject).execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            int code = jsonObject.getInt("code");
                            // Only a zero code removes the entry locally; other codes show their
                            // mapped message and keep it.
                            if(code == 0){
                                conversitionRecyclerView.setIsRefreshing(true);
                                Toast.makeText(getActivity(), "删除通话记录成功！", Toast.LENGTH_SHORT).show();
                                callLogList.remove(callLog);
                                refreshList();
                                conversitionRecyclerView.setIsRefreshing(false);
                            }else{
                                Toast.makeText(getActivity(), StatusMessages.getErrorMessage(code), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Log.i("error", "error");
                    }
                });
            }
        }
    }

    /**
     * True from the first onCreateView until onDestroy; onDestroyView does not reset it.
     */
    public boolean isViewCreated() {
        return viewCreated;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        viewCreated = false;
        // Stops receiving login broadcasts and cancels any list or delete request still tagged
        // with this fragment.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(loginReceiver);
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound views, which is what the null checks in the network callbacks
        // rely on.
        if(unbinder != null) {
            unbinder.unbind();
        }
    }

}

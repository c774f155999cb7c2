/*
 * Lists add-friend system messages from the NIM SDK alongside user info fetched from the app
 * server. onCreate builds an adapter over two lists, loads one page of stored messages, and
 * registers an observer for new ones; onDestroy unregisters it. Each page load and each new
 * message ends in loadVertifyInfo, which posts every sender account to the server. That call
 * rebuilds verifyMessages from the reply, drops messages whose uid repeats, and calls refreshList
 * to update the adapter and the empty view. The unread count is reset in onResume and again in
 * onStop.
 */
package com.dravizo.qiaotalk.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;

import app.api.ApiUrls;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.dravizo.qiaotalk.R;
import com.dravizo.qiaotalk.base.ABaseActivity;
import com.dravizo.qiaotalk.module.home.adapter.VertifyMessageAdapter;
import com.dravizo.qiaotalk.mvp.bean.UserInfo2;
import com.dravizo.qiaotalk.mvp.bean.UserInfoListResponse;
import com.dravizo.qiaotalk.widget.TitleBar;
import com.netease.nim.uikit.cache.NimUserInfoCache;
import com.netease.nim.uikit.common.ui.listview.AutoRefreshListView;
import com.netease.nim.uikit.common.ui.listview.ListViewUtil;
import com.netease.nim.uikit.common.ui.listview.MessageListView;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.friend.model.AddFriendNotify;
import com.netease.nimlib.sdk.msg.SystemMessageObserver;
import com.netease.nimlib.sdk.msg.SystemMessageService;
import com.netease.nimlib.sdk.msg.constant.SystemMessageType;
import com.netease.nimlib.sdk.msg.model.SystemMessage;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SystemMessageActivity extends ABaseActivity {

    private static final boolean debug = false;

    /**
     * Used both as the size of each SDK query and as the cap on new messages kept per
     * loadSystemMessages call.
     */
    private static final int PAGE_SIZE = 10;
    private MessageListView messageListView;
    private VertifyMessageAdapter adapter;
    /**
     * Server user info for the kept messages. After de-duplication entry i belongs to
     * systemMessages entry i, and the adapter receives both lists.
     */
    private List<UserInfo2> verifyMessages;
    private TitleBar titleBar;
    private RelativeLayout emptyView;
    // 数据集合
    private List<SystemMessage> systemMessages = new ArrayList<>();
    // 已经处理过的消息id
    private Set<Long> handledMessageIds = new HashSet<>();
    private boolean firstLoad = true;
    private int offset = 0; // 消息数据库偏移
    private Set<String> accountSet = new HashSet<>();
    /**
     * Incremented on every loadVertifyInfo call. A reply whose captured number no longer matches
     * is ignored, so only the newest request updates the lists.
     */
    private int vertifyRequestSeq = 0;


    public static void start(Context context) {
        // Defaults to checkDuplicate true, which adds FLAG_ACTIVITY_CLEAR_TOP.
        start(context, null, true);
    }

    public static void start(Context context, Intent extras, boolean checkDuplicate) {
        Intent intent = new Intent();
        intent.setClass(context, SystemMessageActivity.class);
        // SINGLE_TOP reuses an instance already on top instead of stacking a new one. CLEAR_TOP
        // additionally removes activities above an existing instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (checkDuplicate) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(final @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.system_notification_message_activity);

        titleBar = (TitleBar) findViewById(R.id.title_bar);
        emptyView=(RelativeLayout)findViewById(R.id.empty_rl);
        titleBar.initTitle(true, "好友请求", false,0);

        // The adapter has to exist before initListView sets it. Messages are loaded before the
        // observer is registered.
        initAdapter();
        initListView();
        loadSystemMessages();
        observeSystemMessages(true);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // 重置系统消息未读数
        NIMClient.getService(SystemMessageService.class).resetSystemMessageUnreadCount();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // 退出后重置一次系统消息的未读数
        NIMClient.getService(SystemMessageService.class).resetSystemMessageUnreadCount();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops the SDK from delivering messages to this destroyed activity.
        observeSystemMessages(false);
    }

    // 初始化消息列表适配器
    private void initAdapter() {
        verifyMessages = new ArrayList<>();
        adapter = new VertifyMessageAdapter(this, verifyMessages,systemMessages);
    }

    // 初始化listview
    private void initListView() {
        messageListView = (MessageListView) findViewById(R.id.messageListView);
        messageListView.setMode(AutoRefreshListView.Mode.END);
        if(Build.VERSION.SDK_INT >= 9) {
            messageListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        // 设置adapter
        messageListView.setAdapter(adapter);
    }

    // 加载消息分页
    public void loadSystemMessages() {
        List<SystemMessageType> types = new ArrayList<>();
        types.add(SystemMessageType.AddFriend);

        // Paired with onRefreshComplete after the loop.
        messageListView.onRefreshStart(AutoRefreshListView.Mode.END);

        // 查询一页内容
        int loadCount = 0;  // 有效条目
        List<String> fromAccounts = new ArrayList<>(PAGE_SIZE); // 后续需要查询用户信息的account
        // Keeps querying from offset until PAGE_SIZE new messages are kept, or the SDK returns an
        // empty batch or a short one.
        while (true) {
            final List<SystemMessage> msgs = NIMClient.getService(SystemMessageService.class).querySystemMessageByTypeBlock(
                    types, offset, PAGE_SIZE);

            if (msgs == null || msgs.size() == 0) {
                break;
            }

            // The whole batch is counted first; the rewind below takes back the part that was not
            // consumed.
            offset += msgs.size();

            boolean noMore = false;
            if (msgs.size() < PAGE_SIZE) {
                noMore = true;
            }

            int newCount = 0;
            for (SystemMessage msg : msgs) {
                // 跳过已经处理过的消息
                if (isHandled(msg) || shouldSkip(msg)) {
                    continue;
                }
                systemMessages.add(msg);
                newCount++;
                if (!fromAccounts.contains(msg.getFromAccount())) {
                    fromAccounts.add(msg.getFromAccount());
                }
                loadCount++;

                if (loadCount >= PAGE_SIZE) {
                    noMore = true;
                    // For example, after 7 kept from a first batch of 10, offset is 10. A second
                    // batch of 10 reaches loadCount 10 after 3 messages, so offset becomes 20 + 3
                    // - 10 = 13.
                    offset += newCount - msgs.size(); // 还原偏移
                    break;
                }
            }
            if (noMore) {
                break;
            }
        }

        // 是否第一次加载
        boolean isFirstLoad = firstLoad;
        firstLoad = false;
        if (isFirstLoad) {
            ListViewUtil.scrollToPosition(messageListView, 0, 0);
        }

        // Reports how many entries this call added against the page size.
        messageListView.onRefreshComplete(loadCount, PAGE_SIZE, true);
        fetchMissingUserInfo(fromAccounts);
        loadVertifyInfo();
    }


    /**
     * 获取验证消息的信息
     */
    public void loadVertifyInfo() {
        String url = ApiUrls.READ_USER_INFO_URL;
        JSONArray jsonArray = new JSONArray();
        // Captured as a final copy so the callbacks can compare it with the current counter.
        final int requestSeq = ++vertifyRequestSeq;
        // Cleared before the request is sent and rebuilt only in the response handler. Until then
        // refreshList sees an empty list and shows the empty view.
        if (verifyMessages.size() > 0) {
            verifyMessages.clear();
        }
        if (systemMessages.size() > 0) {
            for (int i = 0; i < systemMessages.size(); i++){
                // Every sender account is sent in list order, repeats included. The handler below
                // pairs reply entry i with systemMessages entry i.
                jsonArray.put(systemMessages.get(i).getFromAccount());
            }
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("ids", jsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            OkGo.<String>post(url).upJson(jsonObject).execute(new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    // A stale reply is dropped, because the newer request will refresh the list
                    // itself.
                    if (requestSeq != vertifyRequestSeq) {
                        return;
                    }
                    handleVertifyResponse(s, call, response);
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    if (requestSeq == vertifyRequestSeq) {
                        refreshList();
                    }
                }

                public void handleVertifyResponse(String s, Call call, Response response) {
                    UserInfoListResponse userInfoListResponse = new UserInfoListResponse(s);
                    if (userInfoListResponse == null) {
                        refreshList();
                    } else {
                        if (userInfoListResponse.code == 0) {
                            List<UserInfo2> userInfoLists = userInfoListResponse.list;
                            List<SystemMessage> afterDeWeight = new ArrayList<>();
                            if (userInfoLists == null || userInfoLists.size() == 0) {
                                refreshList();
                                return;
                            }
                            // For example, reply uids [a, b, a] keep messages 0 and 1 with info a
                            // and b. Message 2 is deleted from the SDK store.
                            for (int i = 0; i < userInfoLists.size(); i++) {
                                UserInfo2 alist = userInfoLists.get(i);
                                // 添加第一个
                                if (i == 0) {
                                    verifyMessages.add(alist);
                                    afterDeWeight.add(systemMessages.get(i));
                                } else {
                                    if (isDuplicateVertify(alist, verifyMessages)) {
                                        // Deleted from the SDK's stored messages, so later page
                                        // loads no longer return it.
                                        removeSystemMessage(systemMessages.get(i));
                                    }else{
                                        verifyMessages.add(alist);
                                        afterDeWeight.add(systemMessages.get(i));
                                    }
                                }
                            }
                            // Swapping in the kept messages keeps systemMessages index-aligned
                            // with verifyMessages.
                            systemMessages.clear();
                            systemMessages.addAll(afterDeWeight);
                            refreshList();
                        } else {
                            refreshList();
                        }

                    }
                }

            });
        }else{
            refreshList();
        }

    }

    /**
     * 比较列表中是否有重复uid的信息
     */
    public boolean isDuplicateVertify(UserInfo2 userInfo2, List<UserInfo2> list) {
        boolean isSame = false;
        for (int i = 0; i < list.size(); i++) {
            if (userInfo2.uid.equals(list.get(i).uid)) {
                isSame = true;
                break;
            }
        }
        return isSame;
    }

    // 系统消息观察者
    Observer<SystemMessage> systemMessageObserver = new Observer<SystemMessage>() {

        @Override
        public void onEvent(SystemMessage message) {
            onSystemMessage(message);
        }
    };

    // 观察者接口
    private void observeSystemMessages(boolean register) {
        NIMClient.getService(SystemMessageObserver.class)
                .observeReceiveSystemMsg(systemMessageObserver, register);
    }
    private void onSystemMessage(SystemMessage message) {
        // The removal block runs only when shouldSkip returns true.
        if (shouldSkip(message)) {
            // 移除同一账号之前的好友验证请求
            SystemMessage delete = null;
            for (SystemMessage m : systemMessages) {
                if (m.getFromAccount().equals(message.getFromAccount()) && m.getType() == SystemMessageType.AddFriend) {
                    AddFriendNotify attachData = (AddFriendNotify) m.getAttachObject();
                    if (attachData != null && attachData.getEvent() == AddFriendNotify.Event.RECV_ADD_FRIEND_VERIFY_REQUEST) {
                        delete = m;
                        break;
                    }
                }
            }

            if (delete != null) {
                systemMessages.remove(delete);
            }
        }

        // Counts the incoming message as already loaded, keeping the database offset in step with
        // systemMessages.
        offset++;
        systemMessages.add(0, message);
        List<String> fromAccounts = new ArrayList<>(1); // 后续需要查询用户信息的account
        fromAccounts.add(message.getFromAccount());
        fetchMissingUserInfo(fromAccounts);
        // Reloads server info for the whole list, not just the new sender.
        loadVertifyInfo();
    }


    // 判断消息是否已经处理过
    private boolean isHandled(SystemMessage msg) {
        // The first check for an id records it and returns false; later checks for the same id
        // return true.
        if (handledMessageIds.contains(msg.getMessageId())) {
            return true;
        } else {
            handledMessageIds.add(msg.getMessageId());
            return false;
        }
    }

    // 当前不过滤任何系统消息
    private boolean shouldSkip(SystemMessage msg) {
        return false;
    }

    /**
     * Requests only accounts that NimUserInfoCache does not hold yet. If all are cached, no
     * request is made.
     */
    private void fetchMissingUserInfo(final List<String> accounts) {
        List<String> noInfoAccounts = new ArrayList<>();
        for (String account : accounts) {
            if (!NimUserInfoCache.getInstance().hasUser(account)) {
                noInfoAccounts.add(account);
            }
        }

        if (!noInfoAccounts.isEmpty()) {
            requestUserInfo(noInfoAccounts);
        }
    }

    public void refreshList() {
        // Wrapped in runOnUiThread so it can be called from any of the request callbacks.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.setSystemMessages(systemMessages);
                adapter.notifyDataSetChanged();
                // The empty view follows verifyMessages rather than systemMessages, so it shows
                // until server info has arrived.
                if (verifyMessages.size() > 0) {
                    setEmptyViewVisible(false);
                } else {
                    setEmptyViewVisible(true);
                }
            }
        });
    }

    public void setEmptyViewVisible(boolean visible) {
        if (visible) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }


    // 请求用户信息
    private void requestUserInfo(List<String> noInfoAccounts) {
        NimUserInfoCache.getInstance().getUserInfoFromRemote(noInfoAccounts, new RequestCallbackWrapper() {

            @Override
            public void onResult(int code, Object result, Throwable exception) {
                // Refreshes only on code 200 with a non-empty result list.
                if (code == 200 && result != null && !((List) result).isEmpty()) {
                    refreshList();
                }
            }
        });
    }
    // 删除系统消息
    private void removeSystemMessage(final SystemMessage message) {
        // Removes the message from the SDK's local store only. The caller rebuilds systemMessages
        // itself.
        NIMClient.getService(SystemMessageService.class).deleteSystemMessage(message.getMessageId());
    }
}

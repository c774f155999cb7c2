// Stands in for the NIM UI kit's one-to-one chat screen: the message list, a text input sending through MsgService,
// and the session customisation's actions under it.
package com.netease.nim.uikit.session.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravizo.qiaotalk.R;
import com.dravizo.qiaotalk.mvp.bean.Gift;
import com.netease.nim.uikit.cache.NimUserInfoCache;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.ui.listview.ListViewUtil;
import com.netease.nim.uikit.common.ui.listview.MessageListView;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.session.SessionCustomization;
import com.netease.nim.uikit.session.actions.BaseAction;
import com.netease.nim.uikit.session.module.Container;
import com.netease.nim.uikit.session.module.ModuleProxy;
import com.netease.nim.uikit.session.module.list.MsgAdapter;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;

import java.util.ArrayList;
import java.util.List;

public class P2PMessageActivity extends UI implements ModuleProxy {
    public static final String EXTRA_ACCOUNT = "account";
    /**
     * This stub makes one load of up to 100 messages and never loads older ones; the kit loads
     * older messages page by page as the list is pulled down.
     */
    private static final int HISTORY_LIMIT = 100;

    private String account;
    private SessionCustomization customization;
    private Container container;
    private final List<IMMessage> messages = new ArrayList<>();
    private MsgAdapter adapter;
    private MessageListView listView;
    private EditText input;

    public static void start(Context context, String account) {
        // This stub sets no CLEAR_TOP or SINGLE_TOP flag, unlike the kit, so opening a chat that
        // is already on the stack adds another screen.
        Intent intent = new Intent(context, P2PMessageActivity.class).putExtra(EXTRA_ACCOUNT, account);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nim_kit_p2p_activity);
        account = getIntent().getStringExtra(EXTRA_ACCOUNT);
        setTitle(NimUserInfoCache.getInstance().getAlias(account));
        customization = NimUIKit.getCommonP2PSessionCustomization();
        if (customization == null) {
            customization = new SessionCustomization();
        }
        container = new Container(this, account, SessionTypeEnum.P2P, this);

        listView = (MessageListView) findViewById(R.id.nim_kit_message_list);
        adapter = new MsgAdapter(this, messages);
        adapter.setEventListener(new MsgAdapter.ViewHolderEventListener() {
            @Override
            public void onFailedBtnClick(IMMessage message) {
                NIMClient.getService(MsgService.class).sendMessage(message, true);
            }

            @Override
            public void onGiftItemClick(Gift gift) {
                customization.onGiftItemClick(container, gift);
            }

            @Override
            public void onTruthWordsAnswerClick(String answer) {
                customization.onTruthWordsAnswerClick(container, answer);
            }
        });
        listView.setAdapter(adapter);

        input = (EditText) findViewById(R.id.nim_kit_input_text);
        findViewById(R.id.nim_kit_send_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString().trim();
                if (!TextUtils.isEmpty(text)) {
                    sendMessage(MessageBuilder.createTextMessage(account, SessionTypeEnum.P2P, text));
                    input.setText("");
                }
            }
        });
        initActions();
        loadHistory();
        observe(true);
    }

    private void initActions() {
        LinearLayout bar = (LinearLayout) findViewById(R.id.nim_kit_actions);
        if (customization.actions == null) {
            bar.setVisibility(View.GONE);
            return;
        }
        for (int i = 0; i < customization.actions.size(); i++) {
            final BaseAction action = customization.actions.get(i);
            action.setContainer(container);
            action.setIndex(i);
            TextView button = (TextView) getLayoutInflater().inflate(R.layout.nim_kit_action_item, bar, false);
            button.setText(action.getTitleId());
            button.setCompoundDrawablesWithIntrinsicBounds(0, action.getIconResId(), 0, 0);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    action.onClick();
                }
            });
            bar.addView(button);
        }
    }

    private void loadHistory() {
        NIMClient.getService(MsgService.class)
                .queryMessageListEx(MessageBuilder.createEmptyMessage(account, SessionTypeEnum.P2P, 0),
                        QueryDirectionEnum.QUERY_OLD, HISTORY_LIMIT, true)
                .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                    @Override
                    public void onResult(int code, List<IMMessage> result, Throwable exception) {
                        if (result != null && !isFinishing()) {
                            for (int i = result.size() - 1; i >= 0; i--) {
                                if (indexOf(result.get(i)) < 0) {
                                    messages.add(0, result.get(i));
                                }
                            }
                            refresh();
                        }
                    }
                });
    }

    private final Observer<List<IMMessage>> receiveObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> incoming) {
            for (IMMessage m : incoming) {
                if (account.equals(m.getSessionId()) && m.getSessionType() == SessionTypeEnum.P2P && indexOf(m) < 0) {
                    messages.add(m);
                }
            }
            refresh();
        }
    };

    private final Observer<IMMessage> statusObserver = new Observer<IMMessage>() {
        @Override
        public void onEvent(IMMessage m) {
            int index = indexOf(m);
            if (index >= 0) {
                messages.set(index, m);
                adapter.notifyDataSetChanged();
            }
        }
    };

    private void observe(boolean register) {
        MsgServiceObserve service = NIMClient.getService(MsgServiceObserve.class);
        service.observeReceiveMessage(receiveObserver, register);
        service.observeMsgStatus(statusObserver, register);
    }

    private int indexOf(IMMessage message) {
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).isTheSame(message)) {
                return i;
            }
        }
        return -1;
    }

    private void refresh() {
        adapter.notifyDataSetChanged();
        ListViewUtil.scrollToBottom(listView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MsgService service = NIMClient.getService(MsgService.class);
        service.setChattingAccount(account, SessionTypeEnum.P2P);
        service.clearUnreadCount(account, SessionTypeEnum.P2P);
    }

    @Override
    protected void onPause() {
        super.onPause();
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
    }

    @Override
    protected void onDestroy() {
        observe(false);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        customization.onActivityResult(this, requestCode, resultCode, data);
        // This stub takes every bit above the low byte as the action's place; the kit takes only
        // bits 8 to 15.
        int index = (requestCode >> 8) - 1;
        if (customization.actions != null && index >= 0 && index < customization.actions.size()) {
            customization.actions.get(index).onActivityResult(requestCode & 0xff, resultCode, data);
        }
    }

    @Override
    public boolean sendMessage(IMMessage message) {
        customization.onSendMessage(container, message);
        return true;
    }

    @Override
    public void deliverMessage(IMMessage message) {
        NIMClient.getService(MsgService.class).sendMessage(message, false);
        if (indexOf(message) < 0) {
            messages.add(message);
        }
        refresh();
    }

    @Override
    public List<IMMessage> getMessages() {
        return messages;
    }
}

// Stands in for the NIM UI kit's recent-chats list: MsgService's recent contacts, newest first; a tap opens the chat.
package com.netease.nim.uikit.recent;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dravizo.qiaotalk.R;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.cache.NimUserInfoCache;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.netease.nim.uikit.common.ui.dialog.CustomAlertDialog;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RecentContactsFragment extends TFragment {
    private final List<RecentContact> items = new ArrayList<>();
    private BaseAdapter adapter;
    private TextView emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.nim_kit_recent_contacts, container, false);
        ListView listView = (ListView) root.findViewById(R.id.nim_kit_recent_list);
        emptyView = (TextView) root.findViewById(R.id.nim_kit_recent_empty);
        adapter = new RecentAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every row opens a one-to-one chat in this stub, even a team row; the kit opens a
                // team chat for a team session.
                NimUIKit.startP2PSession(getActivity(), items.get(position).getContactId());
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                final RecentContact recent = items.get(position);
                CustomAlertDialog dialog = new CustomAlertDialog(getActivity());
                dialog.addItem(getString(R.string.nim_kit_delete_session), new CustomAlertDialog.onSeparateItemClickListener() {
                    @Override
                    public void onClick() {
                        NIMClient.getService(MsgService.class).deleteRecentContact(recent);
                        items.remove(recent);
                        refresh();
                    }
                });
                dialog.show();
                return true;
            }
        });
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
            @Override
            public void onResult(int code, List<RecentContact> result, Throwable exception) {
                if (result != null) {
                    update(result);
                }
            }
        });
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(changeObserver, true);
    }

    @Override
    public void onDestroy() {
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(changeObserver, false);
        super.onDestroy();
    }

    private final Observer<List<RecentContact>> changeObserver = new Observer<List<RecentContact>>() {
        @Override
        public void onEvent(List<RecentContact> changed) {
            update(changed);
        }
    };

    private void update(List<RecentContact> changed) {
        for (RecentContact r : changed) {
            for (int i = items.size() - 1; i >= 0; i--) {
                if (items.get(i).getContactId().equals(r.getContactId()) && items.get(i).getSessionType() == r.getSessionType()) {
                    items.remove(i);
                }
            }
            items.add(r);
        }
        Collections.sort(items, new Comparator<RecentContact>() {
            @Override
            public int compare(RecentContact a, RecentContact b) {
                // This stub sorts newest first by time alone; the kit puts sessions tagged sticky
                // at the top before it sorts by time.
                return Long.compare(b.getTime(), a.getTime());
            }
        });
        refresh();
    }

    private void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    private String digest(RecentContact recent) {
        if (recent.getMsgType() == MsgTypeEnum.text) {
            return recent.getContent();
        } else if (recent.getMsgType() == MsgTypeEnum.image) {
            return getString(R.string.nim_kit_digest_image);
        } else if (recent.getMsgType() == MsgTypeEnum.audio) {
            return getString(R.string.nim_kit_digest_audio);
        }
        return getString(R.string.nim_kit_digest_custom);
    }

    private class RecentAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public RecentContact getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.nim_kit_recent_item, parent, false);
            }
            RecentContact recent = getItem(position);
            ((HeadImageView) view.findViewById(R.id.nim_kit_recent_avatar)).loadBuddyAvatar(recent.getContactId());
            ((TextView) view.findViewById(R.id.nim_kit_recent_name)).setText(NimUserInfoCache.getInstance().getAlias(recent.getContactId()));
            ((TextView) view.findViewById(R.id.nim_kit_recent_content)).setText(digest(recent));
            ((TextView) view.findViewById(R.id.nim_kit_recent_time)).setText(TimeUtil.getTimeShowString(recent.getTime()));
            TextView unread = (TextView) view.findViewById(R.id.nim_kit_recent_unread);
            unread.setText(String.valueOf(recent.getUnreadCount()));
            unread.setVisibility(recent.getUnreadCount() > 0 ? View.VISIBLE : View.GONE);
            return view;
        }
    }
}

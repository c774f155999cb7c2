// Stands in for the NIM UI kit's contacts list: the customisation's function rows, then the friends from FriendService.
package com.netease.nim.uikit.contact;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.cache.FriendDataCache;
import com.netease.nim.uikit.cache.NimUserInfoCache;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.netease.nim.uikit.contact.core.item.AbsContactItem;
import com.netease.nim.uikit.contact.core.item.ContactItem;
import com.netease.nim.uikit.contact.core.model.ContactDataAdapter;
import com.netease.nim.uikit.contact.core.model.IContact;
import com.netease.nim.uikit.contact.core.viewholder.AbsContactViewHolder;
import com.netease.nim.uikit.contact.core.viewholder.ContactHolder;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.friend.FriendServiceObserve;

import java.util.ArrayList;
import java.util.List;

public class ContactsFragment extends TFragment {
    private ContactsCustomization customization;
    private ContactDataAdapter adapter;

    public void setContactsCustomization(ContactsCustomization customization) {
        this.customization = customization;
        reload();
    }

    /** The view holder of friend rows. */
    protected Class<? extends AbsContactViewHolder> friendViewHolderClass() {
        return ContactHolder.class;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(inflater.getContext());
        adapter = new ContactDataAdapter(inflater.getContext());
        adapter.addViewHolder(AbsContactItem.TYPE_FRIEND, friendViewHolderClass());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AbsContactItem item = adapter.getItem(position);
                if (item instanceof ContactItem) {
                    if (NimUIKit.getContactEventListener() != null) {
                        NimUIKit.getContactEventListener().onItemClick(getActivity(), ((ContactItem) item).getContact().getContactId());
                    }
                } else if (customization != null) {
                    customization.onFuncItemClick(item);
                }
            }
        });
        NIMClient.getService(FriendServiceObserve.class).observeFriendChangedNotify(friendObserver, true);
        reload();
        return listView;
    }

    @Override
    public void onDestroyView() {
        NIMClient.getService(FriendServiceObserve.class).observeFriendChangedNotify(friendObserver, false);
        super.onDestroyView();
    }

    private final Observer<List<String>> friendObserver = new Observer<List<String>>() {
        @Override
        public void onEvent(List<String> accounts) {
            reload();
        }
    };

    private void reload() {
        if (adapter == null) {
            return;
        }
        List<AbsContactItem> items = new ArrayList<>();
        if (customization != null) {
            adapter.addViewHolder(AbsContactItem.TYPE_FUNC, customization.onGetFuncViewHolderClass());
            items.addAll(customization.onGetFuncItems());
        }
        for (final String account : FriendDataCache.getInstance().getMyFriendAccounts()) {
            items.add(new ContactItem(new IContact() {
                @Override
                public String getContactId() {
                    return account;
                }

                @Override
                public int getContactType() {
                    return Type.Friend;
                }

                @Override
                public String getDisplayName() {
                    return NimUserInfoCache.getInstance().getAlias(account);
                }
            }, AbsContactItem.TYPE_FRIEND));
        }
        adapter.setItems(items);
    }
}

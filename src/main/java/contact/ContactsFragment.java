/*
 * Subclasses the chat kit's ContactsFragment and overrides only friendViewHolderClass, so the
 * parent builds friend rows with FriendContactViewHolder and inherits everything else.
 */
package contact;

import app.contacts.FriendContactViewHolder;

import com.netease.nim.uikit.contact.core.viewholder.AbsContactViewHolder;

/**
 * 聊友列表：好友行用可左滑删除的 FriendContactViewHolder。
 */
public class ContactsFragment extends com.netease.nim.uikit.contact.ContactsFragment {

    @Override
    protected Class<? extends AbsContactViewHolder> friendViewHolderClass() {
        return FriendContactViewHolder.class;
    }
}

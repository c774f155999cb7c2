// Stands in for the NIM UI kit's friend row: avatar and name.
package com.netease.nim.uikit.contact.core.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dravizo.qiaotalk.R;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.contact.core.item.ContactItem;
import com.netease.nim.uikit.contact.core.model.ContactDataAdapter;

public class ContactHolder extends AbsContactViewHolder<ContactItem> {
    private HeadImageView head;
    private TextView name;

    @Override
    public View inflate(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.nim_kit_contact_item, null);
        head = (HeadImageView) view.findViewById(R.id.nim_kit_contact_avatar);
        name = (TextView) view.findViewById(R.id.nim_kit_contact_name);
        return view;
    }

    @Override
    public void refresh(ContactDataAdapter adapter, int position, ContactItem item) {
        // This stub always loads a buddy avatar; the kit loads a team icon for a team contact.
        head.loadBuddyAvatar(item.getContact().getContactId());
        name.setText(item.getContact().getDisplayName());
    }
}

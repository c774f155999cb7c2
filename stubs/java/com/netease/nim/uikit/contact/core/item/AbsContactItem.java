// Stands in for the NIM UI kit's contact list item.
package com.netease.nim.uikit.contact.core.item;

public abstract class AbsContactItem {
    /** Item types of the contact list: function rows on top, then friends. */
    public static final int TYPE_FUNC = 0;
    public static final int TYPE_FRIEND = 1;

    public abstract int getItemType();

    public abstract String belongsGroup();
}

// Stands in for the NIM UI kit's list view helper.
package com.netease.nim.uikit.common.ui.listview;

import android.widget.ListView;

public class ListViewUtil {
    public static void scrollToPosition(ListView listView, int position, int y) {
        listView.setSelectionFromTop(position, y);
    }

    public static void scrollToBottom(ListView listView) {
        if (listView.getAdapter() != null && listView.getAdapter().getCount() > 0) {
            listView.setSelection(listView.getAdapter().getCount() - 1);
        }
    }
}

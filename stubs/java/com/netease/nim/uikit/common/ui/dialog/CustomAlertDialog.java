// Stands in for the NIM UI kit's item-list alert dialog.
package com.netease.nim.uikit.common.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class CustomAlertDialog extends AlertDialog {

    public interface onSeparateItemClickListener {
        void onClick();
    }

    private final List<String> names = new ArrayList<>();
    private final List<onSeparateItemClickListener> listeners = new ArrayList<>();
    private ListView listView;

    public CustomAlertDialog(Context context) {
        super(context);
        setCanceledOnTouchOutside(true);
    }

    public void addItem(String name, onSeparateItemClickListener listener) {
        names.add(name);
        listeners.add(listener);
    }

    @Override
    public void show() {
        if (listView == null) {
            listView = new ListView(getContext());
            listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    dismiss();
                    listeners.get(position).onClick();
                }
            });
            setView(listView);
        }
        super.show();
    }
}

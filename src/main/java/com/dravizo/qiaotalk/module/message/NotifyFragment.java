/*
 * Lists the stored system notifications for the current account and lets the user delete them
 * after confirming. Each resume, and each confirmed deletion, reloads the whole list from the
 * SystemMsgDao table into notifications, the list the adapter also holds. updateUi then redraws it
 * and shows or hides the empty layout. Deletion removes the row from the database and rebuilds
 * from the query rather than editing the list in place.
 */
package com.dravizo.qiaotalk.module.message;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dravizo.qiaotalk.AccountManager;
import com.dravizo.qiaotalk.AppState;
import com.dravizo.qiaotalk.DatabaseManager;
import com.dravizo.qiaotalk.MyLoginActivity;
import com.dravizo.qiaotalk.R;
import com.dravizo.qiaotalk.module.message.adapter.NotifyAdapter;
import com.dravizo.qiaotalk.mvp.bean.NotificationMessage;
import com.dravizo.qiaotalk.mvp.dao.SystemMsgDao;
import android.support.v7.widget.DividerItemDecoration;
import com.dravizo.qiaotalk.widget.MyCircleImageView;
import com.dravizo.qiaotalk.widget.MyDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NotifyFragment extends Fragment implements NotifyAdapter.OnNotifyItemListener {
    @BindView(R.id.notify_xrecycler)
    RecyclerView notifyRecycler;

    private NotifyAdapter adapter;
    /**
     * Created in setupRecyclerView and shared with the adapter, so it is only cleared and
     * refilled, never handed over again.
     */
    private List<NotificationMessage> notifications;
    private MyDialog dialog;
    private Unbinder unbinder;

    @BindView(R.id.empty_icon)
    MyCircleImageView emptyIcon;
    @BindView(R.id.empty_tv)
    TextView emptyTv;

    @BindView(R.id.empty_rl)
    RelativeLayout emptyRl;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notify, null);
        unbinder = ButterKnife.bind(this, view);
        setupRecyclerView();
        return view;
    }

    private void loadNotifications() {
        // Fetches all notifications whose account matches AppState.getAccount(); the query sets no
        // ordering.
        List<NotificationMessage> datas = DatabaseManager.getInstance().getDaoSession().getSystemMsgDao().queryBuilder().where(SystemMsgDao.Properties.account.eq(AppState.getAccount())).build().list();
        if(notifications.size() > 0) {
            notifications.clear();
        }
        if(datas != null) {
            // Reverses the order the query returned before display; for example, rows A, B, C
            // appear as C, B, A.
            Collections.reverse(datas);
            notifications.addAll(datas);
        }
        updateUi();
    }

    private void setupRecyclerView() {
        notifications = new ArrayList<>();
        LinearLayoutManager ll = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        DividerItemDecoration decoration = new DividerItemDecoration(getActivity(), 1);
        notifyRecycler.setLayoutManager(ll);
        notifyRecycler.addItemDecoration(decoration);
        adapter = new NotifyAdapter(notifications, getActivity(), this);
        notifyRecycler.setAdapter(adapter);
    }

    public void updateUi(){
        // Switches to the UI thread for the adapter and visibility changes, so getActivity() must
        // be attached when this is called.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
                if(notifications == null || notifications.size() == 0){
                    emptyRl.setVisibility(View.VISIBLE);
                }else{
                    emptyRl.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        loadNotifications();
    }

    @Override
    public void onItemClick(int position) {
        // Tapping a notification only sends a signed-out user to login; signed-in taps do nothing.
        if (!AccountManager.getInstance().isLoggedIn()) {
            MyLoginActivity.start(getActivity());
        }
    }

    @Override
    public void onItemLongClick(final int position) {
        // The dialog is reused across long presses; the listeners are set again each time so the
        // confirm button acts on the latest position.
        if(dialog == null) {
            dialog = new MyDialog(getActivity());
        }
        dialog.showSafely();
        dialog.setTitleVisibility(View.GONE);
        dialog.setMessage("您确定要删除这条通知吗");
        dialog.showButtons();
        dialog.setButtonTexts("取消", "确定");
        dialog.setSureListener(new MyDialog.MyDialogSureListener() {
            @Override
            public void OnSureClick(View view) {
                SystemMsgDao systemMsgDao = DatabaseManager.getInstance().getDaoSession().getSystemMsgDao();
                dialog.dismiss();
                // Positions past the end of the list are ignored. For example, with 3
                // notifications, positions 0 to 2 delete and 3 does nothing.
                if(position <= notifications.size() -1) {
                    systemMsgDao.delete(notifications.get(position));
                    // Reloads from the database instead of removing the item locally, so the list
                    // matches the stored rows after the delete.
                    loadNotifications();
                }
            }
        });
        dialog.setCancelListener(new MyDialog.MyDialogCancelListener() {
            @Override
            public void onEitdClick(View v) {
                dialog.dismiss();
            }
        });
    }
}

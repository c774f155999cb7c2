/*
 * Hosts the five bottom tabs in one content container. Each tab's fragment is created the first
 * time the tab is selected and is afterwards only hidden and shown, so every created fragment
 * stays alive in fragments until a rebuild. selectTab is the only path that changes the visible
 * tab and its highlight, and currentTab of -1 means nothing is shown yet. A local broadcast calls
 * onAccountChanged, which removes every fragment, reads the role again and reselects the same tab;
 * while the screen is not resumed, that rebuild is put off through accountChanged until
 * onResumeFragments. onRestart swaps in a new quick-match fragment unless setNeedsRefresh(false)
 * was called just before.
 */
package com.dravizo.qiaotalk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.arch.lifecycle.Lifecycle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dravizo.qiaotalk.base.ABaseActivity;
import com.dravizo.qiaotalk.fragment.AnchorHomeFragment;
import com.dravizo.qiaotalk.fragment.AudienceHomeFragment2;
import com.dravizo.qiaotalk.fragment.FriendFragment;
import com.dravizo.qiaotalk.fragment.MiMessageFragment;
import com.dravizo.qiaotalk.fragment.MineFragment;
import com.dravizo.qiaotalk.fragment.QuickMatchAnchorFragment;
import com.dravizo.qiaotalk.fragment.QuickMatchAudiceFragment;
import com.dravizo.qiaotalk.widget.ModelView;

import io.codetail.widget.RevealFrameLayout;

/**
 * The main screen: a bottom bar with home, message, the centre quick-match button, friends and me.
 * The home and quick-match tabs depend on the user's role (anchor or viewer); all tabs are built
 * again when a login, logout or role change is broadcast.
 */
public class MainTabActivity extends ABaseActivity implements View.OnClickListener {

    /**
     * Tab values index fragments, so they must stay 0 to 4, matching its length.
     */
    public static final int TAB_HOME = 0;
    public static final int TAB_MESSAGE = 1;
    public static final int TAB_LIAO = 2;
    public static final int TAB_LIAOYOU = 3;
    public static final int TAB_ME = 4;
    /**
     * Label colour of the selected tab; COLOR_NORMAL is used for all other labels.
     */
    private static final int COLOR_SELECTED = Color.parseColor("#FE6187");
    private static final int COLOR_NORMAL = Color.parseColor("#999999");

    /**
     * Filled by ButterKnife.bind in onCreate and cleared by the base class's unbinder in
     * onDestroy.
     */
    ImageView bottomHomeImg;
    TextView bottomHomeTxt;
    LinearLayout bottomHomeLayout;
    ImageView bottomMessageImg;
    TextView bottomMessageTxt;
    LinearLayout bottomMessageLayout;
    /**
     * The centre button is an ImageView with no label, so selectTab only toggles its selected
     * state.
     */
    ImageView bottomLiaoLayout;
    ImageView bottomLiaoyouImg;
    TextView bottomLiaoyouTxt;
    LinearLayout bottomLiaoyouLayout;
    ImageView bottomMeImg;
    TextView bottomMeTxt;
    LinearLayout bottomMeLayout;
    LinearLayout llBottomTab;
    LinearLayout contentLayout;
    RelativeLayout rlMain;
    ModelView modelview;
    RelativeLayout loadingEnterView;
    RevealFrameLayout topPanel;

    /**
     * One slot per tab, null until the tab is first selected and again after a rebuild.
     */
    private final Fragment[] fragments = new Fragment[5];
    /**
     * -1 until the first selectTab, and briefly during a rebuild; getCurrentFragment returns null
     * while it is -1.
     */
    private int currentTab = -1;
    /**
     * Read in onCreate and on each rebuild; decides which home and centre-tab fragments
     * createFragment makes.
     */
    private boolean anchorMode;
    /**
     * True by default, so every restart refreshes the centre tab; setNeedsRefresh(false) skips
     * only the next restart.
     */
    private boolean needsRefresh = true;
    /**
     * Set when a broadcast arrives while the screen is not resumed; onResumeFragments then runs
     * the rebuild.
     */
    private boolean accountChanged;

    private final BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onAccountChanged();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_tab);
        setSwipeBackEnable(false);
        unbinder = ButterKnife.bind(this);
        bottomHomeLayout.setOnClickListener(this);
        bottomMessageLayout.setOnClickListener(this);
        bottomLiaoLayout.setOnClickListener(this);
        bottomLiaoyouLayout.setOnClickListener(this);
        bottomMeLayout.setOnClickListener(this);
        anchorMode = AccountManager.getInstance().isHost();
        // The receiver stays registered until onDestroy, so broadcasts that arrive while the
        // screen is stopped still reach onAccountChanged.
        LocalBroadcastManager.getInstance(this).registerReceiver(loginReceiver,
                new IntentFilter("MY_LOGIN_SUCCESS_LOGIN_OR_LOGOUT"));
        // The first selection creates the home fragment and moves currentTab from -1 to 0.
        selectTab(TAB_HOME);
    }

    @Override
    public void onClick(View v) {
        if (v == bottomHomeLayout) {
            selectTab(TAB_HOME);
        } else if (v == bottomMessageLayout) {
            selectTab(TAB_MESSAGE);
        } else if (v == bottomLiaoLayout) {
            selectTab(TAB_LIAO);
        } else if (v == bottomLiaoyouLayout) {
            selectTab(TAB_LIAOYOU);
        } else if (v == bottomMeLayout) {
            selectTab(TAB_ME);
        }
    }

    private Fragment createFragment(int tab) {
        switch (tab) {
            case TAB_HOME:
                return anchorMode ? new AnchorHomeFragment() : new AudienceHomeFragment2();
            case TAB_MESSAGE:
                return new MiMessageFragment();
            case TAB_LIAO:
                // In anchor mode the centre tab shows QuickMatchAudiceFragment, otherwise
                // QuickMatchAnchorFragment.
                return anchorMode ? new QuickMatchAudiceFragment() : new QuickMatchAnchorFragment();
            case TAB_LIAOYOU:
                return new FriendFragment();
            // TAB_ME, and any other index, gets MineFragment.
            default:
                return new MineFragment();
        }
    }

    /**
     * Shows the tab's fragment and hides the current one; a hidden tab keeps running (the
     * quick-match radar checks getCurrentFragment before it starts a call).
     */
    private void selectTab(int tab) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment current = getCurrentFragment();
        // Reselecting the tab that is already current skips hide, so its fragment is only shown
        // again rather than hidden and shown in the same transaction.
        if (current != null && tab != currentTab) {
            ft.hide(current);
        }
        if (fragments[tab] == null) {
            fragments[tab] = createFragment(tab);
            // Added fragments are only hidden by later selections, never removed here, so they
            // keep their state and keep running.
            ft.add(R.id.content_layout, fragments[tab]);
        } else {
            ft.show(fragments[tab]);
        }
        // commitAllowingStateLoss lets this run after onSaveInstanceState, for example from
        // onRestart or a broadcast, without throwing; the change may then be missing from restored
        // state.
        ft.commitAllowingStateLoss();
        currentTab = tab;
        // Example: selecting TAB_MESSAGE marks only the message icon and label and clears the
        // other four highlights.
        markTab(bottomHomeImg, bottomHomeTxt, tab == TAB_HOME);
        markTab(bottomMessageImg, bottomMessageTxt, tab == TAB_MESSAGE);
        bottomLiaoLayout.setSelected(tab == TAB_LIAO);
        markTab(bottomLiaoyouImg, bottomLiaoyouTxt, tab == TAB_LIAOYOU);
        markTab(bottomMeImg, bottomMeTxt, tab == TAB_ME);
    }

    private void markTab(ImageView icon, TextView label, boolean selected) {
        icon.setSelected(selected);
        label.setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
    }

    /**
     * On login, logout or a role change the tabs are built again for the new account and role;
     * behind another screen only on resume, once that screen's result has reached its tab.
     */
    private void onAccountChanged() {
        // When not yet resumed, only the flag is set and the rebuild waits; once the state is
        // RESUMED or later, the same assignment clears the flag, so a deferred rebuild runs once.
        accountChanged = !getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED);
        if (accountChanged) {
            return;
        }
        anchorMode = AccountManager.getInstance().isHost();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Each quick-match fragment stops matching before it is removed.
        for (int tab = 0; tab < fragments.length; tab++) {
            if (fragments[tab] != null) {
                stopMatching(fragments[tab]);
                ft.remove(fragments[tab]);
                fragments[tab] = null;
            }
        }
        ft.commitAllowingStateLoss();
        // The tab is remembered and currentTab reset to -1, so selectTab finds no current fragment
        // to hide and creates that tab's fragment again for the new role.
        int tab = currentTab;
        currentTab = -1;
        selectTab(tab);
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        if (accountChanged) {
            onAccountChanged();
        }
    }

    private void stopMatching(Fragment fragment) {
        if (fragment instanceof QuickMatchAnchorFragment) {
            ((QuickMatchAnchorFragment) fragment).stopMatching();
        }
    }

    public void selectHomeTab() {
        selectTab(TAB_HOME);
    }

    /**
     * Null before the first selection; otherwise the fragment of the visible tab.
     */
    public Fragment getCurrentFragment() {
        return currentTab < 0 ? null : fragments[currentTab];
    }

    /**
     * Whether coming back to this screen restarts the quick-match radar; false skips it once (a
     * matched call was just started from it).
     */
    public void setNeedsRefresh(boolean needsRefresh) {
        this.needsRefresh = needsRefresh;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Only while the centre tab is visible: the old fragment stops matching and is swapped for
        // a new one in one transaction, so matching starts over.
        if (needsRefresh && currentTab == TAB_LIAO) {
            Fragment old = fragments[TAB_LIAO];
            stopMatching(old);
            fragments[TAB_LIAO] = createFragment(TAB_LIAO);
            getSupportFragmentManager().beginTransaction().remove(old)
                    .add(R.id.content_layout, fragments[TAB_LIAO]).commitAllowingStateLoss();
        }
        // Reset so that a false value affects just one restart.
        needsRefresh = true;
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super keeps later broadcasts from reaching a destroyed screen.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(loginReceiver);
        super.onDestroy();
    }
}

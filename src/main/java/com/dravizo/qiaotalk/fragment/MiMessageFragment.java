/*
 * Shows the message tab as a ViewPager with two child fragments, recent contacts first and
 * conversations second, linked to a TabLayout. onCreateView inflates and binds the views, and
 * onViewCreated builds the pager and sets the title. onResume forwards to the conversation
 * fragment once its view exists, and onDestroyView releases the bindings.
 */
package com.dravizo.qiaotalk.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dravizo.qiaotalk.R;
import com.dravizo.qiaotalk.module.message.ConVersitionFragment;
import com.dravizo.qiaotalk.module.message.NotifyFragment;
import com.dravizo.qiaotalk.module.message.adapter.ConversationPagerAdapter;
import com.dravizo.qiaotalk.widget.TitleBar;
import com.netease.nim.uikit.recent.RecentContactsFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息
 */
public class MiMessageFragment extends Fragment implements View.OnClickListener {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    private ConversationPagerAdapter pagerAdapter;
    private List<Fragment> fragments;
    private RecentContactsFragment recentContactsFragment;
    private ConVersitionFragment conversationFragment;
    private NotifyFragment notifyFragment;
    private Unbinder unbinder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the returned view is attached by the fragment framework.
        View view = inflater.inflate(R.layout.fragment_shoppingcart, null);
        // Binding here, before onViewCreated, means the view fields are set by the time initPager
        // uses them.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setListeners();
        initPager();
        titleBar.setTitle("消息");

    }

    private void initPager() {
        fragments = new ArrayList<>();
        recentContactsFragment = new RecentContactsFragment();
        conversationFragment = new ConVersitionFragment();


        fragments.add(recentContactsFragment);
        fragments.add(conversationFragment);

        // The child fragment manager ties the two pages to this fragment's lifecycle.
        pagerAdapter = new ConversationPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // TabLayout takes its tab titles from the adapter's page titles and follows page swipes.
        tabLayout.setupWithViewPager(viewPager);

    }

    private void setListeners() {

    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // conversationFragment is created in initPager from onViewCreated; this check avoids
        // calling its onResume before its view exists.
        if (conversationFragment.isViewCreated()) {
            conversationFragment.onResume();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is null if onCreateView never ran, so there is nothing to release.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

}

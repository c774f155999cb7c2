/*
 * Adapter over a list of HomeData items that hands rendering to two registered delegates: a
 * BannerDelegate built with the Context and an AudienceTabsDelegate given the FragmentManager.
 */
package com.dravizo.qiaotalk.fragment.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.dravizo.qiaotalk.mvp.bean.HomeData;

import app.home.AudienceTabsDelegate;
import app.home.BannerDelegate;

import java.util.List;

public class ProviderAdapter extends adapter.DelegateAdapter<HomeData> {

    public ProviderAdapter(Context context, List<HomeData> datas, FragmentManager fragmentManager) {
        super(context, datas);

        addDelegate(new BannerDelegate(context));
        addDelegate(new AudienceTabsDelegate(fragmentManager));
    }
}

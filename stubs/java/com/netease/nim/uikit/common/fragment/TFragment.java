// Stands in for the NIM UI kit's base fragment.
package com.netease.nim.uikit.common.fragment;

import android.support.v4.app.Fragment;

public abstract class TFragment extends Fragment {
    private boolean destroyed;

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }

    protected boolean isDestroyed() {
        return destroyed;
    }
}

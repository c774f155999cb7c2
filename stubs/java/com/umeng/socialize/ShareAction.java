// Stand-in for Umeng share's ShareAction (com.umeng.socialize): a panel of platforms; no platform app is on this device, so a pick ends in onError.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.umeng.socialize.media.UMWeb;

import app.share.SharePlatform;

public class ShareAction {
    private final Activity mActivity;
    private SharePlatform[] mPlatforms = new SharePlatform[0];
    private UMShareListener mListener;

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    /**
     * The media is dropped here, whereas Umeng's ShareAction keeps it and sends it to the chosen
     * platform.
     */
    public ShareAction withMedia(UMWeb web) {
        return this;
    }

    public ShareAction setDisplayList(SharePlatform... platforms) {
        mPlatforms = platforms;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    public void open() {
        String[] names = new String[mPlatforms.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = mPlatforms[i].toString();
        }
        new AlertDialog.Builder(mActivity).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SharePlatform platform = mPlatforms[which];
                if (mListener != null) {
                    mListener.onStart(platform);
                    mListener.onError(platform, UMShareAPI.notInstalled(platform));
                }
            }
        }).show();
    }
}

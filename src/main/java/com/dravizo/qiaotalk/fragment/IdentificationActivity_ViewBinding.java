/*
 * Copies each @BindView view of IdentificationActivity from the given root view into the
 * activity's fields by id, failing at once if a view is missing or of the wrong type. unbind sets
 * the same fields to null and may be called only once.
 */
package com.dravizo.qiaotalk.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dravizo.qiaotalk.R;
import com.dravizo.qiaotalk.widget.RoundImageView.RoundedImageView;
import com.dravizo.qiaotalk.widget.TitleBar;

public class IdentificationActivity_ViewBinding<T extends IdentificationActivity> implements Unbinder {
    protected T target;

    @UiThread
    public IdentificationActivity_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view isn't of the given class;
        // the quoted text names the field in that error.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.identificationIv = Utils.findRequiredViewAsType(source, R.id.identification_iv, "field 'identificationIv'", SimpleDraweeView.class);
        target.imageIcon = Utils.findRequiredViewAsType(source, R.id.image_icon, "field 'imageIcon'", ImageView.class);
        target.addVideo = Utils.findRequiredViewAsType(source, R.id.add_video, "field 'addVideo'", RoundedImageView.class);
        target.videoIcon = Utils.findRequiredViewAsType(source, R.id.video_icon, "field 'videoIcon'", ImageView.class);
        target.commitTv = Utils.findRequiredViewAsType(source, R.id.commit_tv, "field 'commitTv'", TextView.class);
        target.startVideoIcon = Utils.findRequiredViewAsType(source, R.id.start_video_icon, "field 'startVideoIcon'", ImageView.class);
        target.recordVideoIcon = Utils.findRequiredViewAsType(source, R.id.record_video_icon, "field 'recordVideoIcon'", ImageView.class);
        target.loadingEnterView = Utils.findRequiredViewAsType(source, R.id.view_loading_enter_view, "field 'loadingEnterView'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // The target is set to null at the end of the first unbind, so a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulls every bound view so the activity no longer holds its views after unbinding.
        target.titleBar = null;
        target.identificationIv = null;
        target.imageIcon = null;
        target.addVideo = null;
        target.videoIcon = null;
        target.commitTv = null;
        target.startVideoIcon = null;
        target.recordVideoIcon = null;
        target.loadingEnterView = null;

        this.target = null;
    }
}

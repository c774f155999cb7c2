/*
 * Binds the nine annotated views of VideoManagerActivity by id and later clears them. The
 * constructor looks up each id under source and casts the view to its field's type, reporting the
 * field name if the lookup fails.
 */
package com.dravizo.qiaotalk;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravizo.qiaotalk.widget.RoundImageView.RoundedImageView;
import com.dravizo.qiaotalk.widget.TitleBar;

public class VideoManagerActivity_ViewBinding<T extends VideoManagerActivity> implements Unbinder {
  /**
   * Null after unbind; this doubles as the already-unbound check.
   */
  protected T target;

  /**
   * Fills every bound field in one pass, so source must already contain the whole activity layout.
   */
  @UiThread
  public VideoManagerActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.videoImage = Utils.findRequiredViewAsType(source, R.id.video_image, "field 'videoImage'", RoundedImageView.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frameLayout, "field 'frameLayout'", FrameLayout.class);
    target.deleteTv = Utils.findRequiredViewAsType(source, R.id.delete_tv, "field 'deleteTv'", ImageView.class);
    target.uploadProgress = Utils.findRequiredViewAsType(source, R.id.upload_progress, "field 'uploadProgress'", ProgressBar.class);
    target.playIcon = Utils.findRequiredViewAsType(source, R.id.play_icon, "field 'playIcon'", ImageView.class);
    target.loadingEnterView = Utils.findRequiredViewAsType(source, R.id.view_loading_enter_view, "field 'loadingEnterView'", RelativeLayout.class);
    target.videoNotifyTv = Utils.findRequiredViewAsType(source, R.id.video_notify_tv, "field 'videoNotifyTv'", TextView.class);
    target.emptyRl = Utils.findRequiredViewAsType(source, R.id.empty_rl, "field 'emptyRl'", LinearLayout.class);
  }

  /**
   * Nulls every view field and then target itself, so a second call hits the null check and throws
   * IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.videoImage = null;
    target.frameLayout = null;
    target.deleteTv = null;
    target.uploadProgress = null;
    target.playIcon = null;
    target.loadingEnterView = null;
    target.videoNotifyTv = null;
    target.emptyRl = null;

    this.target = null;
  }
}

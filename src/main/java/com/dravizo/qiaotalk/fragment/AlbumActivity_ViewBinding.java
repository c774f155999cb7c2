/*
 * Connects the activity's five @BindView fields to their views by id and clears them again when
 * the activity unbinds.
 */
package com.dravizo.qiaotalk.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravizo.qiaotalk.R;
import com.dravizo.qiaotalk.widget.TitleBar;

public class AlbumActivity_ViewBinding<T extends AlbumActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AlbumActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.albumGridView = Utils.findRequiredViewAsType(source, R.id.album_grid_view, "field 'albumGridView'", GridView.class);
    target.albumNotify = Utils.findRequiredViewAsType(source, R.id.album_notify, "field 'albumNotify'", TextView.class);
    target.loadingEnterView = Utils.findRequiredViewAsType(source, R.id.view_loading_enter_view, "field 'loadingEnterView'", RelativeLayout.class);
    target.emptyRl = Utils.findRequiredViewAsType(source, R.id.empty_rl, "field 'emptyRl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields releases the activity's references to the views.
    target.titleBar = null;
    target.albumGridView = null;
    target.albumNotify = null;
    target.loadingEnterView = null;
    target.emptyRl = null;

    this.target = null;
  }
}

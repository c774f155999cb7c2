/*
 * Connects the grid activity's four view fields (title bar, grid, loading overlay and refresh
 * frame) to their views by id, and releases them. The constructor must run before those fields are
 * used. unbind nulls all four fields and the target, and a second unbind throws
 * IllegalStateException.
 */
package com.dravizo.qiaotalk.module.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravizo.qiaotalk.R;
import com.dravizo.qiaotalk.widget.MyRecyclerView;
import com.dravizo.qiaotalk.widget.TitleBar;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class SearchAnchorGridActivity_ViewBinding<T extends SearchAnchorGridActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SearchAnchorGridActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the layout or the view has a different type, so
    // a layout change shows up at bind time.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.auchorXrecycler = Utils.findRequiredViewAsType(source, R.id.auchor_xrecycler, "field 'auchorXrecycler'", MyRecyclerView.class);
    target.loadingEnterView = Utils.findRequiredViewAsType(source, R.id.view_loading_enter_view, "field 'loadingEnterView'", RelativeLayout.class);
    target.frame = Utils.findRequiredViewAsType(source, R.id.store_house_ptr_frame, "field 'frame'", PtrFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.auchorXrecycler = null;
    target.loadingEnterView = null;
    target.frame = null;

    this.target = null;
  }
}

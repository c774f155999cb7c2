/*
 * Links a HomeFragment to its views. The constructor finds the XRecyclerView and the TitleBar by
 * id and required type in the source view and sets the fragment's fields. unbind clears those
 * fields.
 */
package com.dravizo.qiaotalk.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.dravizo.qiaotalk.R;
import com.dravizo.qiaotalk.widget.TitleBar;

public class HomeFragment_ViewBinding<T extends HomeFragment> implements Unbinder {
  protected T target;

  @UiThread
  public HomeFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.homeLv = Utils.findRequiredViewAsType(source, R.id.shouye_lv, "field 'homeLv'", XRecyclerView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Clearing bindings a second time throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.homeLv = null;
    target.titleBar = null;

    this.target = null;
  }
}

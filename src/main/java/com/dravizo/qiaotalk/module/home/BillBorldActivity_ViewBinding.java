/*
 * Connects the activity's title bar and ranking list fields to their views by id, and later
 * releases them. The constructor fills both fields; unbind clears them and the held target, and a
 * second unbind throws.
 */
package com.dravizo.qiaotalk.module.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravizo.qiaotalk.R;
import com.dravizo.qiaotalk.widget.MyRecyclerView;
import com.dravizo.qiaotalk.widget.TitleBar;

public class BillBorldActivity_ViewBinding<T extends BillBorldActivity> implements Unbinder {
  protected T target;

  @UiThread
  public BillBorldActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Fails with an exception if the layout lacks the id or the view has a different type.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.billBoardXrecycler = Utils.findRequiredViewAsType(source, R.id.bill_board_xrecycler, "field 'billBoardXrecycler'", MyRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.billBoardXrecycler = null;

    this.target = null;
  }
}

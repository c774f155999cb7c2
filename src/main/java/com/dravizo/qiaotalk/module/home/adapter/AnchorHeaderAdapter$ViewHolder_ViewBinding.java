/*
 * Looks up the eight views of one anchor grid cell by id and stores them in the holder's fields,
 * then clears them in unbind. The constructor runs once per inflated cell. unbind may run only
 * once, because a second call finds target null and throws.
 */
package com.dravizo.qiaotalk.module.home.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dravizo.qiaotalk.R;

public class AnchorHeaderAdapter$ViewHolder_ViewBinding<T extends AnchorHeaderAdapter.ViewHolder> implements Unbinder {
  /**
   * Holder being filled; unbind sets it to null after clearing every field.
   */
  protected T target;

  /**
   * A missing id or a view of another type makes the lookup fail with an exception that names the
   * field, so the layout and the holder must list the same ids.
   */
  @UiThread
  public AnchorHeaderAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", RelativeLayout.class);
    target.minFeeTv = Utils.findRequiredViewAsType(source, R.id.min_fee_tv, "field 'minFeeTv'", TextView.class);
    target.gridItemHeader = Utils.findRequiredViewAsType(source, R.id.grid_item_header, "field 'gridItemHeader'", FrameLayout.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
    target.nameContainer = Utils.findRequiredViewAsType(source, R.id.name_container, "field 'nameContainer'", LinearLayout.class);
    target.gridItemAddress = Utils.findRequiredViewAsType(source, R.id.grid_item_address, "field 'gridItemAddress'", TextView.class);
    target.gridItemBottomContainer = Utils.findRequiredViewAsType(source, R.id.grid_item_bottom_container, "field 'gridItemBottomContainer'", RelativeLayout.class);
    target.simpleDraweeView = Utils.findRequiredViewAsType(source, R.id.simple_head, "field 'simpleDraweeView'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // This null check is what turns a repeated unbind into an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.root = null;
    target.minFeeTv = null;
    target.gridItemHeader = null;
    target.nameTv = null;
    target.nameContainer = null;
    target.gridItemAddress = null;
    target.gridItemBottomContainer = null;
    target.simpleDraweeView = null;

    this.target = null;
  }
}

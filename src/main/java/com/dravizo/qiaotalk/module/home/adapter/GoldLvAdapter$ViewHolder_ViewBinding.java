/*
 * Attaches the six views of one GoldLvAdapter row to a GoldLvAdapter.ViewHolder and later detaches
 * them. The constructor finds each id inside the row view and stores the typed view in the
 * matching holder field. unbind clears those fields and the stored target, so a binding is created
 * once and unbound at most once.
 */
package com.dravizo.qiaotalk.module.home.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dravizo.qiaotalk.R;

public class GoldLvAdapter$ViewHolder_ViewBinding<T extends GoldLvAdapter.ViewHolder> implements Unbinder {
  protected T target;

  /**
   * Each lookup goes through ButterKnife's Utils, which raises an error naming the field when the
   * id is absent from source or the view has another class, so the row layout must hold all six
   * ids.
   */
  @UiThread
  public GoldLvAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.gold_item_lv_icon = Utils.findRequiredViewAsType(source, R.id.gold_item_lv_icon, "field 'gold_item_lv_icon'", SimpleDraweeView.class);
    target.gold_icon = Utils.findRequiredViewAsType(source, R.id.gold_icon, "field 'gold_icon'", ImageView.class);
    target.gold_lv_item_name = Utils.findRequiredViewAsType(source, R.id.gold_lv_item_name, "field 'gold_lv_item_name'", TextView.class);
    target.gold_lv_item_sex = Utils.findRequiredViewAsType(source, R.id.gold_lv_item_sex, "field 'gold_lv_item_sex'", ImageView.class);
    target.gold_lv_item_age = Utils.findRequiredViewAsType(source, R.id.gold_lv_item_age, "field 'gold_lv_item_age'", TextView.class);
    target.gold_lv_item_address = Utils.findRequiredViewAsType(source, R.id.gold_lv_item_address, "field 'gold_lv_item_address'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call fails here instead of quietly doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.gold_item_lv_icon = null;
    target.gold_icon = null;
    target.gold_lv_item_name = null;
    target.gold_lv_item_sex = null;
    target.gold_lv_item_age = null;
    target.gold_lv_item_address = null;

    this.target = null;
  }
}

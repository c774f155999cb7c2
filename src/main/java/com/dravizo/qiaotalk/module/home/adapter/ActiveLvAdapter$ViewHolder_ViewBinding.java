/*
 * Looks up the five views of one list row by id and stores them in the holder's fields, and later
 * clears them again. The constructor must run once per inflated row before the holder is used, and
 * unbind may run only once after it.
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

public class ActiveLvAdapter$ViewHolder_ViewBinding<T extends ActiveLvAdapter.ViewHolder> implements Unbinder {
  /**
   * Holder being filled; unbind sets it to null, which is how a second unbind is detected.
   */
  protected T target;

  /**
   * Each lookup fails with an exception naming the field if source lacks that id or the view there
   * has another type.
   */
  @UiThread
  public ActiveLvAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.gold_lv_item_name = Utils.findRequiredViewAsType(source, R.id.gold_lv_item_name, "field 'gold_lv_item_name'", TextView.class);
    target.gold_lv_item_sex = Utils.findRequiredViewAsType(source, R.id.gold_lv_item_sex, "field 'gold_lv_item_sex'", ImageView.class);
    target.gold_lv_item_age = Utils.findRequiredViewAsType(source, R.id.gold_lv_item_age, "field 'gold_lv_item_age'", TextView.class);
    target.gold_lv_item_address = Utils.findRequiredViewAsType(source, R.id.gold_lv_item_address, "field 'gold_lv_item_address'", TextView.class);
    target.gold_item_lv_icon = Utils.findRequiredViewAsType(source, R.id.gold_item_lv_icon, "field 'gold_item_lv_icon'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.gold_lv_item_name = null;
    target.gold_lv_item_sex = null;
    target.gold_lv_item_age = null;
    target.gold_lv_item_address = null;
    target.gold_item_lv_icon = null;

    this.target = null;
  }
}

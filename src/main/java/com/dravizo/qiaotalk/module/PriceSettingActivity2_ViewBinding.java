/*
 * Connects PriceSettingActivity2's annotated view fields to views in the inflated layout and
 * clears them again. The constructor runs when the activity calls ButterKnife.bind. It looks up
 * each id under source and casts the view to the field's type. unbind nulls the same fields and
 * drops the target. A binding can be unbound once: the null check on target makes a second call
 * throw.
 */
package com.dravizo.qiaotalk.module;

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

public class PriceSettingActivity2_ViewBinding<T extends PriceSettingActivity2> implements Unbinder {

    protected T target;

    @UiThread
    public PriceSettingActivity2_ViewBinding(T target, View source) {
        this.target = target;
        // findRequiredViewAsType throws an exception naming the field if an id is absent from the
        // layout or has the wrong type, so every listed view must exist in
        // activity_price_setting2.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
        target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", TextView.class);
        target.tv = Utils.findRequiredViewAsType(source, R.id.tv_, "field 'tv'", TextView.class);
        target.adjustPriceSubmit = Utils.findRequiredViewAsType(source, R.id.adjust_price_submit, "field 'adjustPriceSubmit'", TextView.class);
        target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", LinearLayout.class);
        target.loadingEnterView = Utils.findRequiredViewAsType(source, R.id.view_loading_enter_view, "field 'loadingEnterView'", RelativeLayout.class);
        target.priceGridView = Utils.findRequiredViewAsType(source, R.id.price_grid_view, "field 'priceGridView'", GridView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titleBar = null;
        target.tvPrice = null;
        target.tvAmount = null;
        target.tv = null;
        target.adjustPriceSubmit = null;
        target.root = null;
        target.loadingEnterView = null;
        target.priceGridView = null;

        // Clearing target is what marks the binding as spent for the check above.
        this.target = null;
    }
}

/*
 * Butter Knife view binding for the main tab activity. The constructor finds each view of the
 * bottom tab bar, content area, loading view and reveal panel under the given root by id, casts it
 * to its declared type and assigns it to the matching activity field. unbind clears those fields
 * again. Binding happens in the constructor and unbinding once afterwards, in that order.
 */
package com.dravizo.qiaotalk;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravizo.qiaotalk.widget.ModelView;

import io.codetail.widget.RevealFrameLayout;

public class MainTabActivity_ViewBinding<T extends MainTabActivity> implements Unbinder {
  /**
   * The activity being bound. It is set to null by unbind, which is how a second unbind call is
   * detected.
   */
  protected T target;

  /**
   * findRequiredViewAsType throws when an id is absent from source or the view has a different
   * type; the quoted field name is used in that error message.
   */
  @UiThread
  public MainTabActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.bottomHomeImg = Utils.findRequiredViewAsType(source, R.id.activity_main_bottom_home, "field 'bottomHomeImg'", ImageView.class);
    target.bottomHomeTxt = Utils.findRequiredViewAsType(source, R.id.activity_main_bottom_home_txt, "field 'bottomHomeTxt'", TextView.class);
    target.bottomHomeLayout = Utils.findRequiredViewAsType(source, R.id.activity_main_bottom_home_layout, "field 'bottomHomeLayout'", LinearLayout.class);
    target.bottomMessageImg = Utils.findRequiredViewAsType(source, R.id.activity_main_bottom_message, "field 'bottomMessageImg'", ImageView.class);
    target.bottomMessageTxt = Utils.findRequiredViewAsType(source, R.id.activity_main_bottom_message_txt, "field 'bottomMessageTxt'", TextView.class);
    target.bottomMessageLayout = Utils.findRequiredViewAsType(source, R.id.activity_main_bottom_message_layout, "field 'bottomMessageLayout'", LinearLayout.class);
    target.bottomLiaoLayout = Utils.findRequiredViewAsType(source, R.id.activity_main_bottom_liao_layout, "field 'bottomLiaoLayout'", ImageView.class);
    target.bottomLiaoyouImg = Utils.findRequiredViewAsType(source, R.id.activity_main_bottom_liaoyou, "field 'bottomLiaoyouImg'", ImageView.class);
    target.bottomLiaoyouTxt = Utils.findRequiredViewAsType(source, R.id.activity_main_bottom_liaoyou_txt, "field 'bottomLiaoyouTxt'", TextView.class);
    target.bottomLiaoyouLayout = Utils.findRequiredViewAsType(source, R.id.activity_main_bottom_liaoyou_layout, "field 'bottomLiaoyouLayout'", LinearLayout.class);
    target.bottomMeImg = Utils.findRequiredViewAsType(source, R.id.activity_main_bottom_me, "field 'bottomMeImg'", ImageView.class);
    target.bottomMeTxt = Utils.findRequiredViewAsType(source, R.id.activity_main_bottom_me_txt, "field 'bottomMeTxt'", TextView.class);
    target.bottomMeLayout = Utils.findRequiredViewAsType(source, R.id.activity_main_bottom_me_layout, "field 'bottomMeLayout'", LinearLayout.class);
    target.llBottomTab = Utils.findRequiredViewAsType(source, R.id.ll_bottom_tab, "field 'llBottomTab'", LinearLayout.class);
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'contentLayout'", LinearLayout.class);
    target.rlMain = Utils.findRequiredViewAsType(source, R.id.rl_main, "field 'rlMain'", RelativeLayout.class);
    target.modelview = Utils.findRequiredViewAsType(source, R.id.modelview, "field 'modelview'", ModelView.class);
    target.loadingEnterView = Utils.findRequiredViewAsType(source, R.id.view_loading_enter_view, "field 'loadingEnterView'", RelativeLayout.class);
    target.topPanel = Utils.findRequiredViewAsType(source, R.id.topPanel, "field 'topPanel'", RevealFrameLayout.class);
  }

  /**
   * Nulls every bound field so the activity stops holding its views once the layout is gone. A
   * second call throws IllegalStateException, and subclasses that override it must call super.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.bottomHomeImg = null;
    target.bottomHomeTxt = null;
    target.bottomHomeLayout = null;
    target.bottomMessageImg = null;
    target.bottomMessageTxt = null;
    target.bottomMessageLayout = null;
    target.bottomLiaoLayout = null;
    target.bottomLiaoyouImg = null;
    target.bottomLiaoyouTxt = null;
    target.bottomLiaoyouLayout = null;
    target.bottomMeImg = null;
    target.bottomMeTxt = null;
    target.bottomMeLayout = null;
    target.llBottomTab = null;
    target.contentLayout = null;
    target.rlMain = null;
    target.modelview = null;
    target.loadingEnterView = null;
    target.topPanel = null;

    // Clearing target last marks the binding as used up.
    this.target = null;
  }
}

/*
 * ButterKnife binder for QuickMatchAudiceFragment. The constructor resolves each of the six bound
 * views from the inflated layout by id and type and stores it on the fragment. unbind sets all six
 * back to null. The fragment's list callback checks autoMatchNumTv against null to tell whether
 * this unbind has already happened.
 */
package com.dravizo.qiaotalk.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravizo.qiaotalk.R;

public class QuickMatchAudiceFragment_ViewBinding<T extends QuickMatchAudiceFragment> implements Unbinder {
  protected T target;

  @UiThread
  public QuickMatchAudiceFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing or the view has a different type.
    // Binding therefore fails at once instead of leaving a field null.
    target.quickMatchAudienceRecyclerView = Utils.findRequiredViewAsType(source, R.id.quick_match_audience_recyclerView, "field 'quickMatchAudienceRecyclerView'", RecyclerView.class);
    target.quickMatchAudienceHead = Utils.findRequiredViewAsType(source, R.id.quick_match_audience_head, "field 'quickMatchAudienceHead'", RelativeLayout.class);
    target.autoSwitchCheckBox = Utils.findRequiredViewAsType(source, R.id.auto_chat_switch_button, "field 'autoSwitchCheckBox'", CheckBox.class);
    target.quickMatchAudienceHeadIcon = Utils.findRequiredViewAsType(source, R.id.quick_match_audience_head_icon, "field 'quickMatchAudienceHeadIcon'", ImageView.class);
    target.quickMatchAudienceHeadTv = Utils.findRequiredViewAsType(source, R.id.quick_match_audience_head_tv, "field 'quickMatchAudienceHeadTv'", TextView.class);
    target.autoMatchNumTv = Utils.findRequiredViewAsType(source, R.id.auto_match_num_tv, "field 'autoMatchNumTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws because the first call cleared target; the fragment guards only
    // against a null unbinder, not against calling it twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.quickMatchAudienceRecyclerView = null;
    target.quickMatchAudienceHead = null;
    target.autoSwitchCheckBox = null;
    target.quickMatchAudienceHeadIcon = null;
    target.quickMatchAudienceHeadTv = null;
    target.autoMatchNumTv = null;

    this.target = null;
  }
}

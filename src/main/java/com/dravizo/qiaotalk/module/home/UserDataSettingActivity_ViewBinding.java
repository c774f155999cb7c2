/*
 * Connects UserDataSettingActivity's annotated view fields to the views in its layout, and clears
 * them again. The constructor looks up each view by id in the given source view and assigns it to
 * the matching field on the target. unbind sets those fields and the stored target to null.
 */
package com.dravizo.qiaotalk.module.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dravizo.qiaotalk.R;
import com.dravizo.qiaotalk.widget.TitleBar;

public class UserDataSettingActivity_ViewBinding<T extends UserDataSettingActivity> implements Unbinder {
  protected T target;

  @UiThread
  public UserDataSettingActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or the view has a
    // different type, so the layout must contain all eight views.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.headIv = Utils.findRequiredViewAsType(source, R.id.head_iv, "field 'headIv'", SimpleDraweeView.class);
    target.radioBtnMan = Utils.findRequiredViewAsType(source, R.id.radio_btn_man, "field 'radioBtnMan'", RadioButton.class);
    target.radioBtnWoman = Utils.findRequiredViewAsType(source, R.id.radio_btn_woman, "field 'radioBtnWoman'", RadioButton.class);
    target.radioGroupSex = Utils.findRequiredViewAsType(source, R.id.radio_group_sex, "field 'radioGroupSex'", RadioGroup.class);
    target.nameEdit = Utils.findRequiredViewAsType(source, R.id.name_edit, "field 'nameEdit'", EditText.class);
    target.ageEdit = Utils.findRequiredViewAsType(source, R.id.age_edit, "field 'ageEdit'", TextView.class);
    target.interceptRadioCheckTv = Utils.findRequiredViewAsType(source, R.id.intercept_radio_check_tv, "field 'interceptRadioCheckTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call finds the target already cleared and throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.headIv = null;
    target.radioBtnMan = null;
    target.radioBtnWoman = null;
    target.radioGroupSex = null;
    target.nameEdit = null;
    target.ageEdit = null;
    target.interceptRadioCheckTv = null;

    this.target = null;
  }
}

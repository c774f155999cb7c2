/*
 * Finds the four bound views of MyTagBoardActivity by id under source and stores them in its
 * fields; unbind nulls them again.
 */
package com.dravizo.qiaotalk.module.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravizo.qiaotalk.R;
import com.dravizo.qiaotalk.widget.TitleBar;
import com.zhy.view.flowlayout.TagFlowLayout;

public class MyTagBoardActivity_ViewBinding<T extends MyTagBoardActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MyTagBoardActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each id must be present in the layout with a compatible type, or findRequiredViewAsType
    // fails with an error naming the field.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.selectTagNumTv = Utils.findRequiredViewAsType(source, R.id.select_tag_num_tv, "field 'selectTagNumTv'", TextView.class);
    // select_tag_flow must be a TagFlowLayout, since the activity sets its TagAdapter on it.
    target.selectTagFlow = Utils.findRequiredViewAsType(source, R.id.select_tag_flow, "field 'selectTagFlow'", TagFlowLayout.class);
    target.tagLv = Utils.findRequiredViewAsType(source, R.id.tag_lv, "field 'tagLv'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.selectTagNumTv = null;
    target.selectTagFlow = null;
    target.tagLv = null;

    this.target = null;
  }
}

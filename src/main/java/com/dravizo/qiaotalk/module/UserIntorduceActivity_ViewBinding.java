/*
 * Binds UserIntorduceActivity's fields to the views found by id under source, failing at once
 * through Utils when a view is missing or has the wrong type. It also wires five views to the
 * activity's onClick. unbind undoes this by nulling every field and removing the click listeners,
 * and it may run only once per binding. The constructor and unbind must name the same fields, so a
 * field added to one must also be added to the other.
 */
package com.dravizo.qiaotalk.module;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravizo.qiaotalk.R;
import com.dravizo.qiaotalk.widget.AdvanceHeadZoomScrollView;
import com.dravizo.qiaotalk.widget.CustumShapeBgTextView;
import com.dravizo.qiaotalk.widget.SexTagView;
import com.zhy.view.flowlayout.TagFlowLayout;

/**
 * Binds UserIntorduceActivity's views by id and sends the back, more, add-friend, video and chat
 * taps to its onClick.
 */
public class UserIntorduceActivity_ViewBinding implements Unbinder {

    /**
     * Order matches clickViews: each id gets a listener in the constructor and loses it in unbind.
     */
    private static final int[] CLICK_IDS = {R.id.back_img, R.id.more_img, R.id.add_friend_tv, R.id.avchat_tv, R.id.wx_chat_tv};

    /**
     * Non-null while bound; unbind clears it, and that is how a second unbind is detected.
     */
    private UserIntorduceActivity target;
    /**
     * The views are kept so unbind can clear their listeners without looking them up again.
     */
    private final View[] clickViews = new View[CLICK_IDS.length];

    @UiThread
    public UserIntorduceActivity_ViewBinding(final UserIntorduceActivity target, View source) {
        this.target = target;

        // The quoted text names the field in the error thrown when the view is missing or of
        // another type.
        target.backImg = Utils.findRequiredViewAsType(source, R.id.back_img, "field 'backImg'", ImageView.class);
        target.idNumTv = Utils.findRequiredViewAsType(source, R.id.id_num_tv, "field 'idNumTv'", TextView.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", AdvanceHeadZoomScrollView.class);
        target.showViewPager = Utils.findRequiredViewAsType(source, R.id.show_viewPager, "field 'showViewPager'", ViewPager.class);
        target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", RelativeLayout.class);
        target.addressTv = Utils.findRequiredViewAsType(source, R.id.address_tv, "field 'addressTv'", TextView.class);
        target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", LinearLayout.class);
        target.addFriendTv = Utils.findRequiredViewAsType(source, R.id.add_friend_tv, "field 'addFriendTv'", TextView.class);
        target.title_rl = Utils.findRequiredViewAsType(source, R.id.title_rl, "field 'title_rl'", RelativeLayout.class);
        target.content_ll = Utils.findRequiredViewAsType(source, R.id.content_ll, "field 'content_ll'", LinearLayout.class);
        target.dotsLl = Utils.findRequiredViewAsType(source, R.id.dots_ll, "field 'dotsLl'", LinearLayout.class);
        target.userSexTagView = Utils.findRequiredViewAsType(source, R.id.activity_intorduce_user_sex, "field 'userSexTagView'", SexTagView.class);
        target.userLayoutName = Utils.findRequiredViewAsType(source, R.id.user_layout_name, "field 'userLayoutName'", TextView.class);
        target.moreImg = Utils.findRequiredViewAsType(source, R.id.more_img, "field 'moreImg'", ImageView.class);
        target.avchatTv = Utils.findRequiredViewAsType(source, R.id.avchat_tv, "field 'avchatTv'", TextView.class);
        target.loadingEnterView = Utils.findRequiredViewAsType(source, R.id.view_loading_enter_view, "field 'loadingEnterView'", RelativeLayout.class);
        target.feeMin = Utils.findRequiredViewAsType(source, R.id.fee_min, "field 'feeMin'", CustumShapeBgTextView.class);
        target.introduceLetter = Utils.findRequiredViewAsType(source, R.id.introduce_fun, "field 'introduceLetter'", TextView.class);
        target.tagFlowLayout = Utils.findRequiredViewAsType(source, R.id.tag_flow_layout, "field 'tagFlowLayout'", TagFlowLayout.class);
        target.userTagLayout = Utils.findRequiredViewAsType(source, R.id.activity_inorduce_user_tag_layout, "field 'userTagLayout'", LinearLayout.class);
        target.introduceSpeakLayout = Utils.findRequiredViewAsType(source, R.id.introduce_speak_layout, "field 'introduceSpeakLayout'", LinearLayout.class);
        // dividerAdd is bound as a plain View, so no type is checked.
        target.dividerAdd = Utils.findRequiredView(source, R.id.divider_add, "field 'dividerAdd'");

        for (int i = 0; i < CLICK_IDS.length; i++) {
            // Here the description names the onClick method for the error message.
            clickViews[i] = Utils.findRequiredView(source, CLICK_IDS[i], "method 'onClick'");
            // Each listener passes on the tapped view, so onClick tells the five buttons apart by
            // v.
            clickViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the constructor's final parameter, not the field, so unbind clearing
                    // the field does not affect this call.
                    target.onClick(v);
                }
            });
        }
    }

    @Override
    @CallSuper
    public void unbind() {
        // The field is copied and then cleared first, so a second call throws
        // IllegalStateException instead of clearing again.
        UserIntorduceActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // After this, any use of these fields in the activity gives a NullPointerException.
        target.backImg = null;
        target.idNumTv = null;
        target.scrollView = null;
        target.showViewPager = null;
        target.root = null;
        target.addressTv = null;
        target.container = null;
        target.addFriendTv = null;
        target.title_rl = null;
        target.content_ll = null;
        target.dotsLl = null;
        target.userSexTagView = null;
        target.userLayoutName = null;
        target.moreImg = null;
        target.avchatTv = null;
        target.loadingEnterView = null;
        target.feeMin = null;
        target.introduceLetter = null;
        target.tagFlowLayout = null;
        target.userTagLayout = null;
        target.introduceSpeakLayout = null;
        target.dividerAdd = null;

        // Every slot was filled in the constructor, so no null check is needed.
        for (View view : clickViews) {
            view.setOnClickListener(null);
        }
    }
}

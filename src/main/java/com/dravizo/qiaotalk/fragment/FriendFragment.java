package com.dravizo.qiaotalk.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dravizo.qiaotalk.AccountManager;
import com.dravizo.qiaotalk.R;
import com.dravizo.qiaotalk.module.UnreadMessage;
import com.dravizo.qiaotalk.module.UnreadCountManager;
import com.dravizo.qiaotalk.module.UnreadTotal;
import com.dravizo.qiaotalk.mvp.bean.UserInfo2;
import com.dravizo.qiaotalk.widget.TitleBar;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.contact.ContactsCustomization;
import com.netease.nim.uikit.contact.core.item.AbsContactItem;
import com.netease.nim.uikit.contact.core.model.ContactDataAdapter;
import com.netease.nim.uikit.contact.core.viewholder.AbsContactViewHolder;

import app.util.ImageLoader;

import contact.ContactsFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 聊友fragment
 * <p>
 * 聊友列表以外的业务和代理都写在这里
 */
public class FriendFragment extends TFragment {
    @BindView(R.id.title_bar)
    public TitleBar titleBar;

    private ContactsFragment contactFragment;
    private boolean initialized = false;
    private View rootView;//缓存Fragment view
    private Unbinder unbinder;
    private Activity activity;
    /**
     * This is a static weak reference so the static view holder can check whether the host
     * activity still exists without keeping it alive.
     */
    private static WeakReference<Activity> activityRef;
    /**
     * This is private and the shown code never writes it, so both func items are always listed.
     */
    private static boolean secretaryHidden = false;

    public FriendFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        activityRef= new WeakReference<>(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and reused when the fragment's view is recreated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_community, container, false);
        }

        // Views are bound again on every call because onDestroyView unbinds them, which sets
        // titleBar to null.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Title setup runs once per fragment instance. The cached title bar keeps its state across
        // view recreation.
        if (!initialized) {
            initialized = true;
            titleBar.initTitle(false, "聊友", true, R.drawable.add_icon);
            titleBar.setRightClickListener(new TitleBar.OnRightClickListener() {
                @Override
                public void onRightClick(View v) {
                    Intent intents = new Intent(getActivity(), SeekFriendActivity.class);
                    startActivity(intents);
                }
            });

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setupContacts();
    }

    private void setupContacts() {
        // contacts
        contactFragment = new ContactsFragment();
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.con_fragment_container, contactFragment);
        transaction.commit();

        contactFragment.setContactsCustomization(new ContactsCustomization() {
            @Override
            public Class<? extends AbsContactViewHolder<? extends AbsContactItem>> onGetFuncViewHolderClass() {
                return FuncItem.FuncViewHolder.class;
            }

            @Override
            public List<AbsContactItem> onGetFuncItems() {
                return FuncItem.buildFuncItems();
            }

            @Override
            public void onFuncItemClick(AbsContactItem item) {
                FuncItem.handleFuncClick(getActivity(), item);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the cached view from its old container. Without this, returning it from the
        // next onCreateView fails because the view would still have a parent.
        if (rootView != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * 定制顶部项：新朋友
     */
    public static final class FuncItem extends AbsContactItem {

        /**
         * Items are identified by reference (==) against these two instances, not by their
         * content.
         */
        static final FuncItem friendRequestItem = new FuncItem();
        static final FuncItem secretaryItem = new FuncItem();

        @Override
        public int getItemType() {
            return 0;
        }

        @Override
        public String belongsGroup() {
            return null;
        }

        // 定制项数据来源
        static List<AbsContactItem> buildFuncItems() {
            List<AbsContactItem> items = new ArrayList<>();
            items.add(friendRequestItem);
            if(!secretaryHidden) {
                items.add(secretaryItem);
            }
            return items;
        }

        // 定制项点击响应事件
        static void handleFuncClick(Context context, AbsContactItem item) {
            // Clicks on any item other than the two shared instances do nothing.
            if (item == friendRequestItem) {
                // 进入系统消息界面
                SystemMessageActivity.start(context);
            }else if(item == secretaryItem){
                if(!secretaryHidden) {
                    UserInfo2 secretary = AccountManager.getInstance().getSecretary();
                    // Without secretary data, a "busy, try later" toast is shown instead of
                    // opening a chat.
                    if (secretary != null) {
                        NimUIKit.startP2PSession(context, secretary.accid);
                    } else {
                        Toast.makeText(context, "小秘书有点忙，请稍后再来吧", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }

        // 定制 view 展示内容和样式
        public static final class FuncViewHolder extends AbsContactViewHolder<FuncItem> {
            private SimpleDraweeView headImage;
            private TextView titleText;
            private View newMsgLabel;

            @Override
            public View inflate(LayoutInflater inflater) {
                View view = inflater.inflate(R.layout.func_contacts_item, null);
                headImage = (SimpleDraweeView) view.findViewById(R.id.img_head);
                titleText = (TextView) view.findViewById(R.id.tv_func_name);
                newMsgLabel = view.findViewById(R.id.tab_new_msg_label);
                return view;
            }

            @Override
            public void refresh(ContactDataAdapter contactAdapter, int position, FuncItem item) {
                // If the host activity is gone, the holder is left as it was and not rebound.
                if(null == activityRef || null == activityRef.get()){
                    return;
                }
                if (item == friendRequestItem) {
                    titleText.setText("好友请求");
                    ImageLoader.setImageFromResource(context,headImage,R.drawable.icon_verify_remind);
                    headImage.setScaleType(ImageView.ScaleType.FIT_XY);
                    refreshNewMsgLabel(UnreadTotal.getInstance().getCount());
                    // Each friend-request bind adds a listener. Only unread updates with id 1
                    // change the label.
                    UnreadCountManager.getInstance().addListener(new UnreadCountManager.UnreadListener() {
                        @Override
                        public void onUnreadChanged(UnreadMessage unread) {
                            if(null == activityRef || null == activityRef.get()){
                                return;
                            }
                            if (unread.getId() == 1) {
                                refreshNewMsgLabel(unread.getUnread());
                            }
                        }
                    });
                }
                if (item == secretaryItem) {
                    if(!secretaryHidden) {
                        titleText.setText("小秘书");
                        // The resource icon is used when there is no secretary data or no
                        // thumbnail URL.
                        int iconIndex = AccountManager.getInstance().getSecretaryIconRes();
                        UserInfo2 secret = AccountManager.getInstance().getSecretary();
                        if(null != secret) {
                            String url = secret.getThumbnail();
                            if ( !TextUtils.isEmpty(url)) {
                                // The thumbnail is loaded at 30dp square, converted to pixels for
                                // the screen.
                                int dp30 = ScreenUtil.dip2px(30);
                                ImageLoader.loadResizedImage(headImage, url, dp30, dp30);
                            } else {
                                ImageLoader.setImageFromResource(context, headImage, iconIndex);
                            }
                        }else{
                            ImageLoader.setImageFromResource(context, headImage, iconIndex);
                        }
                        // The secretary row never shows the new-message label, even on a recycled
                        // holder.
                        newMsgLabel.setVisibility(View.GONE);
                    }
                }

            }

            private void refreshNewMsgLabel(int count) {
                // The title check keeps an older listener from showing the label on a holder now
                // bound to the secretary item.
                if (count > 0 && titleText.getText().toString().equals("好友请求")) {
                    newMsgLabel.setVisibility(View.VISIBLE);
                } else {
                    newMsgLabel.setVisibility(View.GONE);
                }

            }
        }
    }
}

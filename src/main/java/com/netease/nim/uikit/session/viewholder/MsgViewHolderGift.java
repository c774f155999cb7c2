/*
 * Renders a gift chat message. It reads the gift's name and icon from the message's remote
 * extension map, shows the icon, and shows a sentence whose wording depends on the message
 * direction. A click on the whole item is forwarded to the adapter's event listener as a Gift
 * built from the same map. inflateContentView must run before bindContentView, because binding
 * uses the three views it looks up.
 */
package com.netease.nim.uikit.session.viewholder;

import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dravizo.qiaotalk.R;
import com.dravizo.qiaotalk.mvp.bean.Gift;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;

import java.util.Map;

public class MsgViewHolderGift extends MsgViewHolderBase {
    private TextView textView;
    private SimpleDraweeView simpleDraweeView;
    private LinearLayout root;

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_gift;
    }

    @Override
    protected void inflateContentView() {
        textView = (TextView) view.findViewById(R.id.nim_message_gift_text);
        simpleDraweeView = (SimpleDraweeView) view.findViewById(R.id.nim_message_gift_icon);
        root = (LinearLayout) view.findViewById(R.id.nim_message_gift_root);
    }

    @Override
    protected void bindContentView() {
        // With no extension map the method binds nothing and sets no click listener.
        final Map map = message.getRemoteExtension();
        if (map != null) {
            message.getFromNick();
            // A missing key falls back to an empty string, and the cast assumes that any stored
            // value is a String.
            String name = map.containsKey("name") ? (String) map.get("name") : "";
            String icon = map.containsKey("icon") ? (String) map.get("icon") : "";
            simpleDraweeView.setImageURI(icon);

            if (message.getDirect() == MsgDirectionEnum.In) {
                // The resource is a format string whose placeholder is filled with the gift name
                // and then parsed as HTML, so markup in it is rendered. Incoming messages use the
                // receive wording and outgoing ones the send wording.
                String forReceiver = String.format(textView.getContext().getResources().getString(R.string.gift_message_string_receive), name);
                textView.setText(Html.fromHtml(forReceiver));

            } else {
                String forReceiver = String.format(textView.getContext().getResources().getString(R.string.gift_message_string_send), name);
                textView.setText(Html.fromHtml(forReceiver));
            }

            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The Gift is built from the captured map when the item is clicked, not when
                    // it is bound.
                    Gift gift = new Gift(map);
                    getAdapter().getEventListener().onGiftItemClick(gift);
                }
            });

        }
    }

    @Override
    protected boolean isMiddleItem() {
        return false;
    }

}

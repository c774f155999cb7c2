// Stands in for the NIM UI kit's row for message kinds it cannot show.
package com.netease.nim.uikit.session.viewholder;

import android.widget.TextView;

import com.dravizo.qiaotalk.R;

public class MsgViewHolderUnknown extends MsgViewHolderBase {
    @Override
    protected int getContentResId() {
        return R.layout.nim_kit_message_item_text;
    }

    @Override
    protected void inflateContentView() {
    }

    @Override
    protected void bindContentView() {
        ((TextView) findViewById(R.id.nim_kit_msg_text)).setText(R.string.nim_kit_unknown_msg);
    }
}

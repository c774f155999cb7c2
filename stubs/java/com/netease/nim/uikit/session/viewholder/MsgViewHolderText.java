// Stands in for the NIM UI kit's text message row.
package com.netease.nim.uikit.session.viewholder;

import android.text.style.ImageSpan;
import android.widget.TextView;

import com.dravizo.qiaotalk.R;
import com.netease.nim.uikit.session.emoji.MoonUtil;

public class MsgViewHolderText extends MsgViewHolderBase {
    private TextView body;

    @Override
    protected int getContentResId() {
        return R.layout.nim_kit_message_item_text;
    }

    @Override
    protected void inflateContentView() {
        body = findViewById(R.id.nim_kit_msg_text);
    }

    @Override
    protected void bindContentView() {
        MoonUtil.identifyFaceExpression(context, body, message.getContent(), ImageSpan.ALIGN_BOTTOM);
        body.setOnLongClickListener(longClickListener);
    }
}

// Stands in for the NIM UI kit's message row: avatar on the sender's side, a bubble holding the subclass's content.
package com.netease.nim.uikit.session.viewholder;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravizo.qiaotalk.R;
import com.netease.nim.uikit.common.adapter.TViewHolder;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.session.module.list.MsgAdapter;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public abstract class MsgViewHolderBase extends TViewHolder {
    protected IMMessage message;
    /**
     * This stub never sets this listener; the kit fills it with the row's long-press menu handler.
     */
    protected View.OnLongClickListener longClickListener;

    private HeadImageView avatarLeft;
    private HeadImageView avatarRight;
    private FrameLayout contentContainer;
    private TextView failedView;

    public MsgViewHolderBase() {
    }

    protected abstract int getContentResId();

    protected abstract void inflateContentView();

    protected abstract void bindContentView();

    protected boolean isMiddleItem() {
        return false;
    }

    protected int leftBackground() {
        return R.drawable.nim_kit_bubble_left;
    }

    protected int rightBackground() {
        return R.drawable.nim_kit_bubble_right;
    }

    protected boolean isReceivedMessage() {
        return message.getDirect() == MsgDirectionEnum.In;
    }

    protected final MsgAdapter getAdapter() {
        return (MsgAdapter) adapter;
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewById(int id) {
        return (T) view.findViewById(id);
    }

    @Override
    protected int getResId() {
        return R.layout.nim_kit_message_item;
    }

    @Override
    protected void inflate() {
        avatarLeft = findViewById(R.id.nim_kit_msg_avatar_left);
        avatarRight = findViewById(R.id.nim_kit_msg_avatar_right);
        contentContainer = findViewById(R.id.nim_kit_msg_content);
        failedView = findViewById(R.id.nim_kit_msg_failed);
        LayoutInflater.from(context).inflate(getContentResId(), contentContainer, true);
        inflateContentView();
    }

    @Override
    protected void refresh(Object item) {
        message = (IMMessage) item;
        boolean received = isReceivedMessage();
        boolean middle = isMiddleItem();
        HeadImageView shown = received ? avatarLeft : avatarRight;
        avatarLeft.setVisibility(!middle && received ? View.VISIBLE : View.GONE);
        avatarRight.setVisibility(!middle && !received ? View.VISIBLE : View.GONE);
        if (!middle) {
            shown.loadBuddyAvatar(message.getFromAccount());
        }
        ((LinearLayout.LayoutParams) contentContainer.getLayoutParams()).gravity =
                middle ? Gravity.CENTER_HORIZONTAL : (received ? Gravity.START : Gravity.END);
        int background = middle ? 0 : (received ? leftBackground() : rightBackground());
        if (background != 0) {
            contentContainer.setBackgroundResource(background);
        } else {
            contentContainer.setBackground(null);
        }
        // This stub shows only the failed mark; the kit also shows a progress spinner while a
        // message is sending.
        failedView.setVisibility(message.getStatus() == MsgStatusEnum.fail ? View.VISIBLE : View.GONE);
        failedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getAdapter().getEventListener() != null) {
                    getAdapter().getEventListener().onFailedBtnClick(message);
                }
            }
        });
        bindContentView();
    }
}

// Stands in for the NIM UI kit's message list adapter, with this app's gift and truth-words callbacks.
package com.netease.nim.uikit.session.module.list;

import android.content.Context;

import com.dravizo.qiaotalk.mvp.bean.Gift;
import com.netease.nim.uikit.common.adapter.TAdapter;
import com.netease.nim.uikit.common.adapter.TViewHolder;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderFactory;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

public class MsgAdapter extends TAdapter<IMMessage> {

    public interface ViewHolderEventListener {
        void onFailedBtnClick(IMMessage message);

        void onGiftItemClick(Gift gift);

        void onTruthWordsAnswerClick(String answer);
    }

    private ViewHolderEventListener eventListener;

    public MsgAdapter(Context context, final List<IMMessage> items) {
        super(context, items, new TAdapterDelegate() {
            @Override
            public int getViewTypeCount() {
                return MsgViewHolderFactory.getViewTypeCount();
            }

            @Override
            public Class<? extends TViewHolder> viewHolderAtPosition(int position) {
                return MsgViewHolderFactory.getViewHolderByType(items.get(position));
            }
        });
    }

    public ViewHolderEventListener getEventListener() {
        return eventListener;
    }

    public void setEventListener(ViewHolderEventListener eventListener) {
        this.eventListener = eventListener;
    }
}

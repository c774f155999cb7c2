/*
 * Renders a truth-game chat message: the question text with emoji turned into images, and below it
 * a column of tappable answer rows, one for each entry in the attachment's flag list. Each bind
 * first sets the bubble background for the message direction. It then rebuilds the answer column
 * from scratch and wires each row to report its answer text to the adapter's event listener. The
 * inflater is created on the first bind and reused after that.
 */
package com.netease.nim.uikit.session.viewholder;

import android.graphics.Color;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravizo.qiaotalk.R;
import com.dravizo.qiaotalk.widget.CustumShapeBgTextView;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.session.emoji.MoonUtil;
import com.netease.nim.uikit.session.extension.TruthChatAttachment;

import java.util.List;

public class MsgViewHolderTruthWords extends MsgViewHolderBase {
    private TextView bodyTextView;
    private LinearLayout answerContainer;
    private FrameLayout flAnswer;
    private LayoutInflater layoutInflater;

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_truthwords;
    }

    @Override
    protected void inflateContentView() {
        answerContainer = (LinearLayout) findViewById(R.id.ll_answercontainer);
        bodyTextView = findViewById(R.id.nim_message_item_text_body);
        flAnswer = findViewById(R.id.fl_answer);
    }

    @Override
    protected void bindContentView() {
        // The background is chosen again on every bind because the direction can differ between
        // the messages bound to this holder.
        layoutDirection();
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(context);
        }

        bodyTextView.setTextColor(isReceivedMessage() ? Color.WHITE : Color.WHITE);
        bodyTextView.setMovementMethod(LinkMovementMethod.getInstance());
        bodyTextView.setOnLongClickListener(longClickListener);

        TruthChatAttachment attachment = (TruthChatAttachment) message.getAttachment();
        if (attachment != null) {
            String text = attachment.getValue();

            MoonUtil.identifyFaceExpression(NimUIKit.getContext(), bodyTextView, text, ImageSpan.ALIGN_BOTTOM);
            final List<String> answer = attachment.getFlag();
            // Template for every answer row: full width and 40 dp high. Only its size is reused,
            // because each row gets its own params below.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dip2px(40));
            // Horizontal margins stay at 10 dp. Top and bottom start at 5 dp and are changed for
            // each row in the loop.
            int left = ScreenUtil.dip2px(10);
            int top = ScreenUtil.dip2px(5);
            int right = ScreenUtil.dip2px(10);
            int bottom = ScreenUtil.dip2px(5);
            if (answer != null && answer.size() > 0) {
                flAnswer.setVisibility(View.VISIBLE);
                // Old rows are removed first, so a rebind never stacks the new answers under rows
                // from an earlier message.
                answerContainer.removeAllViews();
                Log.d("testcontainer_", "testcontainer_remove_" + position);
                for (int i = 0; i < answer.size(); i++) {
                    // The index is copied into a final local so that each click handler reports
                    // its own answer.
                    final int index = i;
                    CustumShapeBgTextView textView = (CustumShapeBgTextView) layoutInflater.inflate(R.layout.item_truthanswer, null);
                    textView.setText(answer.get(i));
                    // Margins carry over between iterations. A single answer gets 10 dp top and
                    // bottom. Otherwise the first row gets a 10 dp top, middle rows get a 5 dp
                    // top, and the last row keeps the previous row's top and gets a 10 dp bottom.
                    // With three answers that gives 10/5, 5/5 and 5/10 dp; with two it gives 10/5
                    // and 10/10 dp.
                    if (answer.size() == 1) {
                        top = ScreenUtil.dip2px(10);
                        bottom = top;
                    } else {
                        if (i != (answer.size() - 1)) {
                            if (i == 0) {
                                top = ScreenUtil.dip2px(10);
                            } else {
                                top = ScreenUtil.dip2px(5);
                            }
                        } else {
                            bottom = ScreenUtil.dip2px(10);
                        }
                    }

                    // each answer view needs its own params so the margins differ per item
                    LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(params.width, params.height);
                    itemParams.setMargins(left, top, right, bottom);
                    textView.setLayoutParams(itemParams);
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The listener is checked at click time, so a tap while no listener is
                            // set does nothing.
                            if (getAdapter().getEventListener() != null) {
                                getAdapter().getEventListener().onTruthWordsAnswerClick(answer.get(index));
                            }
                        }
                    });

                    answerContainer.addView(textView);
                    answerContainer.requestDisallowInterceptTouchEvent(true);
                    Log.d("testcontainer_", "testcontainer_add_" + position);
                }
            } else {
                // A null or empty answer list hides the whole answer area, so no earlier rows stay
                // visible.
                flAnswer.setVisibility(View.GONE);
            }
        }

    }

    private void layoutDirection() {
        TextView bodyTextView = findViewById(R.id.nim_message_item_text_body);
        if (isReceivedMessage()) {
            bodyTextView.setBackgroundResource(R.drawable.truth_message_item_left_selector);
        } else {
            bodyTextView.setBackgroundResource(R.drawable.truth_message_item_right_selector);
        }
    }

    /**
     * Both bubble backgrounds return 0, and the visible bubble comes from the selectors that
     * layoutDirection sets on the body text.
     */
    @Override
    protected int leftBackground() {
        return 0;
    }

    @Override
    protected int rightBackground() {
        return 0;
    }

}

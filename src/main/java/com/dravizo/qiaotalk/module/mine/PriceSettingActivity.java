/*
 * Shows a price picker. The MoveImageView is handed progressHandler and posts messages whose arg1
 * is a 0 to 100 position. The handler turns that position into a step from 1 to 20, puts it on the
 * progress bar, and shows step times 0.1 as the price.
 */
package com.dravizo.qiaotalk.module.mine;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dravizo.qiaotalk.R;
import com.dravizo.qiaotalk.base.ABaseActivity;
import com.dravizo.qiaotalk.widget.MoveImageView;

import app.util.FormatUtils;

public class PriceSettingActivity extends ABaseActivity {
    @BindView(R.id.root)
    LinearLayout rootView;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_amount)
    TextView tvAmount;
    @BindView(R.id.start_tv)
    TextView startTv;
    @BindView(R.id.end_tv)
    TextView endTv;
    @BindView(R.id.middle_tv)
    TextView middleTv;
    @BindView(R.id.pb_progressbar)
    ProgressBar pbProgressbar;
    @BindView(R.id.tv_)
    TextView tv;
    private int selectedIndex;
    @BindView(R.id.mymove_layout)
    MoveImageView mymoveLayout;


    private int progress = 1;
    /**
     * Created while the activity is constructed, so it runs on the main thread's Looper and may
     * touch views directly.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                // Map the 0-100 position onto 20 price steps of 0.1
                progress = Math.round(msg.arg1 / 100f * 20);
                Log.i("lastPosition", progress + "");
                // Worked example: arg1 37 gives 7.4, which rounds to 7, price 0.7. arg1 0 gives 0,
                // raised to 1, price 0.1. arg1 100 gives 20, price 2.0.
                if (progress < 1) {
                    progress = 1;
                }
                if (progress > 20) {
                    progress = 20;
                }
                pbProgressbar.setProgress(progress);
                tvPrice.setText("" + FormatUtils.formatTwoDecimals(progress * 0.1));
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_price_setting);
        unbinder = ButterKnife.bind(this);
        bindMoveListener();

        initViews();

    }

    private void initViews() {
    }

    private void bindMoveListener() {
        // The only link in this class between the draggable view and the price display.
        mymoveLayout.setMoveHandler(progressHandler);
    }

}

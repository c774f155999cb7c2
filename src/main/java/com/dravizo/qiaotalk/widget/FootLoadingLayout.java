/*
 * RecyclerView footer that shows either a loading spinner or an end-of-list message. initView
 * inflates foot_loading_layout, binds its progress bar and label, adds it as the only child,
 * centres it horizontally and gives itself full-width RecyclerView layout params.
 * setHasLoadComplete switches between the two displays.
 */
package com.dravizo.qiaotalk.widget;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dravizo.qiaotalk.R;

/**
 * 主要用于RecycldView 中分页加载的时候显示 正在加载的布局
 */

public class FootLoadingLayout extends LinearLayout {

    private View footView;

    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    @BindView(R.id.tv)
    TextView tv;

    public FootLoadingLayout(Context context) {
        super(context);
        initView(context);
    }

    public FootLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FootLoadingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public FootLoadingLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    public void initView(Context context){
        // Inflated without a parent and then added, so the layout root's own layout params are not
        // applied.
        footView = View.inflate(context , R.layout.foot_loading_layout , null);
        ButterKnife.bind(this , footView);
        this.addView(footView);

        //水平居中显示
        setGravity(Gravity.CENTER_HORIZONTAL);
        // RecyclerView.LayoutParams let an adapter return this view directly as a full-width item.
        setLayoutParams(new RecyclerView.LayoutParams( RecyclerView.LayoutParams.MATCH_PARENT , RecyclerView.LayoutParams.WRAP_CONTENT));

    }

    public void setHasLoadComplete(boolean isCompleted){


        // false shows the spinner with the loading label; true sets the spinner to GONE so it
        // takes no space, and shows the end-of-list label.
        if(!isCompleted){
            progressBar.setVisibility(VISIBLE);
            tv.setText("正在加载");
        }else{
            //已经没有数据 进度条不在加载 而且显示已经到最底部的样式
            progressBar.setVisibility(GONE);
            tv.setText("已经扯到底了!");

        }


    }
}

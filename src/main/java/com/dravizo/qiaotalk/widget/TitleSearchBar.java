/*
 * Builds in code a horizontal bar holding a "返回" text button and a SearchView. The owner wires
 * both through the two setters, receiving back clicks and query text events.
 */
package com.dravizo.qiaotalk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

/**
 * 搜索页的标题栏：左边返回，右边搜索框
 */
public class TitleSearchBar extends LinearLayout {

    private final TextView backButton;
    private final SearchView searchView;

    public TitleSearchBar(Context context) {
        this(context, null);
    }

    public TitleSearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 10dp in pixels, used as padding on all sides of the back text to enlarge its touch area.
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        backButton = new TextView(context);
        backButton.setText("返回");
        backButton.setPadding(padding, padding, padding, padding);
        addView(backButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        searchView = new SearchView(context);
        // Not iconified, so the search field appears expanded from the start instead of as a
        // search icon.
        searchView.setIconified(false);
        searchView.setQueryHint("搜索");
        // Width 0 with weight 1 lets the search view take all the space the back button leaves.
        addView(searchView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setBackButtonOnClickListener(View.OnClickListener listener) {
        backButton.setOnClickListener(listener);
    }

    public void setSearchTextListener(SearchView.OnQueryTextListener listener) {
        searchView.setOnQueryTextListener(listener);
    }
}

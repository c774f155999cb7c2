/*
 * Builds a vertical list of settings rows inside a given LinearLayout from parallel arrays of
 * titles and icon resources, one row per icon. The constructor precomputes row, spacer and
 * one-pixel line layout params, then calls populate, which clears the container and rebuilds it.
 * Populate can run again after the setters change the arrays or container. Row 0 shows an extra
 * right-hand label based on the user's role. Every row forwards clicks to one shared listener,
 * which can tell rows apart by the integer index stored as each row's tag.
 */
package app.menu;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.dravizo.qiaotalk.R;
import com.dravizo.qiaotalk.mvp.bean.UserInfo;

public class SettingItemsBuilder {

    /**
     * Row titles, read as titles[i] for each icon index, so this array must be at least as long as
     * icons.
     */
    private String[] titles;
    /**
     * Icon resource ids; their count decides how many rows populate builds.
     */
    private int[] icons;
    private int[] badges;
    private LinearLayout container;
    private OnClickListener clickListener;
    private LayoutInflater inflater;
    /**
     * User whose role and unit price decide the label on row 0; may be null, which leaves that
     * label untouched.
     */
    private UserInfo user;
    private final LayoutParams itemParams;
    private final LayoutParams spacerParams;
    private final LayoutParams lineParams;

    public SettingItemsBuilder(Activity activity, LinearLayout container, String[] titles, int[] icons, int[] badges,
                               UserInfo user, OnClickListener clickListener) {
        inflater = LayoutInflater.from(activity);
        this.container = container;
        this.titles = titles;
        this.icons = icons;
        this.badges = badges;
        this.user = user;
        this.clickListener = clickListener;
        // dpToPx rounds to the nearest pixel, so rows are 44dp tall and spacers 20dp, converted at
        // the activity's density.
        float height = dpToPx(activity, 44);
        itemParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (height));
        height = dpToPx(activity, 20);
        spacerParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (height));
        lineParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        // Runs last because it needs the inflater, arrays and layout params assigned above.
        populate(activity);
    }

    private View inflateDivider() {
        return inflater.inflate(R.layout.item_double_divider, null);
    }

    public String[] getTitles() {
        return titles;
    }

    public void setTitles(String[] titles) {
        this.titles = titles;
    }

    public int[] getIcons() {
        return icons;
    }

    public void setIcons(int[] icons) {
        this.icons = icons;
    }

    public int[] getBadges() {
        return badges;
    }

    public void setBadges(int[] badges) {
        this.badges = badges;
    }

    public OnClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public LinearLayout getContainer() {
        return container;
    }

    public void setContainer(LinearLayout container) {
        this.container = container;
    }

    /**
     * Order of children for 4 icons: line, row0, spacer, row1, spacer, row2, line, row3, line.
     * Rows 1 and 2 get a 20dp spacer before them, every other row gets a 1-pixel line, and one
     * more line closes the list. With one icon the result is line, row0, line. With no icons the
     * container is only cleared.
     */
    public void populate(Activity activity) {
        View spacer;
        int amount = icons.length;
        // Clearing first keeps repeated populate calls from stacking duplicate rows.
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }
        for (int i = 0; i < amount; i++) {
            final View item = LayoutInflater.from(container.getContext()).inflate(R.layout.setting_item, null);
            // The tag is the row index, which the shared click listener can read to tell rows
            // apart.
            item.setTag(i);
            ImageView icon = (ImageView) item.findViewById(android.support.design.R.id.icon);//左图标
            icon.setImageResource(icons[i]);
            TextView title = (TextView) item.findViewById(R.id.content_tx);//title
            title.setText(titles[i]);
            final TextView badge = (TextView) item.findViewById(R.id.right_tx);//右边title
            // Role 0 makes the badge visible with a prompt to get verified.
            if (i == 0 && this.user != null && this.user.role == 0) {
                badge.setVisibility(View.VISIBLE);
                badge.setText("去认证");
            }
            // Role 1 only sets the text (unit_price divided by 100, then the per-minute unit).
            // Visibility stays as the layout declares it.
            if (i == 0 && this.user != null && this.user.role == 1) {
                badge.setText(this.user.unit_price / 100 + "聊币/" + "分钟");
            }
            if (i == 2 || i == 1) {
                spacer = inflateDivider();
                container.addView(spacer, spacerParams);
            } else {
                addDivider();
            }
            container.addView(item, itemParams);
            if (i == amount - 1) {
                addDivider();
            }

            item.setOnClickListener(clickListener);
        }
    }

    /**
     * Inflates the same double-divider layout as the spacer but hides its center and bottom parts,
     * and sizes it to a 1-pixel line.
     */
    private void addDivider() {
        View divider = inflateDivider();
        divider.findViewById(R.id.tv_center).setVisibility(View.GONE);
        divider.findViewById(R.id.tv_bottom).setVisibility(View.GONE);
        container.addView(divider, lineParams);
    }

    private int dipToPx(int dips) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dips, container.getResources()
                .getDisplayMetrics()));
    }

    /**
     * Adds 0.5 before truncating so the result rounds to nearest. For example, 44dp at density
     * 2.625 is 115.5, plus 0.5 gives 116 pixels.
     */
    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

}

/*
 * Builds the editable profile rows for the current account into a LinearLayout and later fills
 * their right-hand values from a UserInfo. The constructor calls buildItems, which reads the user
 * from AccountManager and builds nothing when there is none. Otherwise it inflates one row per
 * title and keeps references to the avatar view and to the right-hand text views of rows 3, 4, 5,
 * 7 and 8. bindUser writes into those references, so it needs buildItems to have built at least
 * nine rows first.
 */
package app.menu;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dravizo.qiaotalk.R;
import com.dravizo.qiaotalk.AccountManager;
import com.dravizo.qiaotalk.mvp.bean.UserInfo;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import app.util.FormatUtils;
import app.util.ImageLoader;

public class UserInfoLayout {

    private String[] titles;
    private TextView introduce_txt;
    /**
     * Right-hand value views captured by buildItems: nickname row 3, row 5 and sex row 7, birthday
     * row 8. They stay null until a build reaches those rows.
     */
    public TextView nickname_txt;
    public TextView saoyisao_txt;
    public TextView sex_txt;
    public TextView birth_txt;
    public SimpleDraweeView header_img;
    private LinearLayout container;
    private OnClickListener clickListener;

    /**
     * Top margin in pixels per row, indexed like titles, so it must be at least as long; zero or
     * negative values leave the default margin.
     */
    private int[] margins;

    public SimpleDraweeView getHeader_img() {
        return header_img;
    }

    public void setHeader_img(SimpleDraweeView header_img) {
        this.header_img = header_img;
    }

    public UserInfoLayout(LinearLayout container, String[] titles, int[] margins, OnClickListener clickListener) {
        this.container = container;
        this.titles = titles;
        this.margins = margins;
        this.clickListener = clickListener;
        buildItems();
    }

    public String[] getTitles() {
        return titles;
    }

    public void setTitles(String[] titles) {
        this.titles = titles;
    }

    public int[] getMargins() {
        return margins;
    }

    public void setMargins(int[] margins) {
        this.margins = margins;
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
     * Each call clears the container and recreates every row, replacing the captured view
     * references. Rows are tagged with their title string, so click handlers tell rows apart by
     * title, not by position.
     */
    public void buildItems() {
        UserInfo user = AccountManager.getInstance().getUser();
        if (user == null) return;
        int amount = this.titles.length;
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }
        int height = 0;
        float height1 = 0;
        // Row 0 is 80dp tall to fit the avatar; every other row uses this 53dp height.
        height1 = dipToPx(53);//普通条目高度
        for (int i = 0; i < amount; i++) {
            final View item = LayoutInflater.from(container.getContext()).inflate(R.layout.setting_user_modify_item, null);
            item.setTag(this.titles[i]);
            TextView title_all = (TextView) item.findViewById(R.id.content_tx);//左title
            SimpleDraweeView header_img = (SimpleDraweeView) item.findViewById(R.id.header_img);//header
            TextView right_title = (TextView) item.findViewById(R.id.right_title);//右title
            ImageView right_icon = (ImageView) item.findViewById(R.id.icon_right);//右图标
            title_all.setText(this.titles[i]);
            if (i == 0) {
                height = dipToPx(80);
            } else {
                height = (int) (height1);
            }
            LayoutParams itemParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (height));
            if (margins[i] > 0) {
                itemParams.topMargin = margins[i];
            }
            if (i == 0) {
                header_img.setVisibility(View.VISIBLE);
                // Only row 0 shows the avatar, and its view is kept for bindUser to load the
                // thumbnail into.
                setHeader_img(header_img);
            }
            if (i == 3 || i == 4 || i == 5 || i == 7 || i == 8) {
                right_title.setVisibility(View.VISIBLE);
                if (i == 3) {
                    nickname_txt = right_title;
                } else if (i == 4) {
                    introduce_txt = right_title;
                } else if (i == 5) {
                    saoyisao_txt = right_title;
                } else if (i == 7) {
                    sex_txt = right_title;
                } else {
                    birth_txt = right_title;
                }
            }
            // Rows 1, 2, 3, 4 and 6 show the right arrow. INVISIBLE on the rest still reserves its
            // space, so text lines up across rows.
            if (i == 1 || i == 2 || i == 4 || i == 3 || i == 6) {
                right_icon.setVisibility(View.VISIBLE);
            } else {
                right_icon.setVisibility(View.INVISIBLE);
            }
            // items 2 and 6 are only shown for role 1
            if (i == 2 && user.role != 1) {
                item.setVisibility(View.GONE);
            }
            if (i == 6 && user.role != 1) {
                item.setVisibility(View.GONE);
            }
            // Hidden rows are still added and still get the listener, so child index i always
            // matches title index i.
            container.addView(item, itemParams);

            item.setOnClickListener(clickListener);
        }
    }

    private int dipToPx(int dips) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dips, container.getResources()
                .getDisplayMetrics()));
    }

    /**
     * A null user is ignored. The avatar loads at 55dp square only when a thumbnail exists. An
     * empty intro, or the literal text "null", leaves the previous text in place. A birthday of 0
     * means unset and shows a prompt instead of a date.
     */
    public void bindUser(UserInfo user) {
        if (user != null) {
            if (!TextUtils.isEmpty(user.thumbnail)) {
                int width = ScreenUtil.dip2px(55);
                ImageLoader.loadResizedImage(this.header_img, user.thumbnail, width, width);
            }
            this.nickname_txt.setText(user.nickname);
            String introduce = user.introduce;
            if (!"null".equals(introduce) && !TextUtils.isEmpty(introduce))
                introduce_txt.setText(introduce);
            saoyisao_txt.setText(user.uid);
            sex_txt.setText(sexLabel(user.sex));
            if (user.birthday == 0) {
                birth_txt.setText("您还未选择生日");
            } else {
                String birthday = FormatUtils.formatSqlDate(user.birthday);
                birth_txt.setText(birthday);
            }
        }
    }

    /**
     * 0 gives "not selected", 1 gives male, and any other value gives female.
     */
    public String sexLabel(int sex) {
        return sex == 0 ? "未选择" : (sex == 1 ? "男" : "女");
    }

}

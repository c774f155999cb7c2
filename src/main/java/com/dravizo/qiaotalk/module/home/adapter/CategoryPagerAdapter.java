/*
 * Supplies the pages of a home-screen ViewPager of categories. Each page inflates an
 * image-and-title layout and fills it from the category at position modulo the list size. A tap
 * asks AnchorTagLoader for anchor tags, then opens AllAnchorGridActivity with the tags, the
 * category list and the chosen index. The pager always reports 100 pages, so the categories repeat
 * across them.
 */
package com.dravizo.qiaotalk.module.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dravizo.qiaotalk.R;
import com.dravizo.qiaotalk.module.home.AllAnchorGridActivity;
import com.dravizo.qiaotalk.mvp.bean.Category;

import app.util.AnchorTagLoader;
import app.util.DefaultImages;
import app.util.ImageLoader;

import java.util.ArrayList;

/**
 * 主页分类Adapter
 */
public class CategoryPagerAdapter extends PagerAdapter {

    private Context context;
    private ArrayList<Category> categories;

    public CategoryPagerAdapter(Context context, ArrayList<Category> categories) {

        this.context = context;
        this.categories = categories;
    }

    @Override
    public int getCount() {
        // The page count is fixed and does not depend on the number of categories. With 3
        // categories, page 7 shows index 7 % 3 = 1.
        return 100;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated layout itself, so comparing by identity matches a
        // page to its view.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        LinearLayout viewPagePicLayout = (LinearLayout) View.inflate(context, R.layout.tv_image_layout, null);
        SimpleDraweeView typeIV = (SimpleDraweeView) viewPagePicLayout.findViewById(R.id.type_image);
        TextView titleTV = (TextView) viewPagePicLayout.findViewById(R.id.type_title);
        typeIV.setAspectRatio(0.7F);
        int type = DefaultImages.getDefaultColor();
        // A placeholder color is applied before any image is set, so a page still shows that color
        // when there are no categories.
        ImageLoader.setHierarchyColor(context, typeIV, type);
        // This guard prevents a modulo by zero. An empty list leaves the page with only the
        // placeholder color and no title.
        if(categories.size()!= 0) {
            typeIV.setImageURI(categories.get(position % categories.size()).imageUrl);
            titleTV.setText(categories.get(position % categories.size()).name + ">>");
        }
        // The pager expects instantiateItem to attach the page to the container itself.
        container.addView(viewPagePicLayout);
        viewPagePicLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnchorTagLoader.getInstance().requestTags(context, new AnchorTagLoader.TagsCallback() {
                    @Override
                    public void onTagsLoaded(ArrayList<String> tags) {
                        // 没有分类时无法计算位置
                        if (categories.size() == 0) {
                            return;
                        }
                        Intent intent = new Intent(context, AllAnchorGridActivity.class);

                        if (tags != null){
                            intent.putStringArrayListExtra("ANCHOR_ALL_TAG",tags);
                        }
                        // The extras carry the whole category list, the tapped category's type and
                        // its index within the list. For example, page 7 of 3 categories sends
                        // index 1.
                        intent.putParcelableArrayListExtra("ANCHOR_ALL_HOME_TAG", categories);
                        intent.putExtra("type",categories.get(position % categories.size()).type);
                        intent.putExtra("ANCHOR_ALL_HOME_POSTION", position%categories.size());
                        context.startActivity(intent);
                    }
                });
            }
        });
        return viewPagePicLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // This removes the same layout that instantiateItem added and returned.
        container.removeView((LinearLayout) object);
    }
}

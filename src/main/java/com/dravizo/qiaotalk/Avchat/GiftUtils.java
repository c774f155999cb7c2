/*
 * Static helpers for the call screen: one shows a centred custom toast naming a gift and whether
 * it was sent or received, and the other sets a blurred copy of a full-screen bitmap as a view's
 * background.
 */
package com.dravizo.qiaotalk.Avchat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dravizo.qiaotalk.R;
import com.dravizo.qiaotalk.mvp.bean.Gift;

import app.core.BitmapBlur;
import app.util.ScreenSize;

public class GiftUtils {

    /**
     * 礼物
     * @param isSent true 为代表发出的礼物
     */
    public static void showGiftToast(boolean isSent,Context context,Gift gift) {

        // Inflated with a null parent because a Toast's custom view has no parent layout.
        Toast style = new Toast(context);
        //不用创建View树来生成View对象，直接通过获取一个XML资源，来返回一个View对象。
        View view = LayoutInflater.from(context).inflate(
                R.layout.gift_notify_popup, null, false);
        SimpleDraweeView icon = (SimpleDraweeView) view.findViewById(R.id.gift_icon);
        TextView title = (TextView) view.findViewById(R.id.gift_toast_title);
        TextView name = (TextView) view.findViewById(R.id.gift_name);
        if (isSent){
            title.setText("你送给对方一个");
        }else {
            title.setText("对方送给你一个");
        }
        // The icon is loaded from the gift's URI by Fresco's SimpleDraweeView, and the name goes
        // into its own text view.
        icon.setImageURI(gift.icon);
        name.setText(gift.name);


        style.setView(view);//为Toast的显示添加一个视图对象
        style.setGravity(Gravity.CENTER, 0, 0);//设置提示信息方式显示的位置
        style.setDuration(Toast.LENGTH_SHORT);//设置连续显示时长
        style.show();//显示Toast
    }

    @SuppressLint("NewApi")
    public static void blurBackground(Context context,Bitmap bitmap,View root) {
        long startTime = System.currentTimeMillis();
        // The work bitmap is one eighth of the screen size in each axis, so 1080x1920 becomes
        // 135x240 and the blur has 64 times fewer pixels to process.
        Bitmap temp = Bitmap.createBitmap((int) (ScreenSize.getWidth(context) / 8.0F),
                (int) (ScreenSize.getHeight(context) / 8.0F), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(temp);
        // Shifting by the root's offset before scaling by 1/8 draws the part of the source bitmap
        // under root at the origin, at the reduced size.
        canvas.translate(-root.getLeft() / 8.0f, -root.getTop() / 8.0f);
        canvas.scale(1 / 8.0f, 1 / 8.0f);
        Paint paint = new Paint();
        // Bitmap filtering smooths the 1/8 downscale, so the small image does not get jagged
        // before it is blurred.
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        //背景模糊效果
        Bitmap drawable = BitmapBlur.stackBlur(temp, (int) (8.0F + 22), true);
        Drawable draw = new BitmapDrawable(context.getResources(),drawable);
        root.setBackground(draw);
        Log.i("blur","blur time:"+(System.currentTimeMillis() - startTime));
    }
}

/*
 * TextView that builds its own GradientDrawable background from styled attributes and switches
 * fill, stroke and text colour between a normal and a selected state. initAttrs reads colours,
 * stroke width, corner radii, dash pattern and shape type from CustumBgTextView by index, then
 * applies the normal state. ACTION_DOWN applies the selected state and every other touch action
 * restores normal; setSelection lets callers choose either. A value of 0 means "not set" for every
 * colour and size.
 */
package com.dravizo.qiaotalk.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.dravizo.qiaotalk.R;

public class CustumShapeBgTextView extends AppCompatTextView {


    /**
     * Because 0 means unset, a colour attribute equal to 0 cannot be told apart from a missing
     * one.
     */
    private int normalBgColor = 0;
    private int normalStrokeColor = 0;
    private int selectedBgColor = 0;
    private int selectedStrokeColor = 0;
    private int strokeWidth=0;
    private GradientDrawable shapeDrawable;
    private int shapeType = 0;
    private int selectedTextColor = 0;
    private int normalTextColor = 0 ;
    float dashWidth = 0;
    float dashGap = 0 ;



    public CustumShapeBgTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initAttrs(context, attrs);

    }

    public void initAttrs(Context context, AttributeSet attr){

        // Attributes are read by position, so the indices 0–13 below must follow the attribute
        // order declared in CustumBgTextView.
        TypedArray a = context.getTheme().obtainStyledAttributes(attr, R.styleable.CustumBgTextView,0,0);

       //--------------初始化Normal 状态下的样式---------------------//
        normalBgColor  =(int) a.getInteger(0 , 0);
        normalStrokeColor = a.getInteger(1, 0);

       //--------------初始化Selected 的各个参数------------------//
        selectedBgColor =  a.getInteger(2,0);
        selectedStrokeColor =  a.getInteger(3 ,0);

        selectedTextColor = a.getInteger(4,0);
        // Captured after the super constructor applied the XML textColor, so it is the colour to
        // restore when leaving the selected state.
        normalTextColor =  getCurrentTextColor();


       //-----------------初始化shape参数---------------------------//
        strokeWidth = a.getInteger(5 ,0);
        float bgRadius = a.getDimension(6 , 0);
        float bgRadiusLeftTop = a.getDimension(7 , 0);
        float bgRadiusRightTop = a.getDimension(8 , 0);
        float bgRadiusLeftBottom = a.getDimension(9 , 0f);
        float bgRadiusRightBottom = a.getDimension(10 , 0f);

        dashWidth= a.getDimension(11 , 0f);
        dashGap = a.getDimension(12 , 0f);
        shapeType = a.getInt(13 , 0);

        Log.d("sss","打印shapeTpe"+shapeType);
        shapeDrawable = new GradientDrawable();
        // The value goes straight to GradientDrawable.setShape, so it follows that class's
        // constants (0 rectangle, 1 oval, 2 line, 3 ring).
        shapeDrawable.setShape(shapeType);

        //矩形专属的设置
        if (shapeType==0){
            shapeDrawable.setShape(GradientDrawable.RECTANGLE);
            //设置半径
            if(bgRadius != 0){
                shapeDrawable.setCornerRadius(bgRadius);
            }else{
                float redius[] ={bgRadiusLeftTop,bgRadiusLeftTop,bgRadiusRightTop,bgRadiusRightTop,
                        bgRadiusRightBottom,bgRadiusRightBottom,bgRadiusLeftBottom,bgRadiusLeftBottom};
                shapeDrawable.setCornerRadii(redius);
            }
        }

        applyState(false);

        a.recycle();

    }


    public void setSelection(boolean selected) {
        applyState(selected);
    }

    private void applyState(boolean selected) {

        if (selected) {
            // The selected state only changes values that were set; unset ones keep what the
            // normal state applied.
            if(selectedBgColor!=0){
                shapeDrawable.setColor(selectedBgColor);
            }

            if (strokeWidth != 0 && selectedStrokeColor != 0){

                // A dashed stroke needs both dash width and gap to be non-zero; otherwise the
                // stroke is solid.
                if(dashWidth!=0 && dashGap!= 0){
                    shapeDrawable.setStroke(strokeWidth ,selectedStrokeColor ,dashWidth, dashGap );
                }else{
                    shapeDrawable.setStroke(strokeWidth ,selectedStrokeColor);
                }
            }

            if(selectedTextColor !=0){
                setTextColor(selectedTextColor);
            }

        } else {

           if(normalBgColor != 0 ){
               shapeDrawable.setColor(normalBgColor);
           }else{
               shapeDrawable.setColor(Color.TRANSPARENT);
           }

           //虚线设置
            if (strokeWidth != 0 && normalStrokeColor != 0){
                if( dashWidth !=0 && dashGap != 0 ){
                    shapeDrawable.setStroke(strokeWidth ,normalStrokeColor , dashWidth , dashGap);
                }else{
                    shapeDrawable.setStroke(strokeWidth ,normalStrokeColor);
                }
            }else{
                // Without a normal stroke, any stroke left over from the selected state is
                // removed.
                shapeDrawable.setStroke(0 , 0);
            }

            if(selectedTextColor!=0){
                // The text colour is restored only when a selected colour exists, since nothing
                // else changes it.
                setTextColor(normalTextColor);
            }
        }

        // setBackground exists from API 16; below that the drawable is never applied.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
            setBackground(shapeDrawable);
        }
       postInvalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_MOVE also restores normal, so the pressed look lasts only until the finger first
        // moves.
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            applyState(true);
        }else{
            applyState(false);
        }

        return super.onTouchEvent(event);
    }
}

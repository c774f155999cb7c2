/*
 * Recording visualiser: draws barCount rounded bars with random heights and colours, split into a
 * left and a right half around a filled circle. The circle shows either the time text or a delete
 * icon, plus a progress arc. onDraw makes new heights on every frame and schedules another draw
 * after postDelay ms, so the graph keeps animating. Callers push progress, amplitude, text and
 * mode through setState. onSizeChanged derives the bar width from the view width, and the whole
 * graph is laid out starting at 20% of that width.
 */
package com.dravizo.qiaotalk.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.dravizo.qiaotalk.R;

import java.util.Random;

/**
 * 有俩种状态：中间圆内显示时间或删除图标
 */

public class AudioBarGraph extends View{


    private int viewHeight = 50;//控件的高度

    private int viewWidth;//控件的宽度

    /**
     * The first half of the bars is drawn left of the circle and the rest to its right: with 20,
     * bars 0–9 go left and 10–19 go right.
     */
    private int barCount = 20;//默认为20根

    /**
     * Amplitude from setState; each bar's extra half height is random in [0, min(maxHeight, 110)).
     */
    private float maxHeight;

    private int postDelay = 100;//延时刷新

    private Paint paint ;

    private boolean showDelete;
    /**
     * Radius of the centre circle; the right half of the bars is shifted by its diameter.
     */
    private int circleRadius = 100;
    /**
     * Minimum half height: each bar spans centerY ± (40 + its random extra).
     */
    private int barHalfHeight = 40;
    /**
     * Left offset of the arc rectangle and, doubled, part of the right bars' shift.
     */
    private int circlePadding = 20;
    /**
     * Fraction from 0 to 1; the arc sweeps 360 * progress degrees, so 0.25 draws 90°.
     */
    private float progress;//当前进度
    private Random random;
    private float []currentHeights;

    private int centerY;

    private String timeText="00:00";
    /**
     * Gap between the last left bar and the circle, used for the circle, text and icon centre; the
     * arc uses circlePadding instead, and with both at 20 they coincide.
     */
    private int timeGap = 20;
    private int barColors[];
    private Bitmap deleteBitmap;
    private float barSpacing = 5;


    public AudioBarGraph(Context context){
        this(context,null);
    }

    public AudioBarGraph(Context context, AttributeSet attr){
        this(context,attr,0);
    }

    public AudioBarGraph(Context context, AttributeSet attr , int style){
        super(context,attr,style);

        barCount=20;

        paint = new Paint();

        paint.setColor(Color.RED);

        paint.setAntiAlias(true);

        paint.setStyle(Paint.Style.FILL);

        // Palette colours are read once, at construction.
        initColors(context);
    }

    private void initColors(Context context) {
        barColors = new int[8];
        barColors[0] = context.getResources().getColor(R.color.random1);
        barColors[1] = context.getResources().getColor(R.color.random2);
        barColors[2] = context.getResources().getColor(R.color.random3);
        barColors[3] = context.getResources().getColor(R.color.random4);
        barColors[4] = context.getResources().getColor(R.color.random5);
        barColors[5] = context.getResources().getColor(R.color.random6);
        barColors[6] = context.getResources().getColor(R.color.random7);
        barColors[7] = context.getResources().getColor(R.color.random8);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int hegithMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Non-exact specs (wrap_content or unspecified) fall back to 200 × 300 px.
        setMeasuredDimension(widthMode==MeasureSpec.EXACTLY ? widthSize : 200, hegithMode == MeasureSpec.EXACTLY ? heightSize : 300);

    }

    private void updateBarHeights() {
        // The array is allocated only on the first call, together with random. After that the loop
        // writes into whatever currentHeights refers to, including an array from setCurrentHeight,
        // which must hold at least barCount entries.
        if(random==null){
            random = new Random();
            currentHeights = new float[barCount];
        }

        for(int i = 0;i<barCount;i++){

            float preMidleHeight = this.maxHeight;
            if(preMidleHeight>110){
                // Example: maxHeight 150 is capped to 110, and a random 0.5 gives 55 px of extra
                // half height.
                preMidleHeight =110;
            }
            //取随机高度
            currentHeights[i] = random.nextFloat() * preMidleHeight;

        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

       // Heights are regenerated before every draw, so values from setCurrentHeight are
       // overwritten.
       updateBarHeights();

           if(currentHeights!=null){
         for(int i =0; i<barCount ;i++){

              if(i<barCount/2){
                  // Sets FILL style and a random palette colour for this bar.
                  getPainColor();
                  //绘制圆角矩形
                  RectF rectF= new RectF(viewWidth*0.2f + (barWidth*i)+(barSpacing*i),
                                        -currentHeights[i]-barHalfHeight+centerY,
                                        viewWidth*0.2f + (barWidth*(i+1))+(barSpacing*i),
                                        centerY+barHalfHeight+currentHeights[i]);
                  canvas.drawRoundRect(rectF,barWidth*0.5f,barWidth*0.5f,paint);

                  //绘制大圆
                if(i==(barCount/2-1)){

                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(getResources().getColor(R.color.circle_inner_color));
                    //绘制大圆
                    canvas.drawCircle(viewWidth*0.2f +(barWidth*(i+1))+(barSpacing*i)+circleRadius+timeGap,centerY,circleRadius,paint);

                    //绘制时间 和删除icon
                    if(showDelete){
                        //绘制icon
                        drawDeleteIcon(canvas,i);
                    }else{
                        drawTimeText(canvas,i);

                    }

                    //绘制进度圆弧
                    paint.setStyle(Paint.Style.STROKE);
                    // The arc is a 12 px stroke starting at 0° (three o'clock) and running
                    // clockwise; the next getPainColor call restores FILL.
                    paint.setStrokeWidth(12);
                    paint.setColor(getResources().getColor(R.color.circle_yuanhu_color));

                    float mLeft = viewWidth*0.2f + (barWidth*(i+1))+(barSpacing*i)+circlePadding;
                    float mRight = mLeft + circleRadius*2;
                    float mTop = centerY-circleRadius;
                    float mBottom=centerY+circleRadius;
                    RectF mRectF = new RectF(mLeft,mTop,mRight,mBottom);
                    canvas.drawArc(mRectF,0,360*progress,false,paint);

                  }

              }else{

                  getPainColor();

                  //绘制圆角矩形
                  RectF rectF= new RectF(viewWidth*0.2f + (barWidth*(i))+(barSpacing*i)+circleRadius*2+2*circlePadding,
                          -currentHeights[i]-barHalfHeight+centerY,
                          viewWidth*0.2f + (barWidth*(i+1))+(barSpacing*i)+circleRadius*2+2*circlePadding,
                          centerY+barHalfHeight+currentHeights[i]);

                  canvas.drawRoundRect(rectF,barWidth*0.5f,barWidth*0.5f,paint);

              }
         }
           }

         // Schedules the next frame, which regenerates heights and colours again.
         postInvalidateDelayed(postDelay);

     }

    public void drawTimeText(Canvas canvas,int i) {

        paint.setColor(Color.WHITE);
        paint.setTextSize(65);
        paint.setTextAlign(Paint.Align.LEFT);
        Rect bounds = new Rect();//文字的高度和宽度信息
        paint.getTextBounds(timeText,0,timeText.length(),bounds);

        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        //此处计算才真正实现垂直居中
        int baseline = (getMeasuredHeight() - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;

        // Subtracting half the text width centres the left-aligned text on the circle centre.
        canvas.drawText(timeText,viewWidth*0.2f +(barWidth*(i+1))+(barSpacing*i)+timeGap+circleRadius-bounds.width()/2,baseline,paint);


    }

    public void drawDeleteIcon(Canvas canvas,int i) {

        if(deleteBitmap==null){
            // The icon is decoded once and cached for later frames.
            deleteBitmap= BitmapFactory.decodeResource(getResources(),R.drawable.audio_record_delete64);
        }


        int bitmapWidth = deleteBitmap.getWidth();
        int bitmapHeigth = deleteBitmap.getHeight();

        Rect src = new Rect(0,0,bitmapWidth,bitmapHeigth);
        Rect dst = new Rect();
        // Draws the bitmap at its natural size, centred on the circle centre.
        dst.left =(int)(viewWidth*0.2f +(barWidth*(i+1))+(barSpacing*i)+circleRadius+timeGap-bitmapWidth/2);
        dst.right = (int) (viewWidth*0.2f +(barWidth*(i+1))+(barSpacing*i)+circleRadius+timeGap+bitmapWidth/2);
        dst.top = centerY-bitmapHeigth/2;
        dst.bottom = centerY+bitmapHeigth/2;

        canvas.drawBitmap(deleteBitmap,src,dst,paint);
    }

    /**
     * Set in onSizeChanged; it is 0 until the first size change.
     */
    private int barWidth ;
    //获取矩形的颜色
    public void getPainColor(){

        if(random==null){
            random = new Random();
        }

        // A fresh colour is chosen for each bar on each frame.
        int index = random.nextInt(barColors.length);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(barColors[index]);

    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = getMeasuredWidth();

        Log.i("mViewWidth",viewWidth+"");
        viewHeight = getMeasuredHeight();
        centerY = getMeasuredHeight()/2;
        //注意viewWidth是改变了的宽度
        barWidth=(int)((viewWidth*0.6f-(barSpacing*(barCount-1))-circleRadius*2-circlePadding*2)/barCount);

    }

    //设置当前的柱高
    public void setCurrentHeight(float []nextFloat ){

        // Stores the reference; updateBarHeights writes into this array on the next frame.
        currentHeights = nextFloat;

    }

    public void setState(float relProgress, float relMaxAmplitude, String timeText,boolean showDelete){

        // Takes effect on the next scheduled frame, at most postDelay ms later; showDelete picks
        // the icon over the time text.
        this.progress = relProgress;
        this.maxHeight = relMaxAmplitude;
        this.showDelete = showDelete;
        this.timeText = timeText;
    }




}

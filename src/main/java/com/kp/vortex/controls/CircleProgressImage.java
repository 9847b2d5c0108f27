/*
 * Draws its image clipped to a circle, with a colored ring, a translucent progress fill rising
 * from the bottom, and the progress as a percent label in the center. Colors, ring width, text
 * size and starting progress come from the CircleProgressImageView styleable. onDraw works in an
 * offscreen layer: it draws the image, masks it with a cached oval, strokes the ring, paints the
 * fill only over pixels already drawn, then adds the text. setProgress stores the new value and
 * flags the fill for rebuild before redrawing.
 */
package com.kp.vortex.controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.kp.vortex.R;

public class CircleProgressImage extends ImageView 
{
    private Paint maskPaint = null;
    private Paint overlayPaint = null;
    private Paint textPaint = null;

    /**
     *  与进度条设置相关的参数
     */
    private int progressColor = 0;
    private int strokeWidth = 0; //set the thickness of the circle border
    private int progress = 0; //progress 0~100

    /**
     *  对Bitmap设置效果的参数
     */
    private Bitmap maskBitmap = null;
    private Bitmap overlayBitmap = null;
    private boolean needsOverlay = true;

    public CircleProgressImage(Context context, AttributeSet attrs) 
    {
        super(context, attrs);
        // Indices 0 to 4 follow the styleable's attribute order: ring color, ring width, progress,
        // text color and text size. Ring width defaults to 2dp, progress to 0 and text size to
        // 20sp.
        TypedArray ta=context.obtainStyledAttributes(attrs,R.styleable.CircleProgressImageView);
        progressColor=ta.getColor(0,Color.parseColor("#D41313"));
        strokeWidth=ta.getDimensionPixelSize(1,(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, this.getContext().getResources().getDisplayMetrics()));
        int textColor=ta.getColor(3, -1);
        int textSize_default=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, this.getResources().getDisplayMetrics());
        int textSize=ta.getDimensionPixelSize(4,textSize_default);
        progress=ta.getInt(2, 0);
        
        maskPaint = new Paint();
        // DST_IN keeps the layer's pixels only where the mask is opaque, so drawing the oval mask
        // cuts the image to a circle.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        maskPaint.setFilterBitmap(false);
        
        overlayPaint = new Paint();
        // SRC_ATOP paints the overlay only over pixels already present, so the fill stays inside
        // the circle.
        overlayPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        overlayPaint.setFilterBitmap(false);

        textPaint = new Paint();
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
    }

    /**
     *  使Bitmap剪切为圆形区域
     * @param width
     * @param height
     * @return
     */
    private Bitmap createCircleMask(int width,int height)
    {
    	Bitmap mask = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    	Canvas canvas=new Canvas(mask);
        RectF oval = new RectF(0, 0, width, height);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        canvas.drawOval(oval, paint);
        return mask;
    }
    
    /**
     * 绘制进度条的覆盖层
     * @param width
     * @param height
     * @return
     */
    private Bitmap createProgressOverlay(int width,int height)
    {
    	Bitmap overlay = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    	Canvas canvas=new Canvas(overlay);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(progressColor);
        paint.setAlpha(160);
        if(progress<=100){
            // The fill's top sits at (height/100)·(100−progress). With height 200 and progress 30,
            // the top is 140 and the bottom 60 px are filled. Values over 100 fill the whole view,
            // and alpha 160 of 255 keeps the image visible beneath.
            canvas.drawRect(0, (height/100f)*(100-progress), width, height, paint);
        }else{
            canvas.drawRect(0, 0, width, height, paint);
        }
        return overlay;
    }
    
    @Override
    protected void onDraw(android.graphics.Canvas canvas) 
    {
        Drawable drawable = getDrawable();
        if (drawable == null) return;

        // saveLayer gives an offscreen layer, so the blend modes act only on this view's pixels
        // rather than on what lies behind. restoreToCount composites the layer back.
        try
        {
            //保存当前画布
       	 	int saveCount=canvas.saveLayer(0,0,this.getWidth(),this.getHeight(),null,Canvas.ALL_SAVE_FLAG);
        	//绘制图片
            drawable.setBounds(0,0,this.getWidth(),this.getHeight());
            drawable.draw(canvas);
            
            //剪切为圆形
            if(maskBitmap==null||maskBitmap.isRecycled()
            		||maskBitmap.getWidth()!=this.getWidth()||maskBitmap.getHeight()!=this.getHeight()){
            	// The mask is cached and rebuilt only if recycled or if the view size has changed.
            	maskBitmap=createCircleMask(this.getWidth(),this.getHeight());
            }
            canvas.drawBitmap(maskBitmap, 0, 0, maskPaint);
            
            //绘制圆形边框
            Paint circlePaint=new Paint();
            circlePaint.setAntiAlias(true);
            circlePaint.setStyle(Paint.Style.STROKE);
            circlePaint.setColor(progressColor);
            circlePaint.setStrokeWidth(strokeWidth);
            // A radius of (width−strokeWidth)/2 keeps the stroke, which is centered on the path,
            // inside the view's width.
            canvas.drawCircle(this.getWidth()/2, this.getHeight()/2, (this.getWidth()-strokeWidth)/2, circlePaint);
            
            //绘制覆盖层
            if(needsOverlay){
            	// The overlay is rebuilt only when needsOverlay is set, that is, on the first draw
            	// and after setProgress. Unlike the mask, a size change alone does not rebuild it.
            	overlayBitmap=createProgressOverlay(this.getWidth(),this.getHeight());
            	needsOverlay=false;
            }
            canvas.drawBitmap(overlayBitmap, 0, 0, overlayPaint);
            
            //绘制进度数字
            String progressNum=progress+"%";

			Rect textBounds  = new Rect();
			textPaint.getTextBounds(progressNum, 0, progressNum.length(), textBounds);
            // Centers the label: a width of 200 and text bounds of 60 by 20 give x 70 and a
            // baseline y of 110.
            float textX = (this.getWidth()-textBounds.width())/2;
            float textY = (this.getHeight()+textBounds.height())/2;
            canvas.drawText(progressNum, textX, textY, textPaint);
           
            //恢复画布
       	 	canvas.restoreToCount(saveCount);
        }
        catch (Exception e) 
        {
        	e.printStackTrace();
        }
    }
    
    public void setProgress(int i)
    {
    	progress=i;
    	needsOverlay=true;
        invalidate();
    }
}

/*
 * Draws a circular progress indicator: a background ring, centred percentage text, and a progress
 * arc drawn clockwise from the top, either as a ring segment or as a filled sector depending on
 * style. Colours, sizes, max, text visibility and style come from the RoundProgressBar styleable.
 * setProgress clamps its value to max and schedules a redraw with postInvalidate, so it can be
 * called from any thread.
 */
package com.baidu.notes.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.notes.R;

public class RoundProgressBar extends View {
	private int backgroundColor;
	private int progressColor;
	private int textColor;
	private float textSize;
	private float strokeWidth;
	private int max;
	private int progress;
	private boolean showText;
	private int style;
	private Paint paint = new Paint();

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray attr = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
        // Indices follow the styleable's attribute order; textSize and strokeWidth default to 15
        // and 5 pixels.
        backgroundColor = attr.getColor(0, Color.RED);
        progressColor = attr.getColor(1, Color.GREEN);
        textColor = attr.getColor(3, Color.GREEN);
        textSize = attr.getDimension(4, 15);
        strokeWidth = attr.getDimension(2, 5);
        max = attr.getInteger(5, 100);
        showText = attr.getBoolean(6, true);
        style = attr.getInt(7, 0);
        attr.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
    	super.onDraw(canvas);
    	
        // Only the width is used, so the circle is centred at (width/2, width/2) and assumes a
        // square view.
        int centre = getWidth() / 2;
        // The radius is inset by half the stroke so the ring's outer edge reaches the view edge.
        int radius = (int) (centre - strokeWidth / 2);
        // 画外层圆环
        paint.setColor(backgroundColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);
        canvas.drawCircle(centre, centre, radius, paint);

        // 画文本
        paint.setStrokeWidth(0);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        int percent = 0;

        if(max != 0) {
        	// Truncated, not rounded: progress 37 of max 150 gives 24.66, shown as 24%. With max 0
        	// the text stays 0%.
        	percent = (int)(((float)progress / (float)max) * 100); // 百分比
        }
        
        float textWidth = paint.measureText(percent + "%"); // 测量字体宽度

        if (showText) {
            // Adding half the text size to the baseline roughly centres the text vertically.
            canvas.drawText(percent + "%", centre - textWidth / 2, centre + textSize / 2, paint);
        }

        // 画圆弧
        paint.setStrokeWidth(strokeWidth * 2);
        paint.setColor(progressColor); // 圆弧进度条颜色
        int temp = (int) (centre - strokeWidth);
        RectF oval = new RectF(centre - temp, centre - temp, centre + temp, centre + temp);
        
        // 根据进度画圆弧
        switch (style) {
        case 0:{
            paint.setStyle(Paint.Style.STROKE);
            // Starts at -90 degrees, the top; 24% sweeps 24 * 360 / 100 = 86.4 degrees.
            canvas.drawArc(oval, -90, percent * 360 / 100.0F, false, paint);  
            break;
        }
        case 1:{
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            // A filled sector from the centre, skipped entirely when progress is 0.
            if(progress !=0)
                canvas.drawArc(oval, -90, percent * 360 / 100.0F, true, paint);
            break;
        }
		default:
			break;
        }
    }

    public final synchronized void setMax(int max) {
    	// Zero is allowed; progress already stored is not re-clamped and no redraw is requested.
    	if(max < 0)
            throw new IllegalArgumentException("max not less than 0");
    	
        this.max = max;
        
    }
    public final synchronized void setProgress(int progress) {
        if(progress < 0)
        	throw new IllegalArgumentException("progress not less than 0");
        
        // Example: 120 with max 100 is stored as 100. Negative values throw before any change.
        if(progress > max) {
            progress = max;
        }
        
        if(progress <= max) {
            this.progress = progress;
            postInvalidate();
        }
    }
    
    public final void setThickStroke() {
    	// No redraw is requested; the new width takes effect on the next draw.
    	strokeWidth = 10;
    }
}

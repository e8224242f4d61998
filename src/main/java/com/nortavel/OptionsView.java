/*
 * Draws a square, round push button holding three dots beside three short lines. The side length
 * comes from the available width during measure, and the gradient fills are built lazily on the
 * first draw from that size. Touch handling swaps between two gradient paints to show the pressed
 * state, repaints, and raises the click itself, because every touch event is consumed here.
 */
package com.nortavel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

public class OptionsView extends Button {

	/**
	 * Black paint for the dots and lines; its 2dp stroke width matters only for the lines, as the
	 * dots are filled.
	 */
	private Paint _contentPaint;
	private Paint _circlePaint;
	/**
	 * Normal-state fill; its gradient runs light gray to gray from the top-left corner.
	 */
	private Paint _circlePaint1;
	/**
	 * Pressed-state fill, the same diagonal gradient with the two colors reversed.
	 */
	private Paint _circlePaint2;
	
	private int _height;
	
	/**
	 * Guards the one-time gradient setup in onDraw; the shaders keep the height seen on that first
	 * draw and are not rebuilt if the view is measured again.
	 */
	private boolean _initialized;
	
	public OptionsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public OptionsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public OptionsView(Context context) {
		super(context);
		init();
	}

	public void init(){
		_contentPaint = new Paint();
        _contentPaint.setColor(Color.BLACK);
        _contentPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        _contentPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()));

		_circlePaint1 = new Paint();
		_circlePaint1.setColor(Color.WHITE);
		_circlePaint1.setFlags(Paint.ANTI_ALIAS_FLAG);
		
		_circlePaint2 = new Paint();
		_circlePaint2.setColor(Color.WHITE);
		_circlePaint2.setFlags(Paint.ANTI_ALIAS_FLAG);
		
		_circlePaint = _circlePaint1;
		
		_initialized = false;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		// Square view sized by the available width
		_height = View.MeasureSpec.getSize(widthMeasureSpec);

		// Height is ignored, so a width of 120px gives a 120x120 view even when less height is
		// offered.
		setMeasuredDimension(_height, _height);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
	   
		// Only these three actions change the paint; a move leaves the pressed look on until the
		// finger lifts or the gesture is cancelled.
		switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
            	_circlePaint = _circlePaint2;
            	invalidate();
                break;
            }
            case MotionEvent.ACTION_UP: {
            
            	_circlePaint = _circlePaint1;
            	
            	// Click listeners only fire from here, since touches are consumed without calling
            	// super, and only for a lift inside the button.
            	if(event.getX() >= 0 && event.getX() < getWidth() && event.getY() >= 0 && event.getY() < getHeight()) {
            		performClick();
            	}
            	
            	invalidate();
                
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
            	_circlePaint = _circlePaint1;
            	invalidate();
                break;
            }
        }
    	 
		// Returning true for every action keeps the whole gesture coming to this view, including
		// the UP that triggers the click.
		return true;
	}
	
	@Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Done here, not in init, because the size is known only after onMeasure has run.
        if(!_initialized){
        	_circlePaint1.setShader(new LinearGradient(0, 0, _height, _height, Color.LTGRAY, Color.GRAY, Shader.TileMode.MIRROR));
        	_circlePaint2.setShader(new LinearGradient(0, 0, _height, _height, Color.GRAY, Color.LTGRAY, Shader.TileMode.MIRROR));
        	_initialized = true;
        }
        
        canvas.drawColor(Color.BLACK);
        
        // The offsets below are raw pixels, not dp. With a 120px view, c is 60, the circle has
        // radius 60, the dots sit at x 54 on rows 50, 60 and 70, and the lines run from x 62 to 70
        // on those rows.
        int c = _height / 2;
        canvas.drawCircle(c, c, c, _circlePaint); // circle
               
        canvas.drawCircle(c - 6 , c -10, 3.0f, _contentPaint);
        canvas.drawCircle(c - 6, c, 3.0f, _contentPaint);
        canvas.drawCircle(c - 6 , c +10, 3.0f, _contentPaint);
        
        canvas.drawLine(c + 2, c -10, c + 10, c -10, _contentPaint);
        canvas.drawLine(c + 2, c, c + 10, c, _contentPaint);
        canvas.drawLine(c + 2, c +10, c + 10, c +10, _contentPaint);
        
    }
}

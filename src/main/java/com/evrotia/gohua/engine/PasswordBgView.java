/*
 * Background view for the password screen. It is a black ImageView that, once bitmap drawing is
 * enabled and a live bitmap is set, draws that bitmap scaled to the screen height and centred
 * horizontally. The screen size is read once, in the constructor.
 */
package com.evrotia.gohua.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.evrotia.gohua.util.DeviceConfig;
import com.evrotia.gohua.util.ScreenUtils;

/**
 * 密码解锁背景视图
 */
public class PasswordBgView extends ImageView{
	
	private Paint paint;
	private LinearGradient gradient;
	private PaintFlagsDrawFilter drawFilter;
	
	/**
	 * 背景图片
	 */
	private Bitmap background;
	
	/**
	 * 绘制图片标志，为true时以绘制图片方式绘制背景
	 */
	private boolean showBitmap = false;
	
	/**
	 * Replaced in initPaints by the sizes from ScreenUtils.
	 */
	private int screenWidth = 720;
	private int screenHeight = 1280;
	
	public PasswordBgView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaints();
	}

	public PasswordBgView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}

	public PasswordBgView(Context context) {
		super(context);
		initPaints();
	}
	
	private void initPaints(){
		setBackgroundColor(Color.BLACK);
		screenWidth = ScreenUtils.getScreenWidth();
		// useRealHeight chooses getScreenHeight() over the stored screenHeight field.
		if(DeviceConfig.useRealHeight){
			screenHeight = ScreenUtils.getScreenHeight();
		}else{
			screenHeight = ScreenUtils.screenHeight;
		}
		paint = new Paint();
		gradient = new LinearGradient(screenWidth/2, 0, screenWidth/2,
				screenHeight * 0.8F,
				0x89000000, 0x00000000, Shader.TileMode.CLAMP);	//黑背景渐变色
		drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);	//图片绘制过滤器
	}
	
	public final void enableBitmapDraw(){
		showBitmap = true;
	}
	
	public final void setBackgroundBitmap(Bitmap bitmap){
		background = bitmap;
		// postInvalidate can be called from a non-UI thread.
		postInvalidate();
	}
	
	/**
	 * After this call, draw falls back to the plain background because it checks for null and
	 * recycled bitmaps.
	 */
	public final void recycleBitmap(){
		if(background != null && !background.isRecycled()){
			background.recycle();
			background = null;
		}
	}

	@Override
	public void draw(Canvas canvas) {
		if(!showBitmap || background == null || background.isRecycled()){
			super.draw(canvas);
		}else{
			if(background != null && !background.isRecycled()){
				canvas.save();
				int width = background.getWidth();
				int height = background.getHeight();
				int viewW = screenWidth;
				int offsetX = 0;
				// Scales come from the screen size, not the view size, so the bitmap covers the
				// screen whatever the view's bounds.
				float scaleX = viewW * 1f / width;
				float scaleY = screenHeight * 1f / height;
				// A 1000x1000 bitmap on 720x1280 gives scaleY 1.28 and scaled width 1280, so
				// scaleX becomes 1.28 and offsetX (1280-720)/2 = 280 crops both sides evenly;
				// narrower bitmaps are stretched to the width instead.
				if (width * scaleY > viewW) {// 按高缩放后宽度超出时，以高缩放比缩放并水平居中
					offsetX = (int) ((width * scaleY - viewW) / 2f);
					scaleX = scaleY;
				}
				//移动到中间，并放大到合适的大小
				canvas.translate(-offsetX, 0);
				canvas.scale(scaleX, scaleY);
				canvas.drawBitmap(background, 0, 0, null);
				canvas.restore();
			}	
		}
	}

}

/*
 * Overlay of tip images inflated from a layout and shown on first lock; tapping the close image
 * hides it. It reads RootView.abTestGroup and ThemeUtil's screen fields, so it must be built after
 * RootView.init has set them. It returns true from onTouchEvent, so views beneath receive no
 * touches while it is visible.
 */
package com.evrotia.gohua.defaulttheme.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evrotia.gohua.R;
import com.evrotia.gohua.defaulttheme.ThemeUtil;

public class FirstTipsView extends FrameLayout implements View.OnClickListener {
    ImageView closeImage;
    ImageView middleImage;
    ImageView bottomImage;
    
    public FirstTipsView(Context context) {
        super(context);
        initViews(context);
    }

    public FirstTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public FirstTipsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }
    
    /**
     * All three constructors call this. The layout is attached to this view, so findViewById can
     * find the images inside it.
     */
    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.first_lock_tips_layout, this, true);
        this.closeImage = (ImageView) findViewById(R.id.first_lock_close_imageView);
        this.middleImage = (ImageView) findViewById(R.id.first_lock_middle_imageView);
        this.bottomImage = (ImageView) findViewById(R.id.first_lock_bottom_imageView);
        // Group 0 hides the middle image; any other group shows it.
        if ((RootView.abTestGroup == 0)) {
        	middleImage.setVisibility(View.GONE);
        } else {
        	middleImage.setVisibility(View.VISIBLE);
        }
        // Applies to wide, low-density screens, for example 720 px at density 1.5. There the
        // middle image sits 140 dp from the top and the bottom image 73 dp from the bottom. The
        // casts require both images to sit inside a RelativeLayout in the layout.
        if ((ThemeUtil.screenWidth >= 720) && (ThemeUtil.density < 2.0f)) {
        	RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) middleImage.getLayoutParams();
        	lp.topMargin = ThemeUtil.dpToPx(140.0f);
        	middleImage.setLayoutParams(lp);
        	RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) bottomImage.getLayoutParams();
        	lp1.bottomMargin = ThemeUtil.dpToPx(73.0f);
        	bottomImage.setLayoutParams(lp1);
        }
        this.closeImage.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v) {
    	if (v == closeImage) {
			this.setVisibility(View.GONE);
		}
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	return true;
    }
}

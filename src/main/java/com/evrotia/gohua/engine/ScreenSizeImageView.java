/*
 * Image view that refreshes ScreenUtils on attach and on configuration change, then tells a
 * LayoutModeListener whether width is less than height. A portrait report is sent only once per
 * view. Landscape is reported on every non-portrait configuration change.
 */
package com.evrotia.gohua.engine;

import android.content.Context;
import android.content.res.Configuration;
import android.widget.ImageView;

import com.evrotia.gohua.util.ScreenUtils;

public final class ScreenSizeImageView extends ImageView {
	
	private LayoutModeListener listener;
	private boolean notified;
	
	public ScreenSizeImageView(Context context, LayoutModeListener listener) {
		super(context);
		this.notified = false;
		this.listener = listener;
	}

    @Override
    protected final void onAttachedToWindow() {
    	// Refreshed first because the comparison reads the static ScreenUtils fields.
    	ScreenUtils.refresh(getContext());
    	if(ScreenUtils.screenWidth < ScreenUtils.screenHeight && listener != null){
    		notified = true;
    		listener.onLayoutModeChanged(true);
    	}
    	super.onAttachedToWindow();
    }
    
    @Override
    protected final void onConfigurationChanged(Configuration configuration) {
    	super.onConfigurationChanged(configuration);
    	ScreenUtils.refresh(getContext());
    	if(ScreenUtils.screenWidth < ScreenUtils.screenHeight){
    		if(listener != null && !notified){
    			notified = true;
    			listener.onLayoutModeChanged(true);
    		}
    	} else if(listener != null){
    		listener.onLayoutModeChanged(false);
    	}
    }
}

/*
 * TextView that, before drawing its text, copies its own bounds into the service's shared rect and
 * fills that rect with the service's paint.
 */
package com.evrotia.gohua.util;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.TextView;

final class MemTextView extends TextView {
	final GOMemPrintService service;
	
	MemTextView(GOMemPrintService goMemPrintService, Context context)
	{
		super(context);
		service = goMemPrintService;
	}
	
	@Override
    protected final void onDraw(Canvas canvas) {
       int ntop = this.getTop();
       int nleft = this.getLeft();
       int nbotton = this.getBottom();
       int nright = this.getRight();
       service.rect.top = ntop;
       service.rect.left = nleft;
       service.rect.right = nright;
       service.rect.bottom = nbotton;

       // Drawing the rectangle before super.onDraw puts the text on top of it.
       canvas.drawRect(service.rect, service.paint);
       super.onDraw(canvas);
    }
}

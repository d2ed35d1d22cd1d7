/*
 * Draws two small dots centred in the view, 8.3 dp on either side of the middle, marking which of
 * two pages is current.
 */
package com.evrotia.gohua.defaulttheme.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.evrotia.gohua.defaulttheme.ThemeUtil;

public final class PageIndicator extends View
{
  private int currentPage;
  private Paint paint;
  private static final int radius = ThemeUtil.dpToPx(3F);

  public PageIndicator(Context context)
  {
    super(context);
    currentPage = 0;
    paint = new Paint();
    paint.setAntiAlias(true);
  }

  public final void setCurrentPage(int i)
  {
    // Any index is folded onto the two dots, so 3 becomes 1. A negative odd index gives -1, which
    // lights neither dot.
    currentPage = i % 2;
    invalidate();
  }

  // two dots; the one for the current page is drawn opaque white
  @Override
  protected final void onDraw(Canvas canvas)
  {
    super.onDraw(canvas);
    int i;
    // -1 is opaque white; 0x5effffff is the same white at reduced alpha.
    if (currentPage == 0)
      i = -1;
    else
      i = 0x5effffff;
    paint.setColor(i);
    canvas.drawCircle((getWidth() >> 1) - ThemeUtil.dpToPx(8.3F), getHeight() >> 1, radius, paint);
    int j;
    if (currentPage == 1)
      j = -1;
    else
      j = 0x5effffff;
    paint.setColor(j);
    canvas.drawCircle((getWidth() >> 1) + ThemeUtil.dpToPx(8.3F), getHeight() >> 1, radius, paint);
  }
}

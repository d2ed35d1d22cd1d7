/*
 * Tab strip that draws a sliding underline under its children and recolours tab labels as a pager
 * moves. onPageScrolled sizes the line from the first child and places it by page plus scroll
 * fraction. onPageSelected moves the selected colour from the old tab to the new one. Children are
 * treated as equal-width tabs whose label ids sit in tabIds by position.
 */
package com.evrotia.gohua.home.mission;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrotia.gohua.R;

public class TabLinearLayout extends LinearLayout implements OnPageChangeListener {
    private ViewPager viewPager;
    private int indicatorX = 0;
    private int tabWidth = 0;
    private int indicatorWidth;
    private int indicatorHeight = 0;
    private int pageScrollState = 0;
    private Context context;
    private int currentPage;
    private int currentOffset = 0;
    private int indicatorY = 2;
    private int normalColor;
    private int selectedColor;

    private int leftOffset;
    private int[] tabIds = { R.id.mission_first_try_tab, R.id.mission_play_depth_tab };

    public TabLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // the same tab text colours as the store's tab strip
        normalColor = context.getResources().getColor(R.color.store_tab_no_focus);
        selectedColor = context.getResources().getColor(R.color.store_tab_focus);
    }

  
    /**
     * A default paint, so the line is black with hairline width.
     */
    private Paint indicatorPaint = new Paint();

    @Override
    public void dispatchDraw(Canvas canvas) {
        // indicatorHeight stays 0, so the line sits at indicatorY, which is the first child's
        // height after a scroll; it is drawn before the children, which paint over it.
        canvas.drawLine(indicatorX + leftOffset, indicatorY - (indicatorHeight / 2), indicatorX + leftOffset
                + indicatorWidth, indicatorY - (indicatorHeight / 2), indicatorPaint);
        super.dispatchDraw(canvas);
    }

    @Override
	public void onPageScrollStateChanged(int state) {

    }

    @Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        currentOffset = position;
        indicatorY = getChildAt(0).getMeasuredHeight();
        tabWidth = getChildAt(0).getMeasuredWidth();
        indicatorWidth = tabWidth;
        // Example: tabWidth 200, position 0 and offset 0.5 give indicatorX 100, halfway to the
        // second tab.
        indicatorX = currentOffset * tabWidth + (int) (positionOffset * tabWidth);
        invalidate();

    }

    /**
     * Only two ids exist in tabIds, so a position above 1 throws; currentPage starts at 0, the
     * first tab.
     */
    @Override
	public void onPageSelected(int position) {
        ((TextView) getChildAt(currentPage).findViewById(tabIds[currentPage]))
                .setTextColor(normalColor);
        ((TextView) getChildAt(position).findViewById(tabIds[position])).setTextColor(selectedColor);
        currentPage = position;
        if (viewPager != null) {
            viewPager.setCurrentItem(position, true);
        }
    }
}

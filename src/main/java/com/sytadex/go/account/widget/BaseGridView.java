/*
 * A GridView that measures its full content height instead of scrolling inside itself, for example
 * within a ScrollView.
 */
package com.sytadex.go.account.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class BaseGridView extends GridView {

    public BaseGridView(Context context, AttributeSet set) {
        super(context, set);
    }

    public BaseGridView(Context context, AttributeSet set, int i) {
        super(context, set, i);
    }

    @Override
    public void onMeasure(int i, int j) {
        // 0x1fffffff is Integer.MAX_VALUE >> 2. As an AT_MOST height it lets the grid size itself
        // to all its rows. The width spec is passed on unchanged.
        super.onMeasure(i, MeasureSpec.makeMeasureSpec(0x1fffffff, MeasureSpec.AT_MOST));
    }
}

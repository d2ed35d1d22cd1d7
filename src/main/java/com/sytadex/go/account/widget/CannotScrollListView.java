/*
 * A ListView that measures its full content height, so it shows every row instead of scrolling
 * inside itself.
 */
package com.sytadex.go.account.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class CannotScrollListView extends ListView {

    public CannotScrollListView(Context context) {
        super(context);
    }

    public CannotScrollListView(Context context, AttributeSet set) {
        super(context, set);
    }

    public CannotScrollListView(Context context, AttributeSet set, int i) {
        super(context, set, i);
    }

    @Override
    protected void onMeasure(int i, int j) {
        // The height spec becomes AT_MOST 0x1fffffff (Integer.MAX_VALUE >> 2), a limit no real
        // list reaches, so the list sizes to all its rows. The width spec is passed on unchanged.
        super.onMeasure(i, MeasureSpec.makeMeasureSpec(0x1fffffff, MeasureSpec.AT_MOST));
    }
}

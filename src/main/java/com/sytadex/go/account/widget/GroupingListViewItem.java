/*
 * A titled group: setData fills a title view with a string and a list with an adapter. Both child
 * views are looked up in onFinishInflate. setData therefore works only on an item inflated from a
 * layout that contains groupTitle and groupList, and only after inflation has finished. When the
 * item is built through a constructor alone, the child views stay null.
 */
package com.sytadex.go.account.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sytadex.go.account.IdRes;

public class GroupingListViewItem extends LinearLayout {

    private String title;
    private BaseAdapter adapter;
    private TextView titleView;
    private ListView listView;

    public GroupingListViewItem(Context context) {
        super(context);
    }

    public GroupingListViewItem(Context context, AttributeSet set) {
        super(context, set);
    }

    public final void setData(String s, BaseAdapter baseadapter) {
        title = s;
        adapter = baseadapter;
        titleView.setText(title);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleView = (TextView) findViewById(IdRes.groupTitle);
        listView = (ListView) findViewById(IdRes.groupList);
    }
}

package com.evrotia.gohua.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.evrotia.gohua.R;

/**
 * Home menu widget that inflates home_grid_main into this frame and wires its GridView to
 * HomeGridAdapter and HomeGridItemClickListener. Both helpers read the context and inflater
 * fields.
 */
public final class HomeGridView extends FrameLayout {

	Context context;
	LayoutInflater inflater;

	public HomeGridView(Context context) {
		super(context);

		this.context = context;

		// The inflater must exist before setAdapter, because the adapter inflates each cell
		// through it.
		inflater = LayoutInflater.from(context);
		View root = inflater.inflate(R.layout.home_grid_main, this, false);

		GridView view = (GridView) root.findViewById(R.id.gridview);
		this.addView(root);

		view.setAdapter(new HomeGridAdapter(this, context));
		view.setOnItemClickListener(new HomeGridItemClickListener(this));
	}
}

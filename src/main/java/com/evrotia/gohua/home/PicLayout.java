/*
 * Rebuilds a row of feedback picture tiles from a list of bitmaps each time refreshPics is called.
 * An empty list yields one right-aligned button. Otherwise up to four picture tiles are inflated
 * and chained left to right by view id, followed by an add tile while fewer than four pictures are
 * present. Clicks go to listener objects built with this layout, and the delete listener also
 * receives the list and the tile's index.
 */
package com.evrotia.gohua.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evrotia.gohua.R;
import com.evrotia.gohua.util.AppEnvironment;

import java.util.LinkedList;

public class PicLayout extends RelativeLayout {
	/**
	 * Stays null until setListener is called; refreshPics never reads it itself.
	 */
	ActionCallback listener = null;

	public PicLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// refreshPics reads AppEnvironment.screenWidth and dip2px, so AppEnvironment is
		// initialised with the context once inflation finishes.
		AppEnvironment.init(getContext());
	}

	public final void setListener(ActionCallback listener) {
		this.listener = listener;
	}

	public final void refreshPics(LinkedList<Bitmap> pics) {
		int loop;
		// Clearing first makes every call replace the tiles rather than append to them, so the ids
		// 100 + i are not repeated among the children.
		removeAllViews();
		if (pics.size() == 0) {
			ImageView view = new ImageView(getContext());
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			view.setLayoutParams(params);
			view.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.settings_about_feedback_pic_switcher_selector));
			view.setOnClickListener(new PicLayoutFirstClickListener(this));
			addView(view);
		} else {
			loop = pics.size();
			// Runs one step past the last picture to place the add tile. Two pictures give tiles
			// at i = 0 and 1 and the add tile at i = 2; with four pictures that extra step is cut
			// off by the check below.
			for (int i = 0; i <= loop; i++) {
				// at most four pictures, no add button once the list is full
				if (i == loop && loop == 4) {
					break;
				}
				RelativeLayout children = (RelativeLayout) LayoutInflater.from(
						getContext()).inflate(
						R.layout.settings_about_feedback_pic_item, null);
				RelativeLayout.LayoutParams params = null;
				if (AppEnvironment.screenWidth > 700) {
					params = new RelativeLayout.LayoutParams(AppEnvironment
							.dip2px(78), AppEnvironment.dip2px(68));
				} else {
					params = new RelativeLayout.LayoutParams(AppEnvironment
							.dip2px(68), AppEnvironment.dip2px(68));
				}
				if (i == 0) {
					params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				} else {
					// 99 + i is the id given to the previous tile, so for i = 2 this tile sits
					// right of id 101, which is the tile at i = 1.
					params.addRule(RelativeLayout.RIGHT_OF, 99 + i);
					params.leftMargin = AppEnvironment.dip2px(5);
				}
				children.setLayoutParams(params);
				children.setId(100 + i);
				addView(children);
				ImageView picItem = (ImageView) children
						.findViewById(R.id.settings_about_feedback_pic_item_pic);
				ImageView picItemDelete = (ImageView) children
						.findViewById(R.id.settings_about_feedback_pic_item_delete);
				if (pics.size() < 4 && i == pics.size()) {
					picItem.setImageResource(R.drawable.settings_about_feedback_pic_add_selector);
					picItem.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
					picItemDelete.setVisibility(View.GONE);
					picItem.setOnClickListener(new PicLayoutSecondClickListener(
							this));
				} else {
					picItem.setImageBitmap(pics.get(i));
				}
				// Attached to every tile, including the add tile whose delete icon is hidden; i is
				// the tile's position in pics.
				picItemDelete.setOnClickListener(new PicRemoveListener(this,
						pics, i));
			}
		}
	}
}

package com.evrotia.gohua.home;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrotia.gohua.R;
import com.evrotia.gohua.codec.ScaleUtil;
import com.evrotia.gohua.home.templateview.SquareImageView;

/**
 * Supplies the six cells of the home menu grid: five labelled entries, each with an icon drawn
 * above its title, and one blank last cell. Cells are inflated from gridview_item and keep their
 * title view in a tag. getItem and getItemId return nothing useful, so the item click listener
 * goes by position alone.
 */
public final class HomeGridAdapter extends BaseAdapter {

	/**
	 * Matches titleResIds by index. Its length sets the cell count, and its last entry is never
	 * drawn because the final cell is blank.
	 */
	private int[] iconResIds = { R.drawable.home_icon_job, R.drawable.home_icon_invert, R.drawable.home_icon_history, R.drawable.home_icon_record,
			R.drawable.home_icon_notice, R.drawable.home_icon_notice };

	private int[] titleResIds = { R.string.home_job, R.string.home_invite_friends, R.string.home_record_arnings, R.string.home_exchange_record, R.string.home_notice, R.string.home_null };

	/**
	 * Icon edge in pixels, scaled from 100 by ScaleUtil. The text size and padding below are
	 * scaled the same way.
	 */
	private int iconSize;

	final HomeGridView parent;

	public HomeGridAdapter(HomeGridView view, Context context) {
		this.parent = view;
		// The grid view already holds this same context from its own constructor; this sets it
		// again.
		this.parent.context = context;

		iconSize = ScaleUtil.scaleWidth(100);
	}

	@Override
	public int getCount() {
		return iconResIds.length;
	}

	@Override
	public Object getItem(int pos) {
		return null;
	}

	@Override
	public long getItemId(int id) {
		return 0;
	}

	@Override
	public View getView(int pos, View view, ViewGroup parent) {
		if (view == null) {
			view = this.parent.inflater.inflate(R.layout.gridview_item, parent, false);

			TextView txtView = (TextView) view.findViewById(R.id.grid_title);
			View redDotView = view.findViewById(R.id.grid_redpoint);

			// The title TextView is stored under its own id as the tag key, so a recycled cell
			// does not need findViewById again.
			view.setTag(R.id.grid_title, txtView);
		}

		TextView title = (TextView) view.getTag(R.id.grid_title);

		// Positions 0 to 4 get a title and an icon. Position 5, the last of six, is drawn blank on
		// a white background.
		if (pos < iconResIds.length - 1) {
			title.setText(titleResIds[pos]);
			title.setTextColor(Color.parseColor("#555555"));

			Drawable image = this.parent.getResources().getDrawable(iconResIds[pos]);
			// setCompoundDrawables uses the drawable's bounds as given, so without these bounds
			// the icon would have zero size.
			image.setBounds(0, 0, iconSize, iconSize);
			title.setCompoundDrawables(null, image, null, null);
			title.setCompoundDrawablePadding(ScaleUtil.scaleWidth(30));

			title.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScaleUtil.scaleWidth(42));
			// valueOf of END's own name resolves back to END, so text cut off at the cell edge
			// ends with an ellipsis.
			title.setEllipsize(TextUtils.TruncateAt.valueOf(TextUtils.TruncateAt.END.name()));
			title.setGravity(Gravity.CENTER);
		}
		else {
			SquareImageView imageView = (SquareImageView) view.findViewById(R.id.item_bg);
			imageView.setBackgroundResource(R.drawable.white_bg);
			title.setText("");
			title.setCompoundDrawables(null, null, null, null);
		}
		return view;
	}

}

/*
 * Grid cell view showing an icon, a title and, over its top-right corner, either a numbered badge
 * or a status dot. Binding happens through setTag with an ActionItem: the item's name and icon
 * fill the views, its status feeds setBadgeCount, and the view registers itself as the item's
 * handler. setBadgeCount chooses which overlay exists, onLayout positions it against the right
 * edge, and dispatchDraw paints it over the children. After any setBadgeCount call, at most one of
 * badgeDrawable and dotDrawable is non-null, which is why both share one bounds rectangle.
 */
package com.sytadex.go.account.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.sytadex.go.account.DimenIds;
import com.sytadex.go.account.DrawableIds;
import com.sytadex.go.account.IdRes;
import com.sytadex.go.account.data.ActionItem;
import com.sytadex.go.account.data.ItemHandler;
import com.sytadex.go.common.graphics.TextSizeUtil;
import com.go.util.display.DensityUtil;

/**
 * Grid Item, contains icon, title and notification
 * 
 * 
 */
public class MainEntranceGridItemView extends LinearLayout implements
		ItemHandler {

	private ImageView iconView;
	private TextView titleView;
	private String countText;
	private Drawable badgeDrawable;
	private Drawable dotDrawable;
	private Paint textPaint;
	private Rect bounds;
	private int topMargin = 0;
	private int textOffset = 0;
	private int offset = 0;
	private Context context;
	/**
	 * On each message it re-reads the bound item's status into setBadgeCount, and does nothing
	 * while no item is bound.
	 */
	private Handler handler = new GridItemHandler(this);
	ActionItem item;

	/**
	 * constructor
	 * 
	 * @param context
	 */
	public MainEntranceGridItemView(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * constructor
	 * 
	 * @param context
	 * @param attr
	 */
	public MainEntranceGridItemView(Context context, AttributeSet attr) {
		super(context, attr);
		this.context = context;
	}

	/**
	 * Update the badge of the item view
	 * 
	 * @param num
	 *            {@code int} The number of the badge, -1 for a status dot
	 */
	public final void setBadgeCount(int num) {
		// -1 shows a status dot, but only for items in state 1, 16 or 14
		if (num == -1
				&& item != null
				&& (item.getState() == 1 || item.getState() == 16 || item
						.getState() == 14)) {
			// Status dot branch: the dot drawable and the badge dimensions load once, and the
			// badge is dropped. A -1 for an item in any other state falls through to the last
			// branch and clears both overlays.
			if (dotDrawable == null)
				initStatusDotDrawable();
			badgeDrawable = null;
		} else if (num > 0) {
			// Badge branch for any positive count, such as 5 or 120. Zero, and negatives outside
			// the dot case, clear everything in the last branch.
			countText = String.valueOf(num);
			if (badgeDrawable == null) {
				initBadge();
			}

			// Counts 1 to 9 get a larger text size than counts of 10 or more.
			if (num < 10) {
				textPaint.setTextSize(TextSizeUtil.toPixelSize(18.0f));
			} else {
				textPaint.setTextSize(TextSizeUtil.toPixelSize(14.0f));
			}
			Bitmap bitmap = ((BitmapDrawable) badgeDrawable).getBitmap();

			Bitmap newBitmap = null;
			if (bitmap != null) {
				newBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
			}
			Canvas canvas = new Canvas(newBitmap);
			canvas.drawText(String.valueOf(num), 0.5f, 0.5f, textPaint);

			int textHeight = getResources().getDimensionPixelSize(
					DimenIds.badgeTextSize);
			// The paint ends up at the badgeTextSize dimension, which is the size onLayout
			// measures with and dispatchDraw draws with.
			textPaint.setTextSize(textHeight);
			dotDrawable = null;
		} else {
			countText = null;
			if (badgeDrawable != null) {
				badgeDrawable = null;
			}
			if (dotDrawable != null) {
				dotDrawable = null;
			}
		}
		requestLayout();
		invalidate();
	}

	/**
	 * Also resolves the margin and offset dimensions, because onLayout needs them for the dot even
	 * when no badge was ever created.
	 */
	private void initStatusDotDrawable() {
		bounds = new Rect();
		dotDrawable = getResources().getDrawable(DrawableIds.statusDot);
		topMargin = context.getResources().getDimensionPixelSize(
				DimenIds.badgeTopMargin);
		textOffset = this.getResources().getDimensionPixelSize(
				DimenIds.badgeTextOffset);
		offset = context.getResources().getDimensionPixelSize(
				DimenIds.badgeOffset);
	}

	private void initBadge() {
		bounds = new Rect();
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		extracted();
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTypeface(Typeface.DEFAULT_BOLD);
		textPaint.setColor(Color.WHITE);

		topMargin = context.getResources().getDimensionPixelSize(
				DimenIds.badgeTopMargin);
		textOffset = this.getResources().getDimensionPixelSize(
				DimenIds.badgeTextOffset);
		offset = context.getResources().getDimensionPixelSize(
				DimenIds.badgeOffset);
	}

	private void extracted() {
		badgeDrawable = getResources().getDrawable(DrawableIds.badge);
	}

	@Override
	protected void dispatchDraw(Canvas paramCanvas) {
		super.dispatchDraw(paramCanvas);
		// countText is always set when badgeDrawable is. The text is centered horizontally on the
		// badge and moved down from its center by textOffset.
		if (countText != null && badgeDrawable != null) {
			badgeDrawable.draw(paramCanvas);
			paramCanvas.drawText(countText,
					(float) this.bounds.centerX(),
					this.bounds.centerY() + textOffset, textPaint);
		}

		if (dotDrawable != null) {
			dotDrawable.draw(paramCanvas);
		}

	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		iconView = (ImageView) findViewById(IdRes.gridItemIcon);
		titleView = (TextView) findViewById(IdRes.gridItemTitle);
		Typeface title = Typeface.create("RobotoCondensed", 0);
		titleView.setTypeface(title);
	}

	/**
	 * Badge width is the larger of the measured count plus 1 dp and the drawable's own width. For
	 * example, 20 px of text plus 2 px against a 30 px drawable gives 30. The badge is
	 * right-aligned 10 px inside the right padding and sits below the top padding by topMargin
	 * plus offset.
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (badgeDrawable != null) {
			int countWidth = (int) textPaint.measureText(countText,
					0, countText.length());
			int margin = DensityUtil.dipToPx(1.0f);
			countWidth += margin;
			int badgeIntrinsicWidth = badgeDrawable.getIntrinsicWidth();
			int badgeWidth = Math.max(countWidth, badgeIntrinsicWidth);

			bounds.top = getPaddingTop() + topMargin + offset;
			bounds.bottom = bounds.top + badgeDrawable.getIntrinsicHeight();
			bounds.right = getWidth() - getPaddingRight() - 10;
			bounds.left = bounds.right - badgeWidth;

			badgeDrawable.setBounds(bounds.left, bounds.top, bounds.right,
					bounds.bottom);
		}

		if (dotDrawable != null) {
			int countWidth = dotDrawable.getIntrinsicWidth();
			// The dot sits 10 px lower than the badge would, and 30 px in from the right padding
			// instead of 10.
			bounds.top = getPaddingTop() + topMargin + offset + 10;
			bounds.bottom = bounds.top + dotDrawable.getIntrinsicHeight();
			bounds.right = getWidth() - getPaddingRight() - 30;
			bounds.left = bounds.right - countWidth;

			dotDrawable.setBounds(bounds.left, bounds.top, bounds.right,
					bounds.bottom);
		}
	}

	@Override
	public void setTag(Object o) {
		super.setTag(o);
		// Tags that are not an ActionItem are stored but bind nothing.
		if (!(o instanceof ActionItem)) {
			return;
		}

		item = (ActionItem) o;
		setBadgeCount(item.getStatus());
		item.setHandler(this);
		// titleView is assigned only in onFinishInflate, so binding expects a view inflated from
		// XML.
		titleView.setText(item.getName());
		if (item.getIcon() != null) {
			iconView.setImageDrawable(item.getIcon());
		}
	}
}

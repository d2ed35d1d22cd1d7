/*
 * Renders MoneyScreenView's taskList as rows built in code, one per TaskGroup, each showing its
 * first child task's name on the left and that task's price on the right between a red dot and an
 * arrow. Sizes come from fixed values passed through ScaleUtil, and reused rows find their two
 * text views by tag. Each bind also recomputes owner.totalMoney over the whole list and writes it
 * to owner's totalButton, and the row background depends on whether the row is first, last or in
 * between.
 */
package com.evrotia.gohua.home;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evrotia.gohua.R;
import com.evrotia.gohua.codec.ScaleUtil;
import com.evrotia.gohua.home.task.data.RewardManager;
import com.evrotia.gohua.home.task.data.TaskGroup;
import com.evrotia.gohua.home.task.data.TaskInfo;

/**
 * reward bonus list adapter
 */

final class RewardListAdapter extends BaseAdapter
{

	/**
	 * Read once when the adapter is built; it pads the name on the left and the price on the
	 * right.
	 */
	private int padding = MoneyScreenView.pageMargin;

	RewardListAdapter(MoneyScreenView moneyScreenView)
	{
		owner = moneyScreenView;
	}

	@Override
	public final int getCount()
	{
		return owner.taskList.size();
	}

	@Override
	public final Object getItem(int position)
	{
		return owner.taskList.get(position);
	}

	@Override
	public final long getItemId(int id)
	{
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		FrameLayout rootLayout = (FrameLayout) convertView;

		// A row is built only when none is recycled; a reused one already holds both tagged text
		// views.
		if (rootLayout == null) {
			rootLayout = new FrameLayout(owner.context);
			rootLayout.setLayoutParams(new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ScaleUtil
							.scaleHeight(HOR_ITEM_HEIGHT)));

			TextView textView = new TextView(owner.context);
			textView.setTag(NAME_TAG);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScaleUtil
					.scaleHeight(HOR_ITEM_TEXT_SIZE));
			textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			textView.setPadding(padding, 0, 0, 0);
			rootLayout.addView(textView, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL
							| Gravity.LEFT));

			textView = new TextView(owner.context);
			textView.setTag(NUM_TAG);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScaleUtil
					.scaleHeight(HOR_ITEM_TEXT_SIZE));
			// setCompoundDrawables draws at the bounds already set, so both drawables get
			// setBounds first.
			Drawable redDot = owner.getResources().getDrawable(
					R.drawable.screen_dot_red);
			int scaleWidth = ScaleUtil.scaleWidth(DOT_WIDTH);
			redDot.setBounds(0, 0, scaleWidth, scaleWidth);
			Drawable rightArrow = owner.getResources().getDrawable(
					R.drawable.screen_arrow_right);
			rightArrow.setBounds(0, 0, ScaleUtil.scaleWidth(ARROW_WIDTH),
					ScaleUtil.scaleWidth(ARROW_HEIGHT));
			textView.setCompoundDrawables(redDot, null, rightArrow, null);
			textView.setCompoundDrawablePadding(ScaleUtil
					.scaleWidth(DOT_ARROW_PADDING));
			textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
			textView.setPadding(0, 0, padding, 0);
			rootLayout.addView(textView, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL
							| Gravity.RIGHT));
		}

		// Each group must hold at least one child task, since only childTasks.get(0) is read.
		if (owner.taskList != null && owner.taskList.get(position) != null) {
			TextView textView = (TextView) rootLayout.findViewWithTag(NAME_TAG);
			textView.setText(((TaskInfo) owner.taskList
					.get(position).childTasks.get(0)).name);
			textView.setTextColor(Color.WHITE);

			textView = (TextView) rootLayout.findViewWithTag(NUM_TAG);
			Double rewardPrice = ((TaskInfo) owner.taskList
					.get(position).childTasks.get(0)).price;
			// The total is the sum over the list, so binding a row again does not add it twice.
			owner.totalMoney = 0.0;
			for (TaskGroup group : owner.taskList) {
				owner.totalMoney += ((TaskInfo) group.childTasks.get(0)).price;
			}
			textView.setText("\uffe5"
					+ RewardManager.INSTANCE.formatMoney(rewardPrice));
			textView.setTextColor(Color.WHITE);

			owner.totalButton.setText(RewardManager.INSTANCE
					.formatMoney(owner.totalMoney));
		}

		// With three rows, position 0 gets list1, 1 gets list2 and 2 gets list3; a single row is
		// position 0 and gets list1.
		if (position == 0) {
			rootLayout.setBackgroundResource(R.drawable.lockleft_list1_selected);
		} else if (position == owner.taskList.size() - 1) {
			rootLayout.setBackgroundResource(R.drawable.lockleft_list3_selected);
		} else {
			rootLayout.setBackgroundResource(R.drawable.lockleft_list2_selected);
		}

		return rootLayout;
	}

	/**
	 * Design sizes that pass through ScaleUtil before they are applied.
	 */
	private static final int DOT_WIDTH = 30;
	private static final int DOT_ARROW_PADDING = 24;
	private static final int ARROW_WIDTH = 24;
	private static final int ARROW_HEIGHT = 44;
	private static final int HOR_ITEM_TEXT_SIZE = 48;
	private static final int HOR_ITEM_HEIGHT = 144;
	/**
	 * Tags that findViewWithTag uses to find the name and price views in a reused row.
	 */
	private static final String NAME_TAG = "name";
	private static final String NUM_TAG = "num";
	final MoneyScreenView owner;
}

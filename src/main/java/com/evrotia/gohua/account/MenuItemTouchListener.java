/*
 * Touch handler for one menu row. Pressing tints the row with the pressed colour. Lifting reports
 * an event for three known target activities, starts the target and restores the default colour,
 * while cancel or scroll restores the colour without navigating. It returns true for every event,
 * so the row consumes the whole gesture itself.
 */
package com.evrotia.gohua.account;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.evrotia.gohua.R;
import com.evrotia.gohua.home.AppIntroductionActivity;
import com.evrotia.gohua.home.AppSettingsActivity;
import com.evrotia.gohua.store.OrderRecordsActivity;
import com.evrotia.gohua.util.statistic.EventReporter;

final class MenuItemTouchListener implements View.OnTouchListener {

	final MineView owner;
	final View target;
	final Class targetActivity;

	MenuItemTouchListener(MineView owner, View target, Class targetActivity) {
		super();
		this.owner = owner;
		this.target = target;
		this.targetActivity = targetActivity;
	}

	@Override
	public final boolean onTouch(View paramView, MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			target.setBackgroundColor(owner.getResources().getColor(
					R.color.app_intr_bg));
			break;
		case MotionEvent.ACTION_UP:
			// owner.context is filled from the view's own context the first time an up event
			// arrives while it is unset.
			if (owner.context == null) {
				owner.context = owner.getContext();
			}

			// Targets are compared by class identity, and any other target class starts with no
			// event reported.
			if (targetActivity == OrderRecordsActivity.class) {
				EventReporter.getInstance(owner.context).reportMeOrderClick(
						owner.context);
			} else if (targetActivity == AppSettingsActivity.class) {
				EventReporter.getInstance(owner.context).reportMeLockClick(
						owner.context);
			} else if (targetActivity == AppIntroductionActivity.class) {
				EventReporter.getInstance(owner.context).reportLockInfoClick(
						owner.context);
			}

			Intent intent = new Intent(owner.context, targetActivity);
			// NEW_TASK lets a non-Activity context start the target, and SINGLE_TOP reuses the
			// target when it is already at the top instead of stacking a second copy, for example
			// after a quick double tap.
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
					| Intent.FLAG_ACTIVITY_NEW_TASK);
			owner.context.startActivity(intent);

			target.setBackgroundColor(owner.getResources().getColor(
					R.color.app_intr_default));
			break;
		case MotionEvent.ACTION_CANCEL:
		// Cancel and scroll restore the default color.
		case MotionEvent.ACTION_SCROLL:
			target.setBackgroundColor(owner.getResources().getColor(
					R.color.app_intr_default));
			break;
		default:
			break;
		}

		return true;
	}
}

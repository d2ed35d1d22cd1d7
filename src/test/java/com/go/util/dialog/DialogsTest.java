package com.go.util.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evrotia.gohua.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

	@Test
	public void listDialogHandsTheChosenItemToTheListenerAndCloses() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ListDialog dialog = new ListDialog(activity);
		dialog.show();
		// as SettingActivity does: items after show(), then the listener
		dialog.hideMessage();
		dialog.setItems(new CharSequence[] {"Camera", "Album"});
		final List<Integer> chosen = new ArrayList<Integer>();
		dialog.setItemClickListener(new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface d, int which) {
				chosen.add(which);
			}
		});
		assertTrue(dialog.isShowing());
		assertEquals(View.GONE, dialog.findViewById(R.id.message).getVisibility());
		// a list dialog has no positive button, only the negative one
		assertEquals(View.GONE, dialog.findViewById(R.id.positive).getVisibility());
		ListView list = (ListView) dialog.findViewById(R.id.listView);
		list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
		list.layout(0, 0, 600, 800);
		assertEquals(2, list.getChildCount());
		assertEquals("Album", ((TextView) list.getChildAt(1).findViewById(R.id.itemText)).getText().toString());
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals(1, chosen.size());
		assertEquals(1, (int) chosen.get(0));
		assertTrue(((RadioButton) list.getChildAt(1).findViewById(R.id.radioButton)).isChecked());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void messageDialogShowsTitleMessageButtonsAndCloses() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MessageDialog dialog = new MessageDialog(activity);
		dialog.show();
		ShadowLooper.idleMainLooper();
		dialog.setTitle(android.R.string.dialog_alert_title);
		dialog.setMessage(android.R.string.copy);
		final List<String> clicks = new ArrayList<String>();
		dialog.setPositiveButton(android.R.string.yes, new View.OnClickListener() {
			public void onClick(View v) {
				clicks.add("yes");
			}
		});
		assertEquals(activity.getText(android.R.string.dialog_alert_title),
				((TextView) dialog.findViewById(R.id.title)).getText());
		assertEquals(activity.getText(android.R.string.copy),
				((TextView) dialog.findViewById(R.id.customMessage)).getText());
		Button positive = (Button) dialog.findViewById(R.id.positive);
		assertEquals(activity.getText(android.R.string.yes), positive.getText());
		positive.performClick();
		assertEquals(1, clicks.size());
		assertFalse(dialog.isShowing());

		// with every button hidden the button bar goes too
		MessageDialog bare = new MessageDialog(activity);
		bare.show();
		bare.hidePositiveButton();
		assertEquals(View.VISIBLE, bare.findViewById(R.id.buttonBarContainer).getVisibility());
		bare.hideNegativeButton();
		assertEquals(View.GONE, bare.findViewById(R.id.buttonBarContainer).getVisibility());
	}
}

// Stand-in for the launcher's points screen (the launcher, a host app, cannot be had): shows that it was opened, with the extras handed to it.
package com.evrotia.ggheart.appgame.points;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class PointsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StringBuilder text = new StringBuilder(getClass().getSimpleName());
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			for (String key : extras.keySet()) {
				text.append('\n').append(key).append(" = ").append(extras.get(key));
			}
		}
		TextView view = new TextView(this);
		view.setText(text);
		setContentView(view);
	}
}

/*
 * Click listener that finishes the ShareActivity it was built with. ShareActivity attaches it to
 * the back view.
 */
package com.evrotia.gohua.share;

import android.view.View;

final class BackClickListener implements View.OnClickListener {

	final ShareActivity activity;

	BackClickListener(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.finish();
	}

}

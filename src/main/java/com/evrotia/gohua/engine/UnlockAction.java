/*
 * Describes a target action. Each constructor fills one kind and sets type: 0 action string, 1
 * component, 2 package only, 3 key, 5 Intent, 6 empty, 7 PendingIntent.
 */
package com.evrotia.gohua.engine;

import android.app.PendingIntent;
import android.content.Intent;

public final class UnlockAction {
	public String action;
	public Intent intent;
	public PendingIntent pendingIntent;
	public String packageName;
	public String className;
	public int type;
	public String key = null;

	public UnlockAction(Intent intent) {
		type = 5;
		this.intent = intent;
	}

	public UnlockAction(PendingIntent intent) {
		type = 7;
		pendingIntent = intent;
	}

	public UnlockAction(String action) {
		type = 0;
		this.action = action;
	}

	public UnlockAction(String packageName, String className) {
		type = 1;
		// A null class name marks a package-only target as type 2.
		if (className == null)
			type = 2;
		action = null;
		this.packageName = packageName;
		this.className = className;
	}

	public UnlockAction(String key, byte b) {
		type = 3;
		action = null;
		packageName = null;
		className = null;
		this.key = key;
	}

	public UnlockAction() {
		type = 6;
	}
}

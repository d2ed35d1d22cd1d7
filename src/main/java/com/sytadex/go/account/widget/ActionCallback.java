/*
 * A single no-argument callback; implementers put their reaction to an action in onAction.
 */
package com.sytadex.go.account.widget;

public interface ActionCallback {
	void onAction();
}

/*
 * Action whose execute has an empty body, so running it has no effect.
 */
package com.sytadex.go.account.action;

public final class NoOpAction extends Action {
	@Override
	public void execute() {
	}
}

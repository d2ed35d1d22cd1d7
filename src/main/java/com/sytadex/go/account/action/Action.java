/*
 * Abstract command with a single no-argument execute method, implemented by the actions in this
 * package.
 */
package com.sytadex.go.account.action;

public abstract class Action {
	public abstract void execute();
}

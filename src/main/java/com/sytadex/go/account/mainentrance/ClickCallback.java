/*
 * Single-method action run when a tappable piece of text is tapped; NoticeActionHandler implements
 * it and NoticeClickableSpan calls it.
 */
package com.sytadex.go.account.mainentrance;

interface ClickCallback {
	void execute();
}

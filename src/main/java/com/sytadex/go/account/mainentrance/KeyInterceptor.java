/*
 * Lets another object claim key presses and releases; returning true means the activity skips its
 * default key handling.
 */
package com.sytadex.go.account.mainentrance;

public interface KeyInterceptor {
	boolean interceptKeyUp();
	
	boolean interceptKeyDown();
}

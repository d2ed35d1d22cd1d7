/*
 * Single hook for a finished share. QQShareListener calls it, and ShareActivity answers by posting
 * message 8.
 */
package com.evrotia.gohua.share;

interface ShareCallback {

	void onShareComplete();
}

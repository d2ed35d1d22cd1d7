/*
 * Receives a changed index as an int.
 */
package com.evrotia.gohua.engine;

public interface FlipIndexListener {
	void onIndexChanged(int index);
}

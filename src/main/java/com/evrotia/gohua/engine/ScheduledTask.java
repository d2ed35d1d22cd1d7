/*
 * One scheduler entry: the listener, the state passed to it, its period, accumulated time and id.
 */
package com.evrotia.gohua.engine;

public final class ScheduledTask {
	public FlipIndexListener task = null;
	public int state = -1;
	public int duration = 0;
	public int elapsed = 0;
	public int id = -1;
}

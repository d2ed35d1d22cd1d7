package com.evrotia.gohua.engine;

/**
 * Status flags: 32 battery level, 64 sms, 256 call, 512 battery state, 2048 theme preview.
 */
public interface StatusEventListener {
	void dispatchStatusEvent(int flag);
}

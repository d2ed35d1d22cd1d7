package com.evrotia.gohua.engine;

/**
 * Engine settings: the frame rate of the frame timer.
 */
public final class EngineConfig {
	public int fps = 30;
}

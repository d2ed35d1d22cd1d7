/*
 * Three background choices: none, custom, or the same as the theme.
 */
package com.evrotia.gohua.engine;

public enum BackgroundMode {
	NONE,
	CUSTOM,
	SAMEAS_THEME;
}

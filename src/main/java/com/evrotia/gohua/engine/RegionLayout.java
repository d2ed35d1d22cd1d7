/*
 * Origin and points; FlipRegion makes a rectangle from the first two.
 */
package com.evrotia.gohua.engine;

import java.util.ArrayList;

public final class RegionLayout {
	public int originX;
	public int originY;
	public ArrayList points;
}

/*
 * Holds a region's item list, which FlipRegion.setOffset selects.
 */
package com.evrotia.gohua.engine;

import java.util.ArrayList;

public final class RegionItems {
	
	public ArrayList items;
}

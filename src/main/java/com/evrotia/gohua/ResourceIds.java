/*
 * Holds five fixed public arrays of integer resource ids, grouped first through fifth, for other
 * code to read; final fixes only each array reference, not its elements.
 */
package com.evrotia.gohua;

/**
 * 属性资源 id 数组
 */
public final class ResourceIds {

	public static final int[] attrIdsFirst = {
			2130771996,
			2130771997,
			2130771998,
			2130771999
		};
	
	public static final int[] attrIdsSecond = {
			2130771978,
			2130771979,
			2130771980,
			2130771981,
			2130771982,
			2130771983,
			2130771984,
			2130771985,
			2130771986,
			2130771987,
			2130771988,
			2130771989
	};
	
	public static final int[] attrIdsThird = {
		2130771990,
		2130771991,
		2130771992,
		2130771993,
		2130771994,
		2130771995
	};
	
	public static final int[] attrIdsFourth = 
		{
		2130771969,
		2130771970,
		2130771971,
		2130771972,
		2130771973,
		2130771974,
		2130771975,
		2130771976,
		2130771977
		};
	
	/**
	 * Holds a single id, so its only valid index is 0.
	 */
	public static final  int [] attrIdsFifth = {
		2130771968
	};

}

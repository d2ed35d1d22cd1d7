/*
 * Holds static boolean flags; setFlagC also clears flagA, while resetFlagC clears only flagC.
 */
package com.evrotia.gohua.util;

public final class SoundFlags
{

	private static boolean flagA = false;
	private static boolean flagB = false;
	private static boolean flagC = false;

	public static void resetFlagC()
	{
		flagC = false;
	}

	public static void setFlagC()
	{
		flagA = false;
		flagC = true;
	}
}

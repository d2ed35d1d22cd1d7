/*
 * Holds one mutable static default limit, starting at 200.
 */
package com.sytadex.go.account.config;

public final class Limits {
	public static int defaultLimit = 200;
}

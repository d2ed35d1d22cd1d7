/*
 * One int constant, inlined at each use as a compile-time constant.
 */
package com.sytadex.go.account;

public final class SingleResIdO {

    public static final int singleIdAlt = 0x7f090000;
}

/*
 * A single named int constant, inlined where it is used.
 */
package com.sytadex.go.account;

public final class SingleResIdM {

    public static final int singleId = 0x7f050001;
}

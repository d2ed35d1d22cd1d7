/*
 * Four more named int constants, likewise inlined wherever they are used.
 */
package com.sytadex.go.account;

public final class ResIdsI {

    public static final int idFirst = 0x7f070036;
    public static final int idSecond = 0x7f070037;
    public static final int idThird = 0x7f070034;
    public static final int idFourth = 0x7f070035;
}

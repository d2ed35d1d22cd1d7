/*
 * Four named int constants; as compile-time constants, their values are inlined at each use.
 */
package com.sytadex.go.account;

public final class ResIdsH {

    public static final int idFirst = 0x7f06001f;
    public static final int idSecond = 0x7f060021;
    public static final int idThird = 0x7f06001e;
    public static final int idFourth = 0x7f060005;
}

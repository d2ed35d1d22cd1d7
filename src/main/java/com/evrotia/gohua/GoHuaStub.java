/*
 * Declares an empty final class that has no members at all.
 */
package com.evrotia.gohua;

public final class GoHuaStub {
}

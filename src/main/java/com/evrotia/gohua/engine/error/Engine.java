/*
 * Declares an empty final class with no fields, constructors or methods.
 */
package com.evrotia.gohua.engine.error;

public final class Engine {
}

/*
 * Declares an empty checked exception type that cannot be subclassed.
 */
package com.evrotia.gohua.engine.error;

public final class EngineException extends Exception {
}

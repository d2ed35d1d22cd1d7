/*
 * Checked exception that carries no message or fields of its own.
 */
package com.go.util.root;

public final class RootException extends Exception { }

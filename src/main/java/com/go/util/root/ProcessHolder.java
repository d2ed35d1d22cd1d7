/*
 * Base class that keeps a shell Process, set through a setter that returns this for chaining.
 */
package com.go.util.root;

public abstract class ProcessHolder {
    private Process process;

    public final ProcessHolder setProcess(final Process p) { process = p; return this; }
}

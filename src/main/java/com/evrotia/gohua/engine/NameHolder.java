/*
 * Holds a name string behind a getter, with no setter.
 */
package com.evrotia.gohua.engine;

public final class NameHolder {

    private String name;

    public final String getName() {
        return name;
    }
}

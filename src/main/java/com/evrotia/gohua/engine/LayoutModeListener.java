/*
 * Told whether the layout is now portrait.
 */
package com.evrotia.gohua.engine;

public interface LayoutModeListener {

    void onLayoutModeChanged(boolean isPortrait);
}

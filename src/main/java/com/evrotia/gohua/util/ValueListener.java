/*
 * Callback interface that receives a changed integer value.
 */
package com.evrotia.gohua.util;

public interface ValueListener
{

    void onValueChanged(int i);
}

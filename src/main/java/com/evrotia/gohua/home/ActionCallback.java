/*
 * Declares one action, execute, which takes no arguments and returns nothing.
 */
package com.evrotia.gohua.home;

public abstract interface ActionCallback
{
  public abstract void execute();
}

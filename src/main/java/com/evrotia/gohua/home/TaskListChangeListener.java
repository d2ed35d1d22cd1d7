/*
 * Single no-argument callback for listeners of task list changes.
 */
package com.evrotia.gohua.home;

public abstract interface TaskListChangeListener
{
  public abstract void taskListChange();
}

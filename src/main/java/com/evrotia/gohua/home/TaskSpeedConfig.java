/*
 * Serializable holder for a priority and a speed, both public fields that can also be set through
 * plain setters.
 */
package com.evrotia.gohua.home;

import java.io.Serializable;

public final class TaskSpeedConfig
  implements Serializable
{
  public int priority;
  public double speed;
  
  public final void setSpeed(double speed)
  {
    this.speed = speed;
  }
  
  public final void setPriority(int priority)
  {
    this.priority = priority;
  }
}

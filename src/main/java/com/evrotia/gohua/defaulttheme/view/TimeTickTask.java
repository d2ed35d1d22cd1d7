/*
 * Runnable that refreshes the time and date texts of the receiver's ClockView.
 */
package com.evrotia.gohua.defaulttheme.view;

final class TimeTickTask
  implements Runnable
{
  final TimeTickReceiver receiver;

  TimeTickTask(TimeTickReceiver timetickreceiver)
  {
    receiver = timetickreceiver;
  }

  @Override
  public final void run()
  {
    receiver.clockView.updateTime();
  }
}

/*
 * Forwards a click to the PicLayout's listener by calling execute, and ignores the click while no
 * listener is set.
 */
package com.evrotia.gohua.home;

import android.view.View;

final class PicLayoutFirstClickListener implements View.OnClickListener
{
  PicLayoutFirstClickListener(PicLayout picLayout)
  {
    this.layout = picLayout;
  }

  public final void onClick(View view)
  {
    if (this.layout.listener != null)
      this.layout.listener.execute();
  }

  final PicLayout layout;
}

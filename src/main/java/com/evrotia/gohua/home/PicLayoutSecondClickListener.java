/*
 * Click listener that runs execute on the PicLayout's listener field when it is not null;
 * otherwise nothing happens.
 */
package com.evrotia.gohua.home;

import android.view.View;

final class PicLayoutSecondClickListener implements View.OnClickListener
{
  PicLayoutSecondClickListener(PicLayout picLayout)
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

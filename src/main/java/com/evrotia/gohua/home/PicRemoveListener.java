/*
 * Removes the entry at a fixed index from the given list, then has the PicLayout redraw from it.
 */
package com.evrotia.gohua.home;

import android.view.View;

import java.util.LinkedList;

final class PicRemoveListener implements View.OnClickListener
{
  PicRemoveListener(PicLayout picLayout, LinkedList linkedList, int i)
  {
    this.layout = picLayout;
    this.list = linkedList;
    this.index = i;
  }

  public final void onClick(View view)
  {
    // index is an int, so remove(int) removes by position: index 1 of [a, b, c] leaves [a, c]; an
    // index past the end throws.
    this.list.remove(this.index);
    this.layout.refreshPics(this.list);
  }

  final PicLayout layout;
  final LinkedList list;
  final int index;
}

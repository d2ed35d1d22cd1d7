/*
 * Hides the order detail bottom bar while the soft keyboard is up and brings it back once the
 * keyboard is gone, using the activity's closed flag to tie the two steps together.
 */
package com.evrotia.gohua.store;

import android.view.View;
import android.view.ViewTreeObserver;

import com.evrotia.gohua.R;

final class BottomLayoutKeyboardListener implements ViewTreeObserver.OnGlobalLayoutListener {
  final OrderDetailActivity activity;

  BottomLayoutKeyboardListener(final OrderDetailActivity a) {
    activity = a;
  }

  @Override
  public final void onGlobalLayout() {
    // The height gap is in raw pixels, e.g. a 1920 root over a 1200 layout gives 720, so the bar
    // is hidden.
    if (activity.layoutView.getRootView().getHeight() - activity.layoutView.getHeight() > 100) {
      // 如果两者高度差超过100是KeyBoard弹出
      activity.closed = true;
      final View mContainer = activity.findViewById(R.id.store_detail_botton_layout);
      if (mContainer.getVisibility() != View.GONE) {
        mContainer.setVisibility(View.GONE);
      }

    } else if (activity.closed) {
      // Runs only after this listener has hidden the bar, so an ordinary layout pass never forces
      // the bar visible.
      activity.closed = false;
      final View mContainer = activity.findViewById(R.id.store_detail_botton_layout);
      if (mContainer.getVisibility() != View.VISIBLE) {
        mContainer.setVisibility(View.VISIBLE);
      }
    }
  }
}

/*
 * Applies load results posted to the order records screen. Every message clears the loading flag;
 * what 1 shows the empty or error tip, what 2 with arg1 4 ends a pending load-more, and what 3
 * either replaces the orders (arg1 1) or appends a page (arg1 3). Both what 3 branches store arg2
 * in retryCount, which the load-more callback needs at 1 before it asks for another page.
 */
package com.evrotia.gohua.store;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.evrotia.gohua.R;
import com.evrotia.gohua.util.NetworkUtil;

import java.util.List;

final class OrderRecordsHandler extends Handler {
  final OrderRecordsActivity activity;

  OrderRecordsHandler(final OrderRecordsActivity a) {
    activity = a;
  }

  @SuppressWarnings("unchecked")
  @Override
  public final void handleMessage(final Message msg) {
    final int w = msg.what;
    final int arg1 = msg.arg1;
    final int arg2 = msg.arg2;
    activity.loading = false;
    switch (w) {
      // Tip 1 is shown first; with a network available it is replaced by tip 2, whose reason is then
      // chosen by entryCode (1 means exchanges, anything else records).
      case 1:
        if (activity.container != null) {
          activity.container.setLoadingVisible(false);
          activity.container.setEmptyOrErrorState(true, 1);
          final TextView reason = (TextView) activity.container.findViewById(R.id.not_data_reason);
          if (NetworkUtil.isNetworkAvailable(activity.context)) {
            if (activity.entryCode == 1) {
              activity.container.setEmptyOrErrorState(true, 2);
              reason.setText(R.string.store_no_exchange);
            } else {
              activity.container.setEmptyOrErrorState(true, 2);
              reason.setText(R.string.store_no_records);
            }
          }
        }
        break;
      case 2:
        if (arg1 == 2) {
          return;
        }
        // Clearing noMore lets the load-more callback send a request again.
        if (arg1 == 4) {
          activity.container.setBottomLoadingVisible(false);
          activity.noMore = false;
        }
        break;
      case 3:
        if (arg1 == 1) {
          // arg2 becomes the paging flag, and any value other than 1 stops further load-more
          // requests.
          activity.retryCount = arg2;
          final List mList = (List) msg.getData().getSerializable("products");
          activity.container.setLoadingVisible(false);
          // A null list keeps any rows already shown and shows the error tip only when there are
          // none.
          if (mList == null) {
            if (activity.orders.isEmpty()) {
              activity.container.setEmptyOrErrorState(true, 1);
            }
          } else {
            // The list is replaced rather than merged, so a reload does not duplicate orders.
            if (activity.orders.size() > 0) {
              activity.orders.clear();
            }
            activity.orders.addAll(mList);
            activity.adapter.notifyDataSetChanged();
          }
        } else if (arg1 == 3) {
          // Lets the next scroll to the end request the page after this one.
          activity.noMore = false;
          activity.container.setBottomLoadingVisible(false);
          activity.retryCount = arg2;
          final List mListTmp = (List) msg.getData().getSerializable("products");
          if (mListTmp != null) {
            activity.orders.addAll(mListTmp);
            activity.adapter.notifyDataSetChanged();
          }
        }
        break;
      default:
        break;
    }
  }
}

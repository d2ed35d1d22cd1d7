/*
 * Opens the product detail screen for one list item. It first reports a statistics event whose
 * kind depends on the adapter's tab, then passes the product's fields as extras. The adapter's
 * clickLocked flag lets only the first tap through until unlockClick is called, so quick taps do
 * not open several detail screens.
 */
package com.evrotia.gohua.store;

import android.content.Intent;
import android.view.View;

import com.evrotia.gohua.store.data.ProductItem;
import com.evrotia.gohua.util.statistic.EventReporter;

final class ProductItemClickListener implements View.OnClickListener {
  final ProductsAdapter adapter;
  final ProductItem product;

  ProductItemClickListener(final ProductsAdapter adpt, final ProductItem itm) {
    adapter = adpt;
    product = itm;
  }

  @Override
  public final void onClick(final View view) {
    if (!adapter.clickLocked) {
      adapter.clickLocked = true;
      // Tab 1 and tab 2 report different events, and other tabs report none.
      if (adapter.tabId == 1) {
        EventReporter.getInstance(adapter.context).reportMoreDeleteClick(adapter.context, product.goodsId + "",
            product.packageName, product.mapId);
      } else if (adapter.tabId == 2) {
        EventReporter.getInstance(adapter.context).reportWidgetDeleteClick(adapter.context, product.price + "");
      }
      final Intent intent = new Intent(adapter.context, ProductDetailActivity.class);
      // This flag is needed because adapter.context need not be an activity.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.putExtra("goodid", product.goodsId);
      intent.putExtra("goodsname", product.goodsName);
      intent.putExtra("code", product.isDownApp);
      intent.putExtra("downloadurl", product.downloadUrl);
      intent.putExtra("pkgname", product.packageName);
      intent.putExtra("tabid", adapter.tabId);
      intent.putExtra("price", product.price);
      intent.putExtra("mapid", product.mapId);
      adapter.context.startActivity(intent);
    }
  }
}

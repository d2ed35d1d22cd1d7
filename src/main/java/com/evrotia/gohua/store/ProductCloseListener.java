/*
 * Closes the product detail activity when the view it is attached to is clicked.
 */
package com.evrotia.gohua.store;

import android.view.View;

final class ProductCloseListener implements View.OnClickListener {

	final ProductDetailActivity activity;

	ProductCloseListener(ProductDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}

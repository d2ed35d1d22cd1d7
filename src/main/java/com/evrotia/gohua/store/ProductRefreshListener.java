/*
 * Reloads a product tab on network change. An empty list is refetched after its error state is
 * cleared, and a loaded list whose misPaging is -2 is cleared and refetched. Any other loaded list
 * is left as it is.
 */
package com.evrotia.gohua.store;

final class ProductRefreshListener
    implements RefreshCallback {

    final ProductFragment fragment;

    @Override
	public final void refresh() {
        if (fragment.mList.size() <= 0) {
            fragment.mContainer.setEmptyOrErrorState(false, 1);
            fragment.mContainer.setLoadingVisible(true);
            fragment.init();
        } else if (fragment.misPaging == -2) {
            fragment.misPaging = 0;
            fragment.mList.clear();
            fragment.mAdpater.notifyDataSetInvalidated();
            fragment.mContainer.setLoadingVisible(true);
            fragment.init();
        }
    }

    ProductRefreshListener(ProductFragment productfragment) {
        this.fragment = productfragment;
    }
}

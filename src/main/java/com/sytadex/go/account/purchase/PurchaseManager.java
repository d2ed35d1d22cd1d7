/*
 * Starts an in-app payment and reports its outcome. startPurchase copies its arguments into a
 * PayOrder, keeps it in pendingOrders and hands it to AccountApi.pay with the current user's token
 * and id. onResult, inherited from CallbackRegistry, then handles method 10. It turns the returned
 * order into a PURCHASE_FINISH broadcast and refreshes AccountManager listeners on success. Every
 * result, whatever its method, is then passed on to the superclass.
 */
package com.sytadex.go.account.purchase;

import android.content.Context;
import android.content.Intent;

import com.sytadex.go.account.AccountManager;
import com.sytadex.go.account.api.AccountApi;
import com.sytadex.go.account.api.CallbackRegistry;
import com.sytadex.go.account.api.ResultCallback;
import com.sytadex.go.account.data.PayOrder;

import java.util.ArrayList;

public final class PurchaseManager extends CallbackRegistry {
	private Context context;
	private AccountApi paymentManager;

	private ArrayList pendingOrders;

	public PurchaseManager(Context context) {
		this.context = context;
		paymentManager = AccountApi.getInstance(this.context);
		pendingOrders = new ArrayList();
	}

	/**
	 * Synchronized so that orders added from different threads do not corrupt the unsynchronized
	 * ArrayList.
	 */
	private synchronized void addOrder(PayOrder order) {
		pendingOrders.add(order);
	}

	@Override
	public final void onResult(long requestId, int method, int resultCode,
			Object... results) {
		switch (method) {
		case 10: // pay result
			// Only a null array is guarded; an empty array still reaches results[0] and throws
			// ArrayIndexOutOfBoundsException.
			if (results != null) {
				PayOrder order = (PayOrder) results[0];
				String id = order.getProductId();
				// The value sent as the pkg extra comes from the order's getOrderId().
				String packageName = order.getOrderId();
				int payMode = order.getPayMode();
				// Result code 107 is reported as 1 and any other code passes through unchanged:
				// 107 gives 1, 3 gives 3.
				int result = (resultCode == 107) ? 1
						: resultCode;
				// 支付完成，执行约定好的操作
				Intent intent = new Intent(
						"com.sytadex.go.gohuaaccount.PURCHASE_FINISH");
				intent.putExtra("id", id);
				intent.putExtra("pkg", packageName);
				intent.putExtra("paytype", payMode);
				intent.putExtra("result", result);
				context.sendBroadcast(intent);

				// Listeners are refreshed only after the mapped result equals 1.
				if (result == 1) {
					AccountManager.getInstance(context).notifyListeners();
				}
			}
			break;

		default:
			break;
		}
		// Runs for every method, after any broadcast above.
		super.onResult(requestId, method, resultCode, results);
	}

	public final void startPurchase(String orderId, String packageName,
			int quantity, String appKey, String secret, int payType,
			String productId, int payMode, int moneyMode,
			ResultCallback callback) {
		PayOrder payOrder = new PayOrder(productId,
				moneyMode);
		payOrder.setPayMode(payMode);
		payOrder.setOrderId(orderId);
		payOrder.setPackageName(packageName);
		payOrder.setAppKey(appKey);
		payOrder.setQuantity(quantity);
		payOrder.setSecret(secret);
		payOrder.setPayType(payType);
		addOrder(payOrder);

		AccountManager accountManager = AccountManager.getInstance(context);
		// The caller's callback goes to the API; this manager's own onResult is not passed here.
		paymentManager.pay(payOrder,
				accountManager.getCurrentUserToken(),
				accountManager.getUserId(), callback);
	}
}

/*
 * Turns QQ SDK results into feedback for its QQShareActivity. Completion notifies the activity's
 * ShareCallback, if one is set, and shows a success toast. An error shows a not-installed toast
 * when the QQ package is missing and a generic error toast otherwise. Cancel shows a cancel toast.
 */
package com.evrotia.gohua.share;

import com.evrotia.gohua.R;
import com.evrotia.gohua.util.PackageHelper;
import com.evrotia.gohua.util.ToastUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

final class QQShareListener implements IUiListener {

	final QQShareActivity activity;

	QQShareListener(QQShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onComplete(Object response) {
		if (activity.callback != null) {
			activity.callback.onShareComplete();
		}

		ToastUtils.show(activity.getApplicationContext(), R.string.errcode_success);
	}

	@Override
	public final void onError(UiError e) {
		if (!PackageHelper.isPackageInstalled(activity.getApplicationContext(),
				"com.tencent.mobileqq")) {
			ToastUtils.show(activity.getApplicationContext(), R.string.not_install_qq);
		} else {
			ToastUtils.show(activity.getApplicationContext(), R.string.errcode_error);
		}
	}

	@Override
	public final void onCancel() {
		ToastUtils.show(activity.getApplicationContext(), R.string.errcode_cancel);
	}
}

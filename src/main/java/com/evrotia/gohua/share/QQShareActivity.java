/*
 * Base activity that holds the Tencent QQ SDK instance and two ways of sending a share through it.
 * shareToQQ puts the image URL into a list and sends the bundle to Qzone. shareToQQFull sends a
 * single-image bundle to QQ. Both report to one QQShareListener, which also receives the results
 * delivered to onActivityResult for request codes 10103 and 10104. The SDK instance is created in
 * onCreate, so the share methods must be called after it.
 */
package com.evrotia.gohua.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

public class QQShareActivity extends Activity {

	final static String TAG = QQShareActivity.class.getSimpleName();

	protected Tencent tencentApi;

	ShareCallback callback;

	public final void setCallback(ShareCallback callback) {
		this.callback = callback;
	}

	/**
	 * These fields are private and are not reassigned in this class, so shareType stays 1. As a
	 * result, shareToQQ always adds targetUrl, and shareToQQFull always takes the
	 * title/URL/summary/imageUrl branch and sends no audio_url.
	 */
	private int shareType = 1;
	private int flags = 0;
	private int displayMode = 1;

	/**
	 * Shared by both share methods and by onActivityResult, so completion, error and cancel for QQ
	 * and Qzone all arrive in one place.
	 */
	IUiListener qqListener = new QQShareListener(this);

	protected final void shareToQQ(String title, String summary, String targetUrl,
			String imageUrl) {
		final Bundle params = new Bundle();
		params.putInt("req_type", shareType);
		params.putString("title", title);
		params.putString("summary", summary);

		if (shareType != 6) {
			params.putString("targetUrl", targetUrl);
		}
		final ArrayList<String> imageUrls = new ArrayList<String>();
		imageUrls.add(imageUrl);

		params.putStringArrayList("imageUrl", imageUrls);

		tencentApi.shareToQzone(this, params, qqListener);
	}

	/**
	 * 分享到QQ的详细方法
	 */
	protected final void shareToQQFull(String title, String summary, String targetUrl,
			String imageUrl, String appName, String audio_url) {
		final Bundle params = new Bundle();
		if (shareType != 5) {
			params.putString("title", title);
			params.putString("targetUrl", targetUrl);
			params.putString("summary", summary);
			params.putString("imageUrl", imageUrl);
		} else {
			params.putString("imageLocalUrl", imageUrl);
		}
		params.putString("appName", appName);

		params.putInt("req_type", shareType);
		params.putInt("cflag", this.flags);

		if (shareType == 2) {
			params.putString("audio_url", audio_url);
		}

		tencentApi.shareToQQ(this, params, qqListener);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "-->onActivityResult " + requestCode + " resultCode=" + resultCode);
		// 10103: QQ分享, 10104: QQ空间分享
		if (requestCode == 10103) {
			if (resultCode == Activity.RESULT_OK) {
				Tencent.handleResultData(data, qqListener);
			}

		} else if (requestCode == 10104) {
			if (resultCode == Activity.RESULT_OK) {
				Tencent.handleResultData(data, qqListener);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (null == tencentApi) {
			tencentApi = Tencent.createInstance("YOUR_TENCENT_APP_ID", getApplicationContext());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (tencentApi != null) {
			Tencent.a();
		}
	}
}

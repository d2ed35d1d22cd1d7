/*
 * Stand-in for the Tencent QQ open SDK (com.tencent.tauth), which no package registry serves:
 * only the members the app calls. The share answer arrives through these callbacks.
 */
package com.tencent.tauth;

public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}

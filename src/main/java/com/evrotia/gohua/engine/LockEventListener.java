/*
 * Lock screen callbacks for touches, a forced exit and dismissal.
 */
package com.evrotia.gohua.engine;

import android.view.MotionEvent;

/**
 * 锁屏事件监听器
 *
 */
interface LockEventListener {
	abstract boolean onTouchEvent(MotionEvent event);

	abstract void onForceExit();

	void onDismiss();
}

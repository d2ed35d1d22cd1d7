package com.evrotia.gohua.defaulttheme.view;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

/**
 * Passes a host's lifecycle calls on to its direct children that implement LifecycleListener.
 * The start/resume/... names are the same calls as dispatchStart/dispatchResume/...
 */
final class LifecycleDispatcher {
	private static final int START = 0, RESUME = 1, PAUSE = 2, STOP = 3, DESTROY = 4, MONITOR = 5;

	private LifecycleDispatcher() {
	}

	private static void dispatch(ViewGroup host, int what, Bundle bundle) {
		if (host == null) {
			return;
		}
		for (int i = 0; i < host.getChildCount(); i++) {
			View child = host.getChildAt(i);
			if (!(child instanceof LifecycleListener)) {
				continue;
			}
			LifecycleListener listener = (LifecycleListener) child;
			switch (what) {
				case START :
					listener.onStart(bundle);
					break;
				case RESUME :
					listener.onResume();
					break;
				case PAUSE :
					listener.onPause();
					break;
				case STOP :
					listener.onStop();
					break;
				case DESTROY :
					listener.onDestroy();
					break;
				default :
					listener.onMonitor(bundle);
					break;
			}
		}
	}

	static void dispatchStart(ViewGroup host, Bundle bundle) {
		dispatch(host, START, bundle);
	}

	static void dispatchResume(ViewGroup host) {
		dispatch(host, RESUME, null);
	}

	static void dispatchPause(ViewGroup host) {
		dispatch(host, PAUSE, null);
	}

	static void dispatchStop(ViewGroup host) {
		dispatch(host, STOP, null);
	}

	static void dispatchDestroy(ViewGroup host) {
		dispatch(host, DESTROY, null);
	}

	static void dispatchMonitor(ViewGroup host, Bundle bundle) {
		dispatch(host, MONITOR, bundle);
	}

	static void start(ViewGroup host, Bundle bundle) {
		dispatchStart(host, bundle);
	}

	static void resume(ViewGroup host) {
		dispatchResume(host);
	}

	static void pause(ViewGroup host) {
		dispatchPause(host);
	}

	static void stop(ViewGroup host) {
		dispatchStop(host);
	}

	static void destroy(ViewGroup host) {
		dispatchDestroy(host);
	}

	static void monitor(ViewGroup host, Bundle bundle) {
		dispatchMonitor(host, bundle);
	}
}

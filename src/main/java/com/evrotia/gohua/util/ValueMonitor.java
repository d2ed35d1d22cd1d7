package com.evrotia.gohua.util;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.util.ArrayList;

/**
 * Watches the call state and hands it to its listeners: 0 idle (the lock shows again), 1 ringing
 * (the lock steps aside), 2 off hook.
 */
public final class ValueMonitor extends PhoneStateListener {
	private static ValueMonitor instance = null;
	private final Context context;
	private final ArrayList<ValueListener> listeners = new ArrayList<ValueListener>();
	private boolean started = false;

	private ValueMonitor(Context context) {
		this.context = context;
	}

	public static synchronized ValueMonitor getInstance(Context context) {
		if (instance == null) {
			instance = new ValueMonitor(context.getApplicationContext() != null ? context.getApplicationContext() : context);
		}
		return instance;
	}

	public final synchronized void start() {
		if (started) {
			return;
		}
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			tm.listen(this, PhoneStateListener.LISTEN_CALL_STATE);
			started = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final synchronized void register(ValueListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public final synchronized void unregister(ValueListener listener) {
		listeners.remove(listener);
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		ArrayList<ValueListener> copy;
		synchronized (this) {
			copy = new ArrayList<ValueListener>(listeners);
		}
		for (ValueListener listener : copy) {
			listener.onValueChanged(state);
		}
	}
}

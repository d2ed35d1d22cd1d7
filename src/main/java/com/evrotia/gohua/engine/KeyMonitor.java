package com.evrotia.gohua.engine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.telephony.TelephonyManager;

import java.util.ArrayList;

/**
 * The theme engine's host while the lock shows: receives the unlock broadcast themes send, the GO
 * SMS broadcast, and the call, message and battery broadcasts, keeps MobileState up to date and
 * hands each on to the listeners the engine registered.
 */
public final class KeyMonitor extends BroadcastReceiver implements EngineHost {
	/** Sent by themes (ThemeUtil.sendUnlockBroadcast). */
	public static final String ACTION_UNLOCK = "com.evrotia.gohua.unlock";
	/** Sent by GO SMS with the extra "appname". */
	public static final String ACTION_GOSMS = "com.evrotia.gohua.gosms";
	private static final String ACTION_SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";

	private final Context context;
	private LockStateListener listener = null;
	private LockScreenManager manager = null;
	private final ArrayList<StatusEventListener> statusListeners = new ArrayList<StatusEventListener>();
	private final ArrayList<ThemeIntentListener> themeListeners = new ArrayList<ThemeIntentListener>();
	private final ArrayList<SmsIntentListener> smsListeners = new ArrayList<SmsIntentListener>();
	private boolean registered = false;

	public KeyMonitor(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_GOSMS);
		filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		filter.addAction(ACTION_SMS_RECEIVED);
		filter.addAction(Intent.ACTION_BATTERY_CHANGED);
		try {
			this.context.registerReceiver(this, filter, Context.RECEIVER_EXPORTED);
			this.context.registerReceiver(this, new IntentFilter(ACTION_UNLOCK), Context.RECEIVER_NOT_EXPORTED);
			registered = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void setListener(LockStateListener listener) {
		this.listener = listener;
	}

	public final void stop() {
		if (registered) {
			try {
				context.unregisterReceiver(this);
			} catch (Exception e) {
				e.printStackTrace();
			}
			registered = false;
		}
		statusListeners.clear();
		themeListeners.clear();
		smsListeners.clear();
		manager = null;
		listener = null;
	}

	@Override
	public final void onReceive(Context ctx, Intent intent) {
		String action = intent != null ? intent.getAction() : null;
		if (action == null) {
			return;
		}
		if (ACTION_UNLOCK.equals(action)) {
			for (ThemeIntentListener l : new ArrayList<ThemeIntentListener>(themeListeners)) {
				l.onIntentReceived(intent);
			}
		} else if (ACTION_GOSMS.equals(action)) {
			for (SmsIntentListener l : new ArrayList<SmsIntentListener>(smsListeners)) {
				l.onGoSmsIntent(intent);
			}
		} else if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(action)) {
			if (TelephonyManager.EXTRA_STATE_RINGING.equals(intent.getStringExtra(TelephonyManager.EXTRA_STATE))) {
				MobileState.callCount++;
				dispatch(256);
			}
		} else if (ACTION_SMS_RECEIVED.equals(action)) {
			MobileState.smsCount++;
			dispatch(64);
		} else if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
			int state = intent.getIntExtra(BatteryManager.EXTRA_STATUS, MobileState.batteryState);
			int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, MobileState.batteryLevel);
			if (state != MobileState.batteryState) {
				MobileState.batteryState = state;
				dispatch(512);
			}
			if (level != MobileState.batteryLevel) {
				MobileState.batteryLevel = level;
				dispatch(32);
			}
		}
	}

	private void dispatch(int flag) {
		for (StatusEventListener l : new ArrayList<StatusEventListener>(statusListeners)) {
			l.dispatchStatusEvent(flag);
		}
	}

	private boolean isActive() {
		return manager != null && (listener == null || listener.isShowing());
	}

	@Override
	public final void attach(LockScreenManager manager) {
		this.manager = manager;
	}

	@Override
	public final void register(StatusEventListener l) {
		if (!statusListeners.contains(l)) {
			statusListeners.add(l);
		}
	}

	@Override
	public final void register(ThemeIntentListener l) {
		if (!themeListeners.contains(l)) {
			themeListeners.add(l);
		}
	}

	@Override
	public final void register(SmsIntentListener l) {
		if (!smsListeners.contains(l)) {
			smsListeners.add(l);
		}
	}

	@Override
	public final boolean canApplySettings() {
		return isActive();
	}

	@Override
	public final void onSettingsApplied() {
	}

	@Override
	public final boolean canSetValue() {
		return isActive();
	}

	@Override
	public final void onValueSet() {
	}

	@Override
	public final boolean canResetValue() {
		return isActive();
	}

	@Override
	public final void onValueReset() {
	}
}

/*
 * Handles the broadcasts that ScreenController registers. It reacts by changing the controller's
 * shared flags, showing or dismissing the lock view, or switching the system keyguard. Screen off,
 * the launcher lock action and the minute tick each try to lock under the isWaiting guard, and
 * only when the phone is idle. Alarm actions dismiss the view and stop the tick from re-locking.
 * Exceptions from any branch are printed and swallowed.
 */
package com.evrotia.gohua.keyguard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.evrotia.gohua.engine.MobileState;
import com.evrotia.gohua.keyguard.alarm.AlarmActions;
import com.evrotia.gohua.keyguard.alarm.TopActivityWatcher;
import com.evrotia.gohua.util.DeviceInfo;
import com.evrotia.gohua.util.StartupLog;

import java.util.Timer;

final class ScreenReceiver extends BroadcastReceiver {

	ScreenReceiver(ScreenController controller) {
		this.owner = controller;
	}

	final ScreenController owner;

	@Override
	public final void onReceive(Context context, Intent intent) {
		try {
			String action = intent.getAction();
			if ("android.intent.action.SCREEN_OFF".equals(action)) {
				owner.isScreenOn = false;
				owner.isLockRequested = false;
				String message = "步骤1：收到灭屏消息，开始锁屏 : isScreenOn ::: " + ((PowerManager) owner.context.getSystemService(Context.POWER_SERVICE)).isScreenOn();
				Log.d("KeyguardControl", "黑屏事件消息isScreenOn() : " + ((PowerManager) owner.context.getSystemService(Context.POWER_SERVICE)).isScreenOn());
				// isWaiting is cleared after the attempt whether or not the phone was idle.
				if (!owner.isWaiting) {
					owner.isWaiting = true;
					StartupLog.lastWriteTime = System.currentTimeMillis();
					if (DeviceInfo.isPhoneIdle(context)) {
						owner.showLockScreen(context);
					}
					owner.isWaiting = false;
				}
			} else if ("com.evrotia.gohua.intent.action.LAUNCHER_LOCK".equals(action)) {
				if (owner.isLockRequested) {
					owner.isLockRequested = false;
				}

				// An explicit lock request stops any running alarm watcher before locking.
				if (owner.timer != null && owner.timerTask != null) {
					owner.timerTask.cancel();
					owner.timer.cancel();
				}
				if (!owner.isWaiting) {
					owner.isWaiting = true;
					StartupLog.lastWriteTime = System.currentTimeMillis();

					if (DeviceInfo.isPhoneIdle(context)) {
						owner.showLockScreen(context);
					}
					owner.isWaiting = false;
				}
			} else if ("android.intent.action.TIME_TICK".equals(action)) {
				Log.d("KeyguardControl", "ACTION_TIME_TICK isScreenOn() : "
						+ ((PowerManager) owner.context.getSystemService(Context.POWER_SERVICE)).isScreenOn()+"   MobileState.sIsLocked : " + MobileState.locked + "   mIsWaiting : " + owner.isWaiting);
				// Catch-up path run on each minute tick: it locks only if the view is not locked,
				// the screen is off and no alarm has asked to keep the lock away. Example: after
				// an alarm sets isLockRequested, ticks do nothing until the next SCREEN_OFF clears
				// it.
				if (!owner.isWaiting && !MobileState.locked && !((PowerManager) owner.context.getSystemService(Context.POWER_SERVICE)).isScreenOn()
						&& !owner.isLockRequested) {
					owner.isWaiting = true;
					StartupLog.lastWriteTime = System.currentTimeMillis();

					if (DeviceInfo.isPhoneIdle(context)) {
						owner.showLockScreen(context);
					}
					owner.isWaiting = false;
				}

			} else if ("android.intent.action.SCREEN_ON".equals(action)) {
				owner.isScreenOn = true;
				String message = "步骤1：收到灭屏消息，开始锁屏 : isScreenOn ::: " + ((PowerManager) owner.context.getSystemService(Context.POWER_SERVICE)).isScreenOn();
				Log.d("KeyguardControl", "亮屏事件消息isScreenOn() : " + ((PowerManager) owner.context.getSystemService(Context.POWER_SERVICE)).isScreenOn());
				// A showing view is refreshed, and its lock stays visible only while the phone is
				// idle.
				if (owner.newLockScreenManager != null && owner.newLockScreenManager.isShowing()) {
					owner.newLockScreenManager.refresh();
					owner.newLockScreenManager.setLockVisible(DeviceInfo.isPhoneIdle(owner.context));
				}
			} else if ("android.intent.action.SIM_STATE_CHANGED".equals(action)) {
				String str = intent.getStringExtra("ss");
				// A ready SIM disables the keyguard only outside restricted input mode; a SIM that
				// needs a PIN or PUK forces the system keyguard back on.
				if ((str != null) && ("READY".equals(str))) {
					owner.setKeyguardDisabled(false);
				}
				TelephonyManager telephonyManager = (TelephonyManager) owner.context.getSystemService(Context.TELEPHONY_SERVICE);
				int i = telephonyManager.getSimState();
				if ((i == TelephonyManager.SIM_STATE_PIN_REQUIRED) || (i == TelephonyManager.SIM_STATE_PUK_REQUIRED)) {
					owner.setKeyguardEnabled(true);
				}

			} else if ("android.intent.action.AIRPLANE_MODE".equals(action)) {
				boolean state = intent.getBooleanExtra("state", false);
				// Leaving airplane mode (state false) forces the system keyguard back on.
				if (!state) {
					owner.setKeyguardEnabled(true);
				}
			} else if ("android.app.action.DEVICE_POLICY_MANAGER_STATE_CHANGED".equals(action)) {
				// Enabling and then disabling, both without force, leaves the system keyguard
				// disabled when not in restricted input mode and unchanged otherwise.
				owner.setKeyguardEnabled(false);
				owner.setKeyguardDisabled(false);
			} else if ("android.intent.action.USER_PRESENT".equals(action)) {
				owner.setKeyguardEnabled(false);
				owner.setKeyguardDisabled(false);
			} else if ("com.evrotia.gohua.nitify_memory_singnal".equals(action)) {
				// the memory signal is registered but needs no handling here
			} else if("com.evrotia.gohua.intent.action.LOCKER_PREVIEW".equals(action)){
				owner.dismissLockScreen();
				DeviceInfo.resetKeyguard(owner.context);
			}else {
				// Any other action is matched against the alarm actions. On a match, lock requests
				// are suppressed and any previous watcher is cancelled. If the lock view was
				// showing, a new TopActivityWatcher runs every 1000 ms after a 1000 ms delay. The
				// view is then dismissed, and the loop stops at the first match.
				for(int i=0;i<AlarmActions.alarmActions.length;i++){
					if(action.equals(AlarmActions.alarmActions[i])){
					    String message = "action : " + action;
						owner.isLockRequested = true;
						if (owner.timer != null && owner.timerTask != null) {
							owner.timerTask.cancel();
							owner.timer.cancel();
						}
						if(owner.isLockScreenShowing()){
							owner.timer = new Timer();
							owner.timerTask = new TopActivityWatcher(context);
							owner.timer.schedule(owner.timerTask, 1000, 1000);
						}
							owner.dismissLockScreen();
							break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

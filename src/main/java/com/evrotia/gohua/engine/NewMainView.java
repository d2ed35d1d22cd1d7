/*
 * Root layout that filters key events. Volume keys can force an exit, and back dismisses; under
 * one setting, back and a volume key held together force an exit. Listed key codes are swallowed,
 * and touches are handed to the LockEventListener.
 */
package com.evrotia.gohua.engine;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.evrotia.gohua.setting.SettingData;
import com.evrotia.gohua.util.DeviceInfo;

public class NewMainView extends RelativeLayout {
	private LockEventListener unlockHandler;
	/**
	 * Consumed without dispatch unless the volume or back handling returned first.
	 */
	private int[] blockedKeyCodes = { 3, 82, 5, 6, 1, 2, 27, 84 };
	/**
	 * keyPressed and backPressed track a held volume or back key for the type 2 chord; each is
	 * cleared on its own key's up.
	 */
	private boolean keyPressed = false;
	private boolean backPressed = false;
	AudioManager audioManager = null;

	public NewMainView(Context context) {
		super(context);
	}

	public NewMainView(Context context, AttributeSet atts) {
		super(context, atts);
	}

	private boolean isBlockedKey(KeyEvent event) {
		boolean handled = false;
		int keyCode = event.getKeyCode();
		for (int i = 0; i < blockedKeyCodes.length; i++) {
			if (keyCode != blockedKeyCodes[i])
				continue;
			handled = true;
			break;
		}
		return handled;
	}

	public final void setUnlockHandler(LockEventListener unlockHandler) {
		this.unlockHandler = unlockHandler;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean back = false;
		boolean volumn = false;
		// volume key unlock
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_VOLUME_UP:
		case KeyEvent.KEYCODE_VOLUME_DOWN: {
			// Volume handling runs only while DeviceInfo reports the phone idle; otherwise the
			// event falls through to the later checks.
			if (DeviceInfo.isPhoneIdle(getContext())) {
				// Under type 2, a volume down while back is held forces exit; otherwise it marks
				// the volume key as held.
				if (SettingData.getInstance().getAsInteger("mEmergencyUnlockType").intValue() == 2)
					switch (event.getAction()) {
					case KeyEvent.ACTION_DOWN: {
						if (backPressed) {
							if (unlockHandler != null) {
								volumn = true;
								unlockHandler.onForceExit();
							}
						} else
							keyPressed = true;
						break;
					}
					case KeyEvent.ACTION_UP: {
						keyPressed = false;
						break;
					}
					default:
						break;

					}
				// If the chord did not fire, a long press under type 1 forces exit. Otherwise a
				// key-down goes to VolumeKeyTask on a new thread. Either way the event is consumed.
				if (!volumn) {
					if (event.isLongPress()
							&& SettingData.getInstance().getAsInteger("mEmergencyUnlockType").intValue() == 1
							&& unlockHandler != null) {
						unlockHandler.onForceExit();
					} else if (event.getAction() == KeyEvent.ACTION_DOWN) {
						Thread soundver = new Thread(new VolumeKeyTask(this, event));
						soundver.start();
					}
					volumn = true;
				}
			}
			break;
		}
		default:
			volumn = false;
			break;
		}

		// Consumed events still go to super, but the method reports them as handled.
		if (volumn) {
			super.dispatchKeyEvent(event);
			return true;
		}
		// Back while idle calls onDismiss on both down and up, before the type 2 chord check.
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && DeviceInfo.isPhoneIdle(getContext())) {
			back = true;
			if (unlockHandler != null) {
				unlockHandler.onDismiss();
			}
			if (SettingData.getInstance().getAsInteger("mEmergencyUnlockType").intValue() == 2) {
				switch (event.getAction()) {
				case KeyEvent.ACTION_DOWN: {
					if (keyPressed) {
						if (unlockHandler != null)
							unlockHandler.onForceExit();
					} else {
						backPressed = true;
					}
					break;
				}
				case KeyEvent.ACTION_UP: {
					backPressed = false;
					break;
				}
				default:
					break;
				}
			}
		}
		if (back) {
			super.dispatchKeyEvent(event);
			return true;
		}
		if (!isBlockedKey(event)) {
			return super.dispatchKeyEvent(event);
		} else {
			return true;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Without a handler, touches are not consumed.
		if (unlockHandler != null)
			return unlockHandler.onTouchEvent(event);
		else
			return false;
	}
}

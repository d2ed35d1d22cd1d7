/*
 * Runs SoundManager.playRingtone on its own thread with the context, mode and argument captured at
 * construction, so playback starts off the caller's thread.
 */
package com.evrotia.gohua.util;

import android.content.Context;

final class RegisterRequestListener extends Thread {

	final int mode;
	final Context context;
	final String arg;
	final SoundManager target;

	RegisterRequestListener(final SoundManager target, final Context context, final int mode, final String arg) {
		this.target = target;
		this.context = context;
		this.mode = mode;
		this.arg = arg;
	}

	@Override
	public final void run() {
		target.playRingtone(context, mode, arg);
	}
}

/*
 * Applies a volume key press to the music stream, but only while music is playing. Volume up
 * raises the stream one step, and any other key lowers it, with no UI flags. The AudioManager is
 * fetched on first use and cached on the view for later tasks.
 */
package com.evrotia.gohua.engine;

import android.content.Context;
import android.media.AudioManager;
import android.view.KeyEvent;

final class VolumeKeyTask implements Runnable {
    final NewMainView view;
    final KeyEvent event;

    VolumeKeyTask(NewMainView v, KeyEvent e) {
        view = v;
        event = e;
    }

    @Override
    public final void run() {
        if (view.audioManager == null) {
            view.audioManager = (AudioManager) view.getContext().getSystemService(Context.AUDIO_SERVICE);
        }
        if (view.audioManager.isMusicActive()) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP) {
                view.audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, 0);
            } else {
                view.audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, 0);
            }
        }
    }
}

/*
 * Waits two seconds, then stops and releases the owning SoundManager's mediaPlayer and calls its
 * onPlayerReleased. An interrupt only cuts the wait short, and a failure skips the callback.
 */
package com.evrotia.gohua.util;

final class ReleaseThread extends Thread {
    final SoundManager owner;

    ReleaseThread(SoundManager soundmanager) {
        owner = soundmanager;
    }

    public final void run() {
        try {
            Thread.sleep(2000L);
        } catch (InterruptedException interruptedexception) {
        }
        if (owner.mediaPlayer != null)
            try {
                owner.mediaPlayer.stop();
                owner.mediaPlayer.release();
                owner.onPlayerReleased();
                return;
            } catch (Exception exception) {
                return;
            }
    }
}

/*
 * Mutable settings record for the lock-screen theme: flags, title, date format, volumes, battery
 * values, time format and background. RootView.onStart sets every field from the start bundle, and
 * onMonitor later updates volumes and battery values. Only the two volume setters change their
 * input; all other setters store values as given.
 */
package com.evrotia.gohua.defaulttheme;

public final class ThemeState {
    private boolean enabled;
    private boolean sound;
    private boolean locked;
    private boolean fullScreen;
    private boolean quake;
    private int musicMode;
    private String title;
    private String dateFormat;
    private int smsVolume;
    private int callVolume;
    private int batteryState;
    private int batteryLevel;
    private int timeFormat;
    private int lockBackground;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setSound(boolean sound) {
        this.sound = sound;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public void setQuake(boolean quake) {
        this.quake = quake;
    }

    public void setDateFormat(String dateFormat) {
        this.dateFormat = dateFormat;
    }

    /**
     * Clamps into 0 to 99 inclusive, so -5 stores 0 and 150 stores 99.
     */
    public void setSmsVolume(int smsVolume) {
        if (smsVolume < 0) {
            this.smsVolume = 0;
        } else if (smsVolume > 99) {
            this.smsVolume = 99;
        } else {
            this.smsVolume = smsVolume;
        }
    }

    /**
     * Same 0 to 99 clamp as setSmsVolume.
     */
    public void setCallVolume(int callVolume) {
        if (callVolume < 0) {
            this.callVolume = 0;
        } else if (callVolume > 99) {
            this.callVolume = 99;
        } else {
            this.callVolume = callVolume;
        }
    }

    public void setBatteryState(int batteryState) {
        this.batteryState = batteryState;
    }

    public void setBatteryLevel(int batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    /**
     * Receives the int read from the "istime24" bundle key.
     */
    public void setTimeFormat(int timeFormat) {
        this.timeFormat = timeFormat;
    }

    public void setLockBackground(int lockBackground) {
        this.lockBackground = lockBackground;
    }

    public boolean getEnabled() {
        return this.enabled;
    }

    /**
     * RootView.onStart reads this to decide whether the status bar height is subtracted from the
     * usable height.
     */
    public boolean getFullScreen() {
        return this.fullScreen;
    }

    public boolean getQuake() {
        return this.quake;
    }

    /**
     * Set both from the start bundle and from "batterylevel" monitor events.
     */
    public int getBatteryLevel() {
        return this.batteryLevel;
    }

    public int getTimeFormat() {
        return this.timeFormat;
    }

    public int getLockBackground() {
        return this.lockBackground;
    }

    public void setMusicMode(int musicMode) {
        this.musicMode = musicMode;
    }

}

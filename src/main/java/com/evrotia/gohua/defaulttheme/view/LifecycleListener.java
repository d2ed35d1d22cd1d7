/*
 * Lifecycle callbacks implemented by BounceLayout, ClockView and WallpaperView; two of them carry
 * a Bundle.
 */
package com.evrotia.gohua.defaulttheme.view;

import android.os.Bundle;

public interface LifecycleListener {

	public void onStart(Bundle bundle);

	public void onDestroy();

	public void onMonitor(Bundle bundle);

	public void onPause();

	public void onResume();

	public void onStop();

}

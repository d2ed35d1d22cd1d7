package com.evrotia.gohua.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GOMemPrintServiceTest {
	@Test
	public void startedOverlayShowsMemoryFigures() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).clearStartedServices(); // those the Application started
		GOMemPrintService.start();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(GOMemPrintService.class.getName(), started.getComponent().getClassName());

		GOMemPrintService service = Robolectric.buildService(GOMemPrintService.class, started).create().get();
		long end = System.currentTimeMillis() + 20000; // the timer and handler threads are slow on a busy machine
		while (service.memInfoView.getText().length() == 0 && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		String text = service.memInfoView.getText().toString();
		assertTrue(text, text.matches("T:\\d+,S:\\d+,P:\\d+,All:\\d+"));
		service.onDestroy();
	}
}

package com.go.util.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.go.util.DateUtil;
import com.go.util.prefs.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class LogAndPrefsTest {

	@Test
	public void prefsKeepWhatTheStatsReporterReads() {
		Context context = RuntimeEnvironment.getApplication();
		assertNull(PrefsHelper.open(null, "gomarket_uid_config"));
		PrefsHelper helper = PrefsHelper.open(context, "gomarket_uid_config");
		assertEquals("", helper.getString("gomarket_uid", ""));
		helper.putString("gomarket_uid", "42");
		helper.putInt("n", 7);
		helper.apply();
		PrefsHelper again = PrefsHelper.open(context, "gomarket_uid_config");
		assertEquals("42", again.getString("gomarket_uid", ""));
		assertEquals(7, again.getInt("n"));
	}

	@Test
	public void nowIsAFullTimeThatDaysBetweenReads() throws Exception {
		String now = DateFormatter.now();
		assertTrue(now, now.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
		assertEquals(0, DateUtil.daysBetween(now, DateFormatter.now()));
	}

	@Test
	public void logWriterAppendsToTheTenMinuteFile() throws Exception {
		// the writer names the file when it writes: start at least 10 s before the next ten-minute file
		Calendar slot = Calendar.getInstance();
		long left = 600000 - ((slot.get(Calendar.MINUTE) % 10) * 60000 + slot.get(Calendar.SECOND) * 1000 + slot.get(Calendar.MILLISECOND));
		if (left < 10000) {
			Thread.sleep(left + 100);
		}
		LogWriter.getInstance().enqueue("first line");
		LogWriter.getInstance().enqueue("second line");
		Calendar c = Calendar.getInstance();
		String date = String.format("%04d-%02d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
		File file = new File(LogWriter.logDir + date + "/" + c.get(Calendar.HOUR_OF_DAY) + "-" + c.get(Calendar.MINUTE) / 10 + "0_log.txt");
		String text = "";
		long end = System.currentTimeMillis() + 15000;
		while (!text.contains("second line") && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			text = file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
		}
		assertTrue(text, text.endsWith("first line\r\nsecond line\r\n"));
	}
}

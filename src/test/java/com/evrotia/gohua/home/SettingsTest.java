package com.evrotia.gohua.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.evrotia.gohua.R;
import com.evrotia.gohua.service.KeyguardService;
import com.evrotia.gohua.setting.SettingData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@After
	public void tearDown() throws Exception {
		HomeTestSupport.resetStatics();
	}

	private static String next(Intent intent) {
		return intent == null ? null : intent.getComponent().getClassName();
	}

	@Test
	public void switchesAreStoredAndActedOn() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).clearStartedServices();
		AppSettingsActivity settings = Robolectric.buildActivity(AppSettingsActivity.class).setup().get();
		SettingData data = SettingData.getInstance();
		View lock = settings.findViewById(R.id.app_settings_switch_start);
		assertTrue(lock.isSelected());

		// lock off asks first; cancel keeps switch and setting on
		lock.performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(confirm.isShowing());
		confirm.findViewById(R.id.custom_dialog_cancel_btn).performClick();
		assertTrue(lock.isSelected());
		assertTrue(data.getAsBoolean("mIsUseLock"));
		assertEquals(null, shadowOf(app).getNextStoppedService());

		// confirming turns it off and stops the keyguard service
		lock.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_sure_btn).performClick();
		assertFalse(lock.isSelected());
		assertFalse(data.getAsBoolean("mIsUseLock"));
		assertEquals(KeyguardService.class.getName(), next(shadowOf(app).getNextStoppedService()));
		// on again starts it
		lock.performClick();
		assertTrue(data.getAsBoolean("mIsUseLock"));
		assertEquals(KeyguardService.class.getName(), next(shadowOf(app).getNextStartedService()));

		// memory resident: stored, and the service restarts to apply it
		settings.findViewById(R.id.app_settings_switch_start_notification).performClick();
		assertFalse(data.getAsBoolean("is_memory_resident"));
		assertEquals(KeyguardService.class.getName(), next(shadowOf(app).getNextStoppedService()));
		assertEquals(KeyguardService.class.getName(), next(shadowOf(app).getNextStartedService()));

		settings.findViewById(R.id.app_settings_switch_ting).performClick();
		assertTrue(data.getAsBoolean("mIsPlaySound"));
		assertEquals(Long.valueOf(1L), data.getAsLong("mCustomOnRingType"));
		settings.findViewById(R.id.app_settings_switch_saving_model).performClick();
		assertTrue(data.getAsBoolean("mIsSavingModel"));
	}

	@Test
	public void aboutOpensFeedbackAndNotices() {
		AppIntroductionActivity about = Robolectric.buildActivity(AppIntroductionActivity.class).setup().get();
		assertTrue(HomeTestSupport.texts(about).contains(about.getString(R.string.app_intr_title)));
		about.findViewById(R.id.app_intr_suggest_id).performClick();
		assertEquals(FeedbackActivity.class.getName(), next(shadowOf(about).getNextStartedActivity()));
		about.findViewById(R.id.app_intr_notification_id).performClick();
		assertEquals(NoticeActivity.class.getName(), next(shadowOf(about).getNextStartedActivity()));
	}
}

package com.sytadex.go.account.setting;

import static com.sytadex.go.account.AccountTestSupport.type;
import static com.sytadex.go.account.mainentrance.AccountTestLogin.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.evrotia.gohua.util.statistic.AccountReporter;
import com.evrotia.stubserver.StubServer;
import com.sytadex.go.account.AccountManager;
import com.sytadex.go.account.IdRes;
import com.sytadex.go.account.R;
import com.sytadex.go.account.data.SectionData;
import com.sytadex.go.account.mainentrance.LoginStatusListener;
import com.sytadex.go.account.mainentrance.AccountTestLogin;
import com.sytadex.go.account.widget.GoAccountEditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
	private StubServer server;
	private Application app;
	private Map<String, Object> user;

	@Before
	public void setUp() throws Exception {
		server = StubServer.start();
		app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		user = AccountTestLogin.login(server, app, "13800006001");
	}

	@After
	public void tearDown() {
		StubServer.stop();
	}

	private boolean broadcast(String action) {
		for (Intent sent : shadowOf(app).getBroadcastIntents()) {
			if (action.equals(sent.getAction())) {
				return true;
			}
		}
		return false;
	}

	private static void pick(int position) {
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(com.go.resources.id.listView);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	private static File jpeg(File file) throws Exception {
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return file;
	}

	@Test
	public void genderBirthdayNicknameAvatarAndLogout() throws Exception {
		// the account status (13), as the entrance asks for it, brings the profile fields
		final boolean[] heard = {false};
		AccountManager.getInstance(app).requestNotice(new LoginStatusListener() {
			public void onStatusChanged(SectionData data) {
				heard[0] = true;
			}
		});
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return heard[0];
			}
		});
		final SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// gender: the list offers male then female, the reply (400) stores it and the sex flag goes out
		activity.findViewById(R.id.yuebao_change_layout_change_sex).performClick();
		pick(1);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return broadcast("action_send_goaccount_sex_flag");
			}
		});
		assertEquals(2, user.get("sex"));
		assertEquals("女", ((TextView) activity.findViewById(R.id.yuebao_change_text_nickname)).getText().toString());
		// the profile opened again shows it, and the account statistics line (sent on the flag) carries it
		SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertEquals("女", ((TextView) again.findViewById(R.id.yuebao_change_text_nickname)).getText().toString());
		AccountReporter.getInstance(app).collect(app);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return server.stats.toString().contains("||405||1||2||");
			}
		});

		// birthday: picked 5 March 1990, sent and shown as picked, the birthday flag goes out
		activity.findViewById(R.id.yuebao_change_layout_change_birthday).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(1990, 2, 5);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return broadcast("action_send_goaccount_birthday_flag");
			}
		});
		assertEquals("1990-03-05", user.get("birthday"));
		assertEquals(3, user.get("constellation"));
		assertEquals("1990-03-05", ((TextView) activity.findViewById(R.id.yuebao_change_text_birthday)).getText().toString());

		// avatar: a picked picture is cropped (70) and uploaded (40)
		File picked = jpeg(new File(Environment.getExternalStorageDirectory(), "DCIM/me.jpg"));
		activity.onActivityResult(50, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		jpeg(new File(SettingActivity.SETTING_AVATAR_IMG_CACHE_DIR, "tmp_faceImage.jpeg"));
		shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return user.get("portraiturl") != null && activity.progressBar.getVisibility() != android.view.View.VISIBLE;
			}
		});
		assertNotNull(server.files.get(((String) user.get("portraiturl")).replace("http://", "")));

		// logout: the flag goes out, then the session ends and the screen closes
		activity.findViewById(R.id.yuebao_change_exit_btn).performClick();
		assertTrue(broadcast("action_send_goaccount_logout_flag"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		assertTrue(broadcast("com.sytadex.gohuaaccount.action.LOGOUT"));
		assertTrue(activity.isFinishing());
		assertFalse(AccountManager.getInstance(app).isLoginValid());
	}

	@Test
	public void nicknameChangesOnServer() throws Exception {
		final ChangeNickNameActivity activity = Robolectric.buildActivity(ChangeNickNameActivity.class).setup().get();
		type(((GoAccountEditText) activity.findViewById(IdRes.nickNameInput)), "Moon");
		activity.findViewById(IdRes.submitButton).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.isFinishing();
			}
		});
		assertEquals("Moon", user.get("petname"));
		assertEquals(activity.getString(com.sytadex.go.account.StringIds.change_nickname_success), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void bigImageShowsAndSavesAvatar() throws Exception {
		File avatar = jpeg(new File(SettingActivity.SETTING_AVATAR_IMG_CACHE_DIR, "faceImage.jpeg"));
		Intent intent = new Intent(app, ShowImagePageActivity.class);
		intent.putExtra("imagepath", avatar.getParent());
		intent.putExtra("imagename", avatar.getName());
		final ShowImagePageActivity activity = Robolectric.buildActivity(ShowImagePageActivity.class, intent).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.bm != null;
			}
		});
		activity.findViewById(R.id.ll_container).performLongClick();
		pick(0);
		assertEquals(activity.getString(com.sytadex.go.account.StringIds.save_image_success), ShadowToast.getTextOfLatestToast());
	}
}

package com.sytadex.go.account.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.evrotia.stubserver.StubServer;
import com.excelliance.kxqp.a_2;
import com.sytadex.go.account.IdRes;
import com.sytadex.go.account.data.StoragePaths;
import com.sytadex.go.launcherex.goaccount.service.DownLoadPluginService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class NetWorkReadingActivityTest {
	private StubServer server;
	private Application app;

	@Before
	public void setUp() throws Exception {
		server = StubServer.start();
		app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void tearDown() {
		StubServer.stop();
	}

	/** Runs the main looper until the condition holds (background requests post back to it), at most 20 s. */
	static void waitFor(Condition c) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!c.ok() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(c.ok());
	}

	interface Condition {
		boolean ok() throws Exception;
	}

	/** The service start the app asked for, run as the system would. */
	private ServiceController<DownLoadPluginService> runStartedService() throws Exception {
		waitFor(new Condition() {
			public boolean ok() {
				return shadowOf(app).peekNextStartedService() != null;
			}
		});
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(DownLoadPluginService.class.getName(), started.getComponent().getClassName());
		return Robolectric.buildService(DownLoadPluginService.class, started).create().startCommand(0, 1);
	}

	@Test
	public void updateCheckDownloadsJarWithProgressAndHandsItToPluginManager() throws Exception {
		shadowOf(app).clearStartedServices(); // those the Application started
		final NetWorkReadingActivity activity = Robolectric.buildActivity(NetWorkReadingActivity.class).setup().get();
		// on mobile data the screen asks first; "continue" sends the update check (33)
		assertEquals(View.VISIBLE, activity.findViewById(IdRes.prompt_layout).getVisibility());
		activity.findViewById(IdRes.continue_button).performClick();
		runStartedService();
		final File jar = new File(StoragePaths.pluginDir + "ggbook1.0.jar");
		waitFor(new Condition() {
			public boolean ok() {
				return "100%".equals(activity.progressText.getText().toString());
			}
		});
		// the download thread saves the prefs and then sends the finish broadcast after the last progress one
		waitFor(new Condition() {
			public boolean ok() {
				return activity.getString(com.sytadex.go.account.StringIds.download_complete).equals(activity.actionButton.getText().toString());
			}
		});
		assertTrue(server.log.toString().contains("account.example /account/api?funid=33"));
		assertEquals(View.VISIBLE, activity.findViewById(IdRes.download_layout).getVisibility());
		assertEquals(server.files.get("download.example/plugin/ggbook1.0.jar").length, jar.length());
		assertEquals(jar.getPath(), activity.getSharedPreferences("go_account_upgrade_reading", 0)
				.getString("networkreading_local_url", null));
		// after the finish broadcast the jar goes to the plug-in manager
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertTrue(a_2.a().contains(jar.getPath()));
		assertEquals(View.VISIBLE, activity.resultLayout.getVisibility());
	}

	@Test
	public void cancelDeletesPartialJar() throws Exception {
		Intent intent = new Intent(app, DownLoadPluginService.class);
		intent.putExtra("url", "http://download.example/plugin/big.jar");
		intent.putExtra("appname", "big");
		intent.putExtra("version", "2.0");
		server.files.put("download.example/plugin/big.jar", new byte[8 * 1024 * 1024]);
		ServiceController<DownLoadPluginService> controller =
				Robolectric.buildService(DownLoadPluginService.class, intent).create().startCommand(0, 1);
		final File jar = new File(StoragePaths.pluginDir + "big2.0.jar");
		waitFor(new Condition() {
			public boolean ok() {
				return jar.length() > 0;
			}
		});
		app.sendBroadcast(new Intent("com.sytadex.go.account.plugin.delete"));
		shadowOf(Looper.getMainLooper()).idle();
		waitFor(new Condition() {
			public boolean ok() {
				return !jar.exists();
			}
		});
	}

	@Test
	public void upgradePromptListsChangesAndDownloadsNewVersion() throws Exception {
		// an installed 1.0 jar, and the server now offering 2.0 (its update-check reply is what the prompt gets)
		File old = new File(StoragePaths.pluginDir + "ggbook1.0.jar");
		old.getParentFile().mkdirs();
		new java.io.FileOutputStream(old).close();
		app.getSharedPreferences("go_account_upgrade_reading", 0).edit()
				.putString("networkreading_local_url", old.getPath()).putString("networkreading_version", "1.0").commit();
		com.evrotia.stubserver.AccountApi.PLUGINS.put("ggbook", "2.0");
		try {
			final Object[] reply = new Object[5];
			com.sytadex.go.account.AccountManager.getInstance(app).requestSignIn(new com.sytadex.go.account.api.ResultCallback() {
				public void onResult(long id, int funid, int status, Object... args) {
					System.arraycopy(args, 0, reply, 0, 5);
				}
			}, "ggbook", "1.0");
			waitFor(new Condition() {
				public boolean ok() {
					return reply[2] != null;
				}
			});
			Intent intent = new Intent(app, UpgradeNetWorkReadingActivity.class);
			intent.putExtra("appname", (String) reply[0]);
			intent.putExtra("version", (String) reply[1]);
			intent.putExtra("download_url", (String) reply[2]);
			intent.putExtra("action_type", 1);
			intent.putExtra("change_logs", "faster pages$night mode$bookmarks");
			final UpgradeNetWorkReadingActivity activity = Robolectric.buildActivity(UpgradeNetWorkReadingActivity.class, intent).setup().get();
			assertEquals(View.VISIBLE, activity.upgradeLayout.getVisibility());
			assertEquals(2, ((android.view.ViewGroup) activity.findViewById(IdRes.change_log_left)).getChildCount());
			assertEquals(1, ((android.view.ViewGroup) activity.findViewById(IdRes.change_log_right)).getChildCount());
			activity.findViewById(IdRes.continue_button).performClick();
			Intent started;
			do {
				started = shadowOf(app).getNextStartedService();
			} while (started != null && !DownLoadPluginService.class.getName().equals(started.getComponent().getClassName()));
			assertTrue(started.getBooleanExtra("upgrade", false));
			Robolectric.buildService(DownLoadPluginService.class, started).create().startCommand(0, 1);
			waitFor(new Condition() {
				public boolean ok() {
					return "100%".equals(activity.progressText.getText().toString());
				}
			});
			waitFor(new Condition() {
				public boolean ok() {
					return !old.exists();
				}
			});
			assertEquals(server.files.get("download.example/plugin/ggbook2.0.jar").length,
					new File(StoragePaths.pluginDir + "ggbook2.0.jar").length());
		} finally {
			com.evrotia.stubserver.AccountApi.PLUGINS.put("ggbook", "1.0");
		}
	}
}

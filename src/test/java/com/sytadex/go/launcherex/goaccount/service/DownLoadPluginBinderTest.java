package com.sytadex.go.launcherex.goaccount.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.evrotia.stubserver.StubServer;
import com.sytadex.go.account.data.StoragePaths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DownLoadPluginBinderTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = StubServer.start();
	}

	@After
	public void tearDown() {
		StubServer.stop();
	}

	/** The recharge page's PaymentServiceBinder binds this service; its binder's download runs the plug-in download. */
	@Test
	public void boundDownloadThroughProxyFetchesJar() throws Exception {
		byte[] jar = new byte[64 * 1024];
		server.files.put("download.example/plugin/pay.jar", jar);
		DownLoadPluginService service = Robolectric.buildService(DownLoadPluginService.class).create().get();
		IGoAccountUtils utils = GoAccountUtilsStub.asInterface(service.onBind(new Intent()));
		utils.download("http://download.example/plugin/pay.jar", "pay", "3.0");
		File file = new File(StoragePaths.pluginDir + "pay3.0.jar");
		for (int i = 0; i < 300 && !"3.0".equals(service.getSharedPreferences("go_account_upgrade_reading", 0)
				.getString("networkreading_version", null)); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertEquals(jar.length, file.length());
		assertEquals(file.getPath(), service.getSharedPreferences("go_account_upgrade_reading", 0)
				.getString("networkreading_local_url", null));
	}
}

package com.evrotia.gohua.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.evrotia.gohua.account.LoginActivity;
import com.evrotia.gohua.keyguard.LockTestSupport;
import com.evrotia.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The account flags the lock service listens for: logout opens login, profile fields pay. */
@RunWith(RobolectricTestRunner.class)
public class ComponentControlReceiverTest {

	@After
	public void tearDown() throws Exception {
		StubServer.stop();
		LockTestSupport.resetStatics();
	}

	private static int requests(StubServer server, String what) {
		int n = 0;
		synchronized (server.log) {
			for (String line : server.log) {
				if (line.contains(what)) {
					n++;
				}
			}
		}
		return n;
	}

	@Test
	public void logoutOpensLoginAndProfileFlagsPay() throws Exception {
		StubServer server = StubServer.start();
		Application app = LockTestSupport.freshApp();
		LockTestSupport.startServices(app);

		app.sendBroadcast(new Intent("action_send_goaccount_logout_flag"));
		LockTestSupport.settle(200);
		Intent login = shadowOf(app).getNextStartedActivity();
		assertNotNull(login);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

		app.sendBroadcast(new Intent("action_send_goaccount_birthday_flag"));
		app.sendBroadcast(new Intent("action_send_goaccount_sex_flag"));
		for (int i = 0; i < 50 && requests(server, "funid=21") < 2; i++) {
			LockTestSupport.settle(100);
		}
		assertEquals(2, requests(server, "funid=21"));
		assertTrue(requests(server, "service.example") >= 2);
	}
}

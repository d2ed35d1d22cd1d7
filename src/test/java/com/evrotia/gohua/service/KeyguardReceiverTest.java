package com.evrotia.gohua.service;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.evrotia.gohua.home.task.request.TaskRequestParams;
import com.evrotia.gohua.keyguard.LockTestSupport;
import com.evrotia.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.net.URLEncoder;

/** An app a task asked for gets installed: the task's reward, kept since the download, goes out. */
@RunWith(RobolectricTestRunner.class)
public class KeyguardReceiverTest {

	@After
	public void tearDown() throws Exception {
		StubServer.stop();
		LockTestSupport.resetStatics();
	}

	@Test
	public void installOfATaskAppSubmitsItsReward() throws Exception {
		StubServer server = StubServer.start();
		Application app = LockTestSupport.freshApp();
		TaskRequestParams params = new TaskRequestParams();
		params.setPrice(Double.valueOf(0.5)).setTaskId(101).setEType(4).setAction(20482)
				.setUrl("http://tasks.example/gohuaservice/common?funid=12&rd=1");
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(params);
		out.close();
		app.getSharedPreferences("NeedDownloadAPK", Context.MODE_PRIVATE).edit()
				.putString("com.example.notes", URLEncoder.encode(bytes.toString("ISO-8859-1"), "UTF-8")).commit();

		// as the system sends it: no component, the package in the data
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.notes")));
		boolean seen = false;
		for (int i = 0; i < 50 && !seen; i++) {
			LockTestSupport.settle(100);
			synchronized (server.log) {
				for (String line : server.log) {
					seen |= line.contains("funid=12");
				}
			}
		}
		assertTrue("the install reward goes to the server", seen);
	}
}

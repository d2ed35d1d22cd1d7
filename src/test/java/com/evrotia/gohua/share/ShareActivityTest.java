package com.evrotia.gohua.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.evrotia.gohua.R;
import com.evrotia.gohua.home.task.request.TaskRequestParams;
import com.evrotia.gohua.wxapi.WXEntryActivity;
import com.evrotia.stubserver.StubServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {
	private static final String IMAGE = "http://download.example/img/task102.png";
	private StubServer server;
	private Application app;

	@Before
	public void setUp() throws Exception {
		server = StubServer.start();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		StubServer.stop();
	}

	private ShareActivity startFromTask() {
		TaskRequestParams args = new TaskRequestParams().setTaskId(102).setEType(4).setAction(20482).setPrice(0.2)
				.setUrl("http://tasks.example/gohuaservice/common?funid=12&rd=1");
		ShareActivity.startWithTask(app, "Share with friends", IMAGE, "Join me",
				"http://service.example/appservice/invitewebview.do?funid=10", args);
		Intent intent = shadowOf(app).getNextStartedActivity();
		return Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
	}

	private static void waitFor(Condition condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.met() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	interface Condition {
		boolean met();
	}

	private void install(String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	@Test
	public void smsShareFromTaskDownloadsImageOpensMessagingAndPaysReward() throws Exception {
		final ShareActivity activity = startFromTask();
		activity.findViewById(R.id.share_more).performClick();
		waitFor(new Condition() {
			public boolean met() {
				return activity.isFinishing() && !server.rewards.isEmpty() && !server.stats.isEmpty();
			}
		});
		Intent sms = shadowOf(activity).getNextStartedActivity();
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		assertEquals("Share with friends：Join me！点击：http://service.example/appservice/invitewebview.do?funid=10",
				sms.getStringExtra("sms_body"));
		assertTrue(new java.io.File(ShareActivity.IMAGE_DIR + "share.jpg").exists());
		assertEquals(102, server.rewards.get(0).optInt("taskid"));
		assertTrue(server.stats.get(0), server.stats.get(0).contains("||inv_success||"));
	}

	@Test
	public void weChatMissingIsToldAndInstalledWeChatAnswersThroughItsEntryActivity() throws Exception {
		final ShareActivity activity = startFromTask();
		activity.findViewById(R.id.share_wx).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());

		install("com.tencent.mm");
		activity.findViewById(R.id.share_wx_fc).performClick();
		final Intent[] answer = new Intent[1];
		waitFor(new Condition() {
			public boolean met() {
				if (answer[0] == null) {
					answer[0] = shadowOf(app).getNextStartedActivity();
				}
				return answer[0] != null;
			}
		});
		assertEquals(WXEntryActivity.class.getName(), answer[0].getComponent().getClassName());
		Robolectric.buildActivity(WXEntryActivity.class, answer[0]).create();
		waitFor(new Condition() {
			public boolean met() {
				return activity.isFinishing() && !server.rewards.isEmpty();
			}
		});
		assertTrue(activity.isFinishing());
		assertEquals(102, server.rewards.get(0).optInt("taskid"));
	}

	@Test
	public void qqShareFromInviteCompletesThroughTencentAndWeiboIsMissing() throws Exception {
		ShareActivity.startWithEntrance(app, "Invite", "", "Join me", "http://service.example/invite", "7");
		ShareActivity activity = Robolectric.buildActivity(ShareActivity.class,
				shadowOf(app).getNextStartedActivity()).setup().get();
		assertEquals(app.getString(R.string.invite_friend),
				((android.widget.TextView) activity.findViewById(R.id.share_title)).getText().toString());

		activity.findViewById(R.id.share_weibo).performClick();
		waitFor(new Condition() {
			public boolean met() {
				return ShadowToast.getLatestToast() != null;
			}
		});
		assertEquals(app.getString(R.string.not_install_weibo), ShadowToast.getTextOfLatestToast());

		activity.findViewById(R.id.share_qq).performClick();
		waitFor(new Condition() {
			public boolean met() {
				return ShadowToast.shownToastCount() >= 2;
			}
		});
		assertEquals(app.getString(R.string.not_install_qq), ShadowToast.getTextOfLatestToast());

		install("com.tencent.mobileqq");
		activity.findViewById(R.id.share_qzone).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		org.robolectric.shadows.ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		assertNotNull(request);
		assertEquals(10104, request.requestCode);
		assertEquals("Invite", request.intent.getStringExtra("title"));
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK,
				new Intent().putExtra("key_response", new JSONObject().put("ret", 0).toString()));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(app.getString(R.string.errcode_success), ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}
}

package com.evrotia.gohua.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.evrotia.gohua.R;
import com.evrotia.gohua.share.ShareActivity;
import com.evrotia.gohua.share.ShareInfo;
import com.evrotia.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class InviteNoticeTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = StubServer.start();
	}

	@After
	public void tearDown() throws Exception {
		StubServer.stop();
		HomeTestSupport.resetStatics();
	}

	@Test
	public void inviteCodeIsShownCopiedAndShared() throws Exception {
		final InviteFriendActivity invite = Robolectric.buildActivity(InviteFriendActivity.class).setup().get();
		assertTrue(HomeTestSupport.await(new Callable<Boolean>() {
			public Boolean call() {
				return invite.mShareInfo.code != null && invite.mShareInfo.code.startsWith("GH");
			}
		}));
		String code = invite.mShareInfo.code;
		assertEquals(String.format(invite.getString(R.string.invite_friend_invite_bt_str), 1.0), invite.mInviteButton.getText().toString());

		invite.findViewById(R.id.invite_friend_invite_code_bt).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(code, ((TextView) dialog.findViewById(R.id.store_enter_dailog_content)).getText().toString());
		dialog.findViewById(R.id.store_enter_dailog_sure_btn).performClick();
		ClipboardManager clipboard = (ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(code, clipboard.getText().toString());

		invite.mInviteButton.performClick();
		Intent share = shadowOf(invite).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
		ShareInfo info = (ShareInfo) share.getSerializableExtra("shareinfo_key");
		assertEquals(invite.getString(R.string.invite_friend_title), info.title);
		assertTrue(info.content, info.content.contains("0.50"));
		assertTrue(info.imagePath, info.imagePath.endsWith(".jpg"));
		assertTrue(info.url, info.url.endsWith("invitecode=" + code));
	}

	@Test
	public void noticesFromServerOpenTheirPage() throws Exception {
		final NoticeActivity notices = Robolectric.buildActivity(NoticeActivity.class).setup().get();
		final ListView list = (ListView) notices.findViewById(R.id.notice_list);
		assertTrue(HomeTestSupport.await(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == 2;
			}
		}));
		assertTrue(HomeTestSupport.texts(list.getAdapter().getView(1, null, list)).contains("New tasks every day"));
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		Intent open = shadowOf(notices).getNextStartedActivity();
		assertEquals(NoticeItemActivity.class.getName(), open.getComponent().getClassName());
		NoticeItemActivity item = Robolectric.buildActivity(NoticeItemActivity.class, open).setup().get();
		assertEquals("http://service.example/gohuaservice/webview.do?funid=9&type=1&noticeid=2",
				shadowOf(item.webView).getLastLoadedUrl());
		assertTrue(HomeTestSupport.texts(item).contains("New tasks every day"));
		// a notice has no store bar
		assertEquals(android.view.View.GONE, item.findViewById(R.id.store_detail_botton_layout).getVisibility());
	}
}

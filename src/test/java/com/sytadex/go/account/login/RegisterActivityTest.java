package com.sytadex.go.account.login;

import static com.sytadex.go.account.AccountTestSupport.type;
import static com.sytadex.go.account.AccountTestSupport.typePassword;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.evrotia.stubserver.AccountApi;
import com.evrotia.stubserver.StubServer;
import com.sytadex.go.account.AccountManager;
import com.sytadex.go.account.AccountTestSupport;
import com.sytadex.go.account.IdRes;
import com.sytadex.go.account.UserInfoManager;
import com.sytadex.go.account.data.SectionData;
import com.sytadex.go.account.mainentrance.LoginStatusListener;
import com.sytadex.go.account.mainentrance.MainEntranceActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Log-in by user name and password (funid 1) on the register-by-name screen. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = AccountTestSupport.start();
	}

	@After
	public void tearDown() {
		StubServer.stop();
	}

	private RegisterActivity submit(String name, String password) {
		RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(activity.confirmInput, name);
		typePassword(activity.passwordInput, password);
		activity.submitButton.performClick();
		return activity;
	}

	@Test
	public void nameAndPasswordLogInStoresTheSessionAndTellsListeners() throws Exception {
		Map<String, Object> alice = AccountApi.newUser(server, "alice", "secret1", null);
		final AccountManager manager = AccountManager.getInstance(RuntimeEnvironment.getApplication());
		final List<SectionData> heard = new ArrayList<SectionData>();
		manager.addLoginStatusListener(new LoginStatusListener() {
			@Override
			public void onStatusChanged(SectionData data) {
				heard.add(data);
			}
		});
		RegisterActivity activity = submit("alice", "secret1");
		AccountTestSupport.waitUntil(new AccountTestSupport.Condition() {
			public boolean done() {
				return manager.isLoginValid() && !heard.isEmpty();
			}
		});
		assertEquals(Long.parseLong((String) alice.get("user_id")), manager.getUserId());
		assertEquals(alice.get("access_token"), manager.getCurrentUserToken());
		UserInfoManager.getInstance().reload();
		assertEquals(alice.get("access_token"), UserInfoManager.getInstance().getUserInfo().getToken().getAccessToken());
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainEntranceActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void takenNameWithAnotherPasswordMarksTheNameField() throws Exception {
		AccountApi.newUser(server, "bob", "secret1", null);
		final RegisterActivity activity = submit("bob", "wrong12");
		AccountTestSupport.waitUntil(new AccountTestSupport.Condition() {
			public boolean done() {
				return activity.progressBar.getVisibility() != android.view.View.VISIBLE;
			}
		});
		TextView name = (TextView) activity.confirmInput.findViewById(IdRes.input);
		TextView password = (TextView) activity.passwordInput.findViewById(IdRes.input);
		assertEquals(0xFFDA1C1C, name.getCurrentTextColor());
		assertNotEquals(0xFFDA1C1C, password.getCurrentTextColor());
		assertFalse(AccountManager.getInstance(activity).isLoginValid());
	}
}

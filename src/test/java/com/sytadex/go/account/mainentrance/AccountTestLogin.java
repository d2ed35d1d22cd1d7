package com.sytadex.go.account.mainentrance;

import android.content.Context;

import com.evrotia.stubserver.StubServer;
import com.sytadex.go.account.AccountManager;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Test set-up: a user on the stub server, logged in on the app with that user's tokens. */
public final class AccountTestLogin {
	private AccountTestLogin() {
	}

	public static Map<String, Object> login(StubServer server, Context context, long userId) throws Exception {
		Map<String, Object> user = new ConcurrentHashMap<String, Object>();
		user.put("userid", String.valueOf(userId));
		user.put("phone", "13800000000");
		server.users.put(String.valueOf(userId), user);
		server.tokens.put("access-" + userId, String.valueOf(userId));
		server.tokens.put("refresh-" + userId, String.valueOf(userId));
		JSONObject reply = new JSONObject();
		reply.put("user_id", userId);
		reply.put("access_token", "access-" + userId);
		reply.put("expires_in", 3600);
		reply.put("refresh_token", "refresh-" + userId);
		reply.put("re_expires_in", 86400);
		reply.put("username", "13800000000");
		AccountManager.applyLoginData(reply, AccountManager.getInstance(context));
		return user;
	}
}

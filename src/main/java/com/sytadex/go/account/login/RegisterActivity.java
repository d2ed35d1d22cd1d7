/*
 * Final registration step. The password and confirmation fields share one input listener, the
 * submit button starts unclickable, and a RegisterCallback and a RegisterHandler are built with
 * this activity. onCreate also builds an agreement link whose span opens a URL carrying locale,
 * device and version details. Errors reach the handler as messages with what -1.
 */
package com.sytadex.go.account.login;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sytadex.go.account.AccountManager;
import com.sytadex.go.account.IActivity;
import com.sytadex.go.account.IdRes;
import com.sytadex.go.account.LayoutRes;
import com.sytadex.go.account.StringIds;
import com.sytadex.go.account.action.FinishAction;
import com.sytadex.go.account.widget.GoAccountEditText;
import com.sytadex.go.account.widget.GoProgressBar;
import com.sytadex.go.account.widget.GoSubmitButton;
import com.sytadex.go.account.widget.TopActionBarView;
import com.go.util.net.NetworkUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;

public class RegisterActivity extends IActivity {
	GoAccountEditText passwordInput;
	GoAccountEditText confirmInput;
	GoSubmitButton submitButton;
	AccountManager accountManager;
	RegisterCallback callback;

	private TopActionBarView topBar;

	private RegisterInputListener inputListener;

	GoProgressBar progressBar;
	private RegisterSubmitListener submitListener = null;

	long lastClickTime = 0;
	String phoneNumber = "";
	/**
	 * Created during construction, so it is bound to the looper of the thread that builds the
	 * activity.
	 */
	Handler handler = new RegisterHandler(this);

	/**
	 * The handler receives what -1, the result boxed as an Integer in obj, and arg1 as given.
	 */
	final void sendErrorMessage(int arg1, int result) {
		Message message = new Message();
		message.what = -1;
		message.obj = result;
		message.arg1 = arg1;
		handler.sendMessage(message);
	}

	final void showToast(String text) {
		Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
	}

	final void hideProgress() {
		progressBar.setVisibility(View.GONE);
	}

	final void showProgress() {
		progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.account_register);
		accountManager = AccountManager.getInstance(getApplicationContext());
		inputListener = new RegisterInputListener(this);
		passwordInput = (GoAccountEditText) findViewById(IdRes.register_password_input);
		confirmInput = (GoAccountEditText) findViewById(IdRes.register_confirm_input);
		submitButton = (GoSubmitButton) findViewById(IdRes.register_submit);
		topBar = (TopActionBarView) findViewById(IdRes.top_action_bar);

		confirmInput.setListener(inputListener);
		passwordInput.setListener(inputListener);
		if (submitListener == null) {
			submitListener = new RegisterSubmitListener(this);
		}
		submitButton.setOnClickListener(submitListener);
		callback = new RegisterCallback(this);

		// Must follow setOnClickListener, which makes the view clickable.
		submitButton.setClickable(false);

		topBar.setLeftAction(new FinishAction(this));

		progressBar = (GoProgressBar) findViewById(IdRes.progress_bar);
		
		String baseUrl = "http://accounts.example/usercenter/pages/agree/index.jsp?";
		HashMap<String, String> args = new HashMap<String, String>();
		final Context context = getApplicationContext();
		args.put("country", NetworkUtil.getCountry(context));
		args.put("lang", NetworkUtil.getLanguage(context));
		args.put("imsi", NetworkUtil.getImsi(context));
		args.put("cversion", NetworkUtil.getVersion(context));
		args.put("appkey", "YOUR_APP_KEY");
		// HashMap order is unspecified, so the parameters may appear in the URL in a different
		// order than they were put.
		String url = buildUrl(baseUrl, args);
		
		String agreement = getResources().getString(StringIds.register_agreement);
		String role = getResources().getString(StringIds.agreement_link_start);
		String symbol = getResources().getString(StringIds.agreement_link_end);
		int start = agreement.indexOf(role);
		// end is one past the closing symbol, so the span includes it. In the fallback text, for
		// example, the opening mark is at 6 and the closing one at 21, which gives a span from 6
		// to 22 around the whole title.
		int end = agreement.indexOf(symbol) + 1;
		// end is 0 when the closing symbol is missing
		if (start == -1 || end == 0) {
			agreement = "Agree \u300aUser agreement\u300b";
			start = agreement.indexOf("《");
			end = agreement.indexOf("》") + 1;
		}
		SpannableString s = new SpannableString(agreement);		
		ClickableSpan clickableSpan = new RegisterAgreementSpan(this, this, url);
		s.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// 0xff in the top byte makes the ARGB color fully opaque.
		ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(0xff55ab34);
		s.setSpan(foregroundColorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		TextView agreementText = (TextView) findViewById(IdRes.agreement_text);
		agreementText.setText(s);
		// LinkMovementMethod is what lets the ClickableSpan receive taps.
		agreementText.setMovementMethod(LinkMovementMethod.getInstance());
	}
	
	/**
	 * Appends key=value& after baseUrl for each entry, then drops the final character, which is
	 * the last & when args has entries; values are appended as given.
	 */
	private static String buildUrl(String baseUrl, HashMap<String, String> args) {
		String url = baseUrl;
		Iterator<Entry<String,String>> iterator = args.entrySet().iterator();
		while (iterator.hasNext()) {
			Entry<String,String> item = iterator.next();
			url += item.getKey() + "=" + item.getValue() + "&";
		}
		url = url.substring(0, url.length() - 1);
		return url;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}

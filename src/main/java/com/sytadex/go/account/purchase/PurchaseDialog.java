/*
 * Activity that confirms and runs the purchase of one item, paid with coins or, when payType is 1,
 * with score. onCreate validates the intent extras, sends the user to the entrance activity if the
 * login is invalid, then loads the balance. Asynchronous results arrive in onResult, which posts
 * UI work as messages to a PurchaseHandler that calls back into setState and applyAccountInfo. The
 * state field selects which views are shown and what the submit button does in onClick. Outcomes
 * go out as PURCHASE_FINISH broadcasts, and an "exit" extra kills the process after such a
 * broadcast or on back.
 */
package com.sytadex.go.account.purchase;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sytadex.go.account.AccountManager;
import com.sytadex.go.account.DrawableIds;
import com.sytadex.go.account.IActivity;
import com.sytadex.go.account.IdRes;
import com.sytadex.go.account.LayoutRes;
import com.sytadex.go.account.StatsReporter;
import com.sytadex.go.account.StringIds;
import com.sytadex.go.account.api.ErrorCodes;
import com.sytadex.go.account.api.ResultCallback;
import com.sytadex.go.account.config.Limits;
import com.sytadex.go.account.data.PayOrder;
import com.sytadex.go.account.data.ScoreRecord;
import com.sytadex.go.account.mainentrance.MainEntranceActivity;
import com.sytadex.go.account.widget.GoSubmitButton;
import com.sytadex.go.account.widget.SubmitEditorListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseDialog extends IActivity implements View.OnClickListener, TextWatcher, ResultCallback {

	private View rootView;

	/**
	 * Recharge page address, opened by the submit button in the ALIPAY_SHOWLASTCOIN state. It
	 * comes from the first type-0 "gores" entry in applyAccountInfo or from a -3 purchase
	 * response.
	 */
	String payUrl;
	
	/**
	 * Account JSON from a successful result 24; when set, it takes priority over coinBalance in
	 * applyAccountInfo.
	 */
	JSONObject userInfo;
	
	/**
	 * Score balance from a successful result 31, used only when payType is 1 and userInfo is null.
	 */
	ScoreRecord coinBalance;
	
	private TextView payTypeView;
	
	private PurchaseManager purchaseManager;
	private GoSubmitButton submitButton;
	private TextView messageView;
	private EditText inputEdit;
	private View inputLayout;
	private String itemName;
	private TextView itemNameView;
	private TextView priceView;
	private TextView payHintView;
	private View confirmView;
	private View failedView;
	private Button payButton;
	private View retryView;
	private View contentView;

	/**
	 * Shows the balance and is turned a warning color when the balance is below the price.
	 */
	TextView coinView;

	AccountManager accountManager;

	private Bundle intentExtras;
	/**
	 * A value of 1 selects the score path in refreshAccount, applyAccountInfo and the labels; any
	 * other value, default 0, uses coins.
	 */
	int payType;
	/**
	 * Must be at least 0 or onCreate finishes; it defaults to -1 when the extra is missing.
	 */
	int price;
	String itemId;
	private String key;
	private String secretKey;
	private String packageName;
	private int categoryId;

	int type;
	private int channel;
	
	/**
	 * Starts at 1, so the setState(1) in the first refreshAccount returns early and the layout
	 * stays as inflated.
	 */
	private int state = 1;
	/**
	 * These constants are state values shared by setState and onClick: 2 confirms directly, 3 asks
	 * for a password first, and 4 offers a recharge.
	 */
	private static final int ALIPAY_COINWELECOMING = 2;	
	private static final int ALIPAY_NEEDPASSWORD = 3;
	private static final int ALIPAY_SHOWLASTCOIN = 4;	
	/**
	 * Setting -1 restyles the button but, like 5, does not store itself into state.
	 */
	private static final int LOCK_CHINA_STATE = -1;
	
	/**
	 * Created in onCreate on the UI thread, so every message it handles runs there, whichever
	 * thread calls onResult.
	 */
	private Handler messageHandler;

	/**
	 * Dispatches each callback by request code what and ignores codes it does not list. Result 1
	 * is success; on the two account loads, -2 logs out instead of showing an error. Most branches
	 * only post a message, so views change on the handler's thread.
	 */
	@Override
	public final void onResult(long requestId, int what, int result, Object... params) {

		switch (what) {
		
			// Account load: on success, params[0] goes to message 1, which stores userInfo and
			// requests the item.
			case 24:{
				if (result == 1) {
					Message msg = messageHandler.obtainMessage(1);
					msg.obj = params[0];
					messageHandler.sendMessage(msg);
				}else{
					if(result == -2){
						logoutAndFinish();
					}else{
						// Message 2 acts only when obj is a String, and then shows the failure
						// layout (state 6).
						Message msg = messageHandler.obtainMessage(2);
						msg.arg1 = result;
						msg.obj = ErrorCodes.getMessage(getApplicationContext(), result);
						messageHandler.sendMessage(msg);
					}
				}
				break;
			}	
			
			// Item check: with result 1, a params[0] of 1 broadcasts result 1 and closes. Any
			// other params[0] sends message 6 with arg1 1, which continues through
			// applyAccountInfo. A failed result makes message 6 toast the error and finish.
			case 27:{
				if(result==1){
					if(((Integer)params[0]).intValue()==1){
						sendPurchaseResult(1,itemId,packageName, payType);
						messageHandler.sendEmptyMessage(7);
						finish();
					}else{
						Message msg = messageHandler.obtainMessage(6);
						msg.arg1 = 1;
						messageHandler.sendMessage(msg);
						
					}
				}else{
					Message msg = messageHandler.obtainMessage(6);
					msg.arg1 = result;
					messageHandler.sendMessage(msg);
				}
				break;
			}
			
			// Purchase response: -3 carries a recharge address in params[1] under payurl.url.
			// Every other result is broadcast from the PayOrder in params[0], and result 1 also
			// notifies the AccountManager listeners.
			case 10:{
				
				if (result == -3) {
					JSONObject o = (JSONObject) params[1];
					payUrl = o.optJSONObject("payurl").optString("url");
				} else {
					// The order id is passed as the pkg argument here, so receivers get it in the
					// "pkg" extra.
					sendPurchaseResult(result, ((PayOrder) params[0]).getProductId(), ((PayOrder) params[0]).getOrderId(), ((PayOrder) params[0]).getPayMode());
					if (result == 1) {
						AccountManager.getInstance((Context) this).notifyListeners();
					}
				}
				// Message 5 then toasts or reroutes based on the same result; for -3 it switches
				// to state 4 instead of finishing.
				Message msg = messageHandler.obtainMessage(5);
				msg.arg1 = result;
				messageHandler.sendMessage(msg);
				break;
			}
			
			// Password check: success goes straight to submitPurchase. Failure goes to message 3,
			// which shows a dialog for -22 and toasts the text otherwise.
			case 20:{
				if(result==1){
					submitPurchase();
				}else{
					Message msg = messageHandler.obtainMessage(3);
					msg.arg1 = result;
					msg.obj = ErrorCodes.getMessage(getApplicationContext(), result);
					messageHandler.sendMessage(msg);
				}
				break;
			}
			
			// Score load: on success, the ScoreRecord goes to message 8, which stores coinBalance
			// and requests the item, mirroring case 24.
			case 31:{
				if (result == 1) {
					Message msg = messageHandler.obtainMessage(8);
					msg.obj = params[0];
					messageHandler.sendMessage(msg);
				}else{
					if(result == -2){
						logoutAndFinish();
					}else{
						Message msg = messageHandler.obtainMessage(2);
						msg.arg1 = result;
						msg.obj = ErrorCodes.getMessage(getApplicationContext(), result);
						messageHandler.sendMessage(msg);
					}
				}
				break;
			}
			
			default:
				break;
		
		}
		
	}

	/**
	 * Resets to state 1 and reloads the balance: a score query with a zeroed ScoreRecord for
	 * payType 1, otherwise the default account request. Both answer through onResult.
	 */
	private void refreshAccount() {
		setState(1);
		if(payType==1){
			ScoreRecord scoreRecord = new ScoreRecord();
			scoreRecord.setScore(0);
			scoreRecord.resetType();
			accountManager.requestWithToken(this, scoreRecord);
		}else{
			accountManager.requestDefault(this);
		}
	}
	
	/**
	 * Applies the view configuration for the given state and records it; a repeat of the current
	 * state is skipped. Each case sets only its own views, so any view a case leaves alone keeps
	 * what an earlier state gave it.
	 */
	void setState(int state) {
		if (this.state == state)
			return;
		switch (state) {
		
		// Loading layout: the confirm panel is shown and the input area is hidden but still takes
		// its space.
		case 1:{
			rootView.setBackgroundResource(DrawableIds.account_background);
			contentView.setVisibility(View.VISIBLE);
			confirmView.setVisibility(View.VISIBLE);
			inputLayout.setVisibility(View.INVISIBLE);
			failedView.setVisibility(View.GONE);
			retryView.setVisibility(View.GONE);
			this.state = state;
			break;
		}
		
		// Purchasing: the button shows the purchasing text and is disabled, and the progress view
		// appears. state keeps its previous value, so a following setState with that value returns
		// early.
		case 5: {
			rootView.setBackgroundResource(DrawableIds.account_background);
			contentView.setVisibility(View.VISIBLE);
			submitButton.setText(getString(StringIds.purchasing));
			submitButton.setClickable(false);
			retryView.setVisibility(View.VISIBLE);
			break;
		}
		
		// Password entry: the button starts disabled until onTextChanged sees non-blank input.
		case ALIPAY_NEEDPASSWORD: {
			rootView.setBackgroundResource(DrawableIds.account_background);
			contentView.setVisibility(View.VISIBLE);
			failedView.setVisibility(View.GONE);
			confirmView.setVisibility(View.GONE);
			inputLayout.setVisibility(View.VISIBLE);
			retryView.setVisibility(View.GONE);
			inputEdit.setVisibility(View.VISIBLE);
			messageView.setVisibility(View.GONE);
			submitButton.setText(getString(StringIds.confirm));
			submitButton.setClickable(false);
			this.state = state;
			break;
		}
		
		// Failure layout, set by message 2 after an account load error.
		case 6: {
			rootView.setBackgroundResource(DrawableIds.account_background);
			contentView.setVisibility(View.VISIBLE);
			failedView.setVisibility(View.VISIBLE);
			confirmView.setVisibility(View.GONE);
			inputLayout.setVisibility(View.INVISIBLE);
			retryView.setVisibility(View.GONE);
			this.state = state;
			break;
		}
		
		// Not enough coins: shows the message and a recharge button that opens payUrl in onClick.
		case ALIPAY_SHOWLASTCOIN: {
			rootView.setBackgroundResource(DrawableIds.account_background);
			contentView.setVisibility(View.VISIBLE);
			messageView.setVisibility(View.VISIBLE);
			confirmView.setVisibility(View.GONE);
			inputLayout.setVisibility(View.VISIBLE);
			failedView.setVisibility(View.GONE);
			retryView.setVisibility(View.GONE);
			messageView.setText(StringIds.coin_not_enough);
			submitButton.setText(getString(StringIds.recharge));
			submitButton.setClickable(true);
			coinView.setTextColor(Color.parseColor("#ff9c00"));
			inputEdit.setVisibility(View.GONE);
			this.state = state;
			break;
		}
		
		// Direct confirm: builds the text "prefix item middle price unit" with the item name and
		// the price highlighted.
		case ALIPAY_COINWELECOMING: {
			rootView.setBackgroundResource(DrawableIds.account_background);
			contentView.setVisibility(View.VISIBLE);
			confirmView.setVisibility(View.GONE);
			inputLayout.setVisibility(View.VISIBLE);
			failedView.setVisibility(View.GONE);
			retryView.setVisibility(View.GONE);			
			inputEdit.setVisibility(View.GONE);
			messageView.setVisibility(View.GONE);
			String left = getString(StringIds.purchase_prefix);
			// A space follows the prefix only when the prefix is non-empty, so an empty prefix
			// adds no leading blank.
			left = (left.length() == 0) ? left : (left + " ");
			String middle = " " + getString(StringIds.purchase_middle) + " ";
			String right = " " + getString(StringIds.coin_unit);
			// The unit is the score name for payType 1 and the coin unit otherwise.
			right = payType == 1 ? (" " + getString(StringIds.score_name)) : (" " + getString(StringIds.coin_unit));
			CharSequence cs = left + itemName + middle + price + right;
			SpannableString span = new SpannableString(cs);
			span.setSpan(new ForegroundColorSpan(Color.parseColor("#53A200")),
					left.length(), left.length() + itemName.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			span.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), left.length(),
					left.length() + itemName.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			// Span offsets: with a 4-character left, a 5-character name and a 6-character middle,
			// the name spans 4–9 and a price of 300 spans 15–18.
			int index = left.length() + itemName.length() + middle.length();
			int end = index + String.valueOf(price).length();
			span.setSpan(new ForegroundColorSpan(Color.parseColor("#53A200")),
					index, end,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			span.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), index,
					end,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			messageView.setText(span);
			submitButton.setText(getString(StringIds.confirm));
			submitButton.setClickable(true);
			this.state = state;
			break;
		}
		
		// Not enough score: like state 4, but the submit button is hidden, so no recharge action
		// is offered.
		case 7: {
			rootView.setBackgroundResource(DrawableIds.account_background);
			contentView.setVisibility(View.VISIBLE);
			messageView.setVisibility(View.VISIBLE);
			confirmView.setVisibility(View.GONE);
			inputLayout.setVisibility(View.VISIBLE);
			failedView.setVisibility(View.GONE);
			retryView.setVisibility(View.GONE);
			messageView.setText(StringIds.score_not_enough);
			submitButton.setText(getString(StringIds.recharge));
			submitButton.setClickable(true);
			submitButton.setVisibility(View.GONE);
			coinView.setTextColor(Color.parseColor("#ff9c00"));
			inputEdit.setVisibility(View.GONE);
			this.state = state;
			break;
		}
		
		// Hides the content area while keeping the confirm panel; the background is left as it
		// was.
		case 0 :{
			contentView.setVisibility(View.GONE);
			failedView.setVisibility(View.GONE);
			confirmView.setVisibility(View.VISIBLE);
			this.inputLayout.setVisibility(View.INVISIBLE);	
			retryView.setVisibility(View.GONE);
			this.state = state;
			break;
		}
		
		// Restores a clickable confirm button and hides the progress view. Message 5 sets this for
		// unlisted error codes just before finishing.
		case LOCK_CHINA_STATE: {
			rootView.setBackgroundResource(DrawableIds.account_background);
			contentView.setVisibility(View.VISIBLE);
			submitButton.setText(getString(StringIds.confirm));
			submitButton.setClickable(true);
			retryView.setVisibility(View.GONE);
			break;
		}
			
		default:
			break;

		}
	}

	/**
	 * Shows the bind prompt or the balance of the loaded account and picks the next state.
	 */
	void applyAccountInfo() {
		// index is only the cursor for the gores scan.
		int index = 0;
		if (userInfo != null) {
			JSONObject user = userInfo.optJSONObject("user");
			// An account that needs binding and has pstatus 0 gets the bind dialog layout instead
			// of the purchase views, offering logout or close.
			if (user.optInt("isneedbind") == 1 && user.optInt("pstatus") == 0) {
				// setContentView replaces the purchase layout, so the views found in onCreate are
				// no longer shown.
				setContentView(LayoutRes.bind_account_dialog);
				((TextView) findViewById(IdRes.dialog_title)).setText(StringIds.bind_title);
				((TextView) findViewById(IdRes.dialog_message)).setText(StringIds.bind_message);
				Button logoutButton = (Button) findViewById(IdRes.dialog_ok_button);
				logoutButton.setText(StringIds.logout);
				Button cancelButton = (Button) findViewById(IdRes.dialog_cancel_button);
				logoutButton.setOnClickListener(new LogoutClickListener(this));
				cancelButton.setOnClickListener(new FinishClickListener(this));
			} else {
				int coin = user.optInt("coin");
				coinView.setText(String.valueOf(coin));
				// Example: a coin balance of 800 with a price of 1000 takes this branch; the stats
				// event is sent before the scan for a recharge address.
				if (coin < price) {
					StatsReporter.sendStatistic(getApplicationContext(), "-1", "less_build", 1, "-1", -1, "" + price, 0);
					JSONArray gores = userInfo.optJSONArray("gores");
					for (; index < gores.length(); index++) {
						JSONObject gore = gores.optJSONObject(index);
						int goreType;
						try {
							// A missing or non-integer type counts as -1 and the entry is skipped;
							// if no entry has type 0, payUrl keeps its earlier value.
							goreType = gore.getInt("type");
						} catch (JSONException e) {
							e.printStackTrace();
							goreType = -1;
						}
						if (goreType == 0) {
							payUrl = gore.optString("url");
							break;
						}
					}
					setState(ALIPAY_SHOWLASTCOIN);
					return;
				}
				StatsReporter.sendStatistic(getApplicationContext(), "-1", "en_build", 1, "-1", -1, "" + price, 0);
				// Example: a price of 2500 confirms directly with state 2, while 2501 needs the
				// password (state 3) first.
				if (price <= 2500) {
					setState(ALIPAY_COINWELECOMING);
				} else {
					setState(ALIPAY_NEEDPASSWORD);
				}
			}
		} else if (payType == 1 && coinBalance != null) {
			int score = coinBalance.getScore();
			coinView.setText(String.valueOf(score));
			// Insufficient score goes to state 7, which has no recharge button.
			if (score < price) {
				setState(7);
			} else if (price <= 2500) {
				setState(ALIPAY_COINWELECOMING);
			} else {
				setState(ALIPAY_NEEDPASSWORD);
			}
		}
	}

	/**
	 * Any result for request code 1 closes the dialog; other request codes are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * After the normal back handling, kills the process if the intent asked for "exit".
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		exitIfRequested();
	}

	/**
	 * The submit button's action depends on state; the refresh button reloads the account starting
	 * from state 1.
	 */
	@Override
	public void onClick(View v) {

		if ( v == submitButton) {
			switch (state) {
			
			case ALIPAY_COINWELECOMING:
				submitPurchase();
				break;
				
			case ALIPAY_NEEDPASSWORD:
				accountManager.requestPasswordToken(inputEdit.getText().toString(), this);
				break;
				
			case ALIPAY_SHOWLASTCOIN: {
				StatsReporter.sendStatistic(getApplicationContext(), "-1", "less_rec", 1, "-1", -1, price + "", 0);
				// The recharge page gets the original extras and type, and the dialog closes right
				// away.
				accountManager.startRechargeWeb(payUrl, intentExtras, type);
				finish();
				break;
			}
			
			default:
				break;
			}
		} else if (v == payButton) {
			refreshAccount();
		}

	}

/**
 * Records a confirm event, whose name depends on the from_purchase extra. It then starts the
 * purchase and posts message 4 with arg1 5, so the handler switches to the purchasing state on the
 * UI thread. An exception is printed and leaves the state unchanged.
 */
private void submitPurchase() {
		try {
			if(getIntent().getBooleanExtra("from_purchase", false)){
				StatsReporter.sendStatistic(getApplicationContext(), "-1", "less_sure", 1, "-1", -1, price + "", 0);
			}else{
				StatsReporter.sendStatistic(getApplicationContext(), "-1", "en_sure", 1, "-1", -1, price + "", 0);
			}
			purchaseManager.startPurchase(packageName, itemName, categoryId, key, secretKey, type, itemId, payType, price, this);
			Message msg = messageHandler.obtainMessage(4);
			msg.arg1 = 5;
			messageHandler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	
	/**
	 * Ends the whole process, not only this activity, when the intent carries exit=true.
	 */
	private void exitIfRequested() {
		if(getIntent().getBooleanExtra("exit", false)){
			int pid = android.os.Process.myPid();
			android.os.Process.killProcess(pid);
		}
		
	}


	/**
	 * Broadcasts an outcome with id, pkg, paytype and result extras. Result 107 is reported as 1,
	 * while -7 stays -7, and the broadcast goes out before any process kill.
	 */
	private void sendPurchaseResult(int result, String id,String pkg, int payType) {
		Intent intent = new Intent("com.sytadex.go.gohuaaccount.PURCHASE_FINISH");
		intent.putExtra("id", id);
		intent.putExtra("pkg", pkg);
		intent.putExtra("paytype", payType);
		intent.putExtra("result", result==107 ? 1 : result);
		sendBroadcast(intent);
		exitIfRequested();
	}

	/**
	 * Sends the same broadcast as LogoutClickListener; it is called when an account load returns
	 * -2.
	 */
	final void logoutAndFinish() {
		this.sendBroadcast(new Intent("action_send_goaccount_logout_flag"));
		finish();			
	}

	/**
	 * Order matters: the extras are read and validated first, and the login check comes before any
	 * views are bound. refreshAccount runs last, so its callbacks find messageHandler and the
	 * views in place.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.purchase_dialog);
		rootView = findViewById(IdRes.purchase_root);
		
		accountManager = AccountManager.getInstance(getApplicationContext());
		intentExtras = getIntent().getExtras();

		payType = intentExtras.getInt("paytype", 0);
		
		price = intentExtras.getInt("price", -1);
		itemId = intentExtras.getString("id");
		itemName = intentExtras.getString("name");
		key = intentExtras.getString("key");
		secretKey = intentExtras.getString("skey");
		type = intentExtras.getInt("type", -1);
		packageName = intentExtras.getString("pkg");
		categoryId = intentExtras.getInt("cid", -1);
		channel = intentExtras.getInt("channel", -1);
		
		// A missing required extra, a negative price, a blank id or a cid of -1 closes the dialog
		// before anything is set up.
		if (price < 0 || itemId == null || itemId.trim().equals("") || key == null || secretKey == null || packageName == null || categoryId == -1) { 
			finish();
			return;
		}
		
		// These static settings are written only after validation, so an invalid launch leaves
		// them untouched.
		Limits.defaultLimit = channel;		
		StatsReporter.protocolVersion = 4;
		purchaseManager = new PurchaseManager(getApplicationContext());
		
		accountManager.refreshUserFromStore();
		// Without a valid login, the request is forwarded with all its extras to the entrance
		// activity, and this dialog closes.
		if (!accountManager.isLoginValid()) {
			Intent it = new Intent(this, MainEntranceActivity.class);
			it.putExtra("go_account_entrance_type", 2);
			it.putExtra("sign_first_entrance", 2);
			it.putExtra("uid", "" + channel);
			it.putExtras(intentExtras);
			startActivity(it);
			finish();
			return;
		}
		
		payTypeView = (TextView)findViewById(IdRes.pay_type_text);
		if (payType == 1) {
			payTypeView.setText(StringIds.score_name);
		}
		else {
			payTypeView.setText(StringIds.coin_name);
		}
		
		priceView = (TextView)findViewById(IdRes.price_text);
		
		// The font shrinks as the price grows: 99 gets 55, 500 gets 45, and 1000 or more gets 35.
		if(price<100){
			priceView.setTextSize(55);
		}else if(price<1000){
			priceView.setTextSize(45);
		}else {
			priceView.setTextSize(35);
		}
		contentView = findViewById(IdRes.content_layout);

		
		priceView.setText(String.valueOf(price));
		
		itemNameView = (TextView)findViewById(IdRes.item_name_text);
		itemNameView.setText(itemName);
		
		payHintView = (TextView)findViewById(IdRes.pay_hint_text);
		if (payType == 1) {
			payHintView.setText(StringIds.score_pay_hint);
		}
		else {
			payHintView.setText(StringIds.coin_pay_hint);
		}
		
		coinView = (TextView)findViewById(IdRes.coin_text);
		
		inputLayout = findViewById(IdRes.input_layout);
		
		inputEdit = (EditText) findViewById(IdRes.input_edit);
		// The activity is its own TextWatcher; only onTextChanged does any work.
		inputEdit.addTextChangedListener(this);
			
		messageView = (TextView)findViewById(IdRes.message_text);
			
		submitButton = (GoSubmitButton)findViewById(IdRes.submit_button);
		submitButton.setOnClickListener(this);
		
		confirmView = findViewById(IdRes.confirm_layout);
		failedView = findViewById(IdRes.failed_layout);
		payButton = (Button)findViewById(IdRes.refresh_button);
		payButton.setOnClickListener(this);
		retryView = findViewById(IdRes.progress_layout);
		
		// The editor action on the input is routed to the submit button.
		inputEdit.setOnEditorActionListener(new SubmitEditorListener(submitButton));

		// Must exist before refreshAccount, whose results are posted to it.
		messageHandler = new PurchaseHandler(this);
		
		refreshAccount();
	}
	
	/**
	 * Required by TextWatcher; nothing is needed before or after a change.
	 */
	public void afterTextChanged(Editable s) {
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Blank or whitespace-only input disables submit; for example, "  " keeps the password
		// confirm off.
		if (inputEdit.getText().toString().trim().equals("")) {
			submitButton.setClickable(false);
		} else {
			submitButton.setClickable(true);
		}
	}
}

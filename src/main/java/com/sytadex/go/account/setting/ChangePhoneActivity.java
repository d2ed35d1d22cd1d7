/*
 * Checks the account password before the phone number can be changed. The next button sends the
 * field's text through requestPasswordToken. On success, onResult opens BindingPhoneActivity in
 * change-phone mode in a new task. Every result, success or failure, is also posted to
 * ChangePhoneHandler as message 1 with the code in arg1.
 */
package com.sytadex.go.account.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.sytadex.go.account.AccountManager;
import com.sytadex.go.account.IActivity;
import com.sytadex.go.account.IdRes;
import com.sytadex.go.account.LayoutRes;
import com.sytadex.go.account.api.ResultCallback;
import com.sytadex.go.account.login.FindPasswordActivity;
import com.sytadex.go.account.widget.GoAccountEditText;
import com.sytadex.go.account.widget.GoSubmitButton;
import com.sytadex.go.account.widget.SubmitEditorListener;

public class ChangePhoneActivity extends IActivity implements View.OnClickListener,
        ResultCallback {
    GoAccountEditText phoneInput;
    /**
     * The handler is built in the field initializer, before onCreate runs, so it exists before any
     * request can be sent.
     */
    private Handler handler = new ChangePhoneHandler(this);

    /**
     * The progress bar is looked up by id on every call, because no field holds it.
     */
    private void setProgressVisible(int visibility) {
        findViewById(IdRes.progressBar).setVisibility(visibility);
    }

    static void hideProgress(ChangePhoneActivity activity) {
        activity.setProgressVisible(View.GONE);
    }

    @Override
    public final void onResult(final long id, final int command, final int code, final Object... params) {

        if (code == 1) {
            Intent intent = new Intent(getApplicationContext(), BindingPhoneActivity.class);
            intent.putExtra("go_account_changePhone", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            startActivity(intent);

        }
        // This runs for every code, including success after BindingPhoneActivity has been started,
        // so the handler sees every outcome.
        Message msg = handler.obtainMessage(1);
        msg.arg1 = code;
        handler.sendMessage(msg);
    }

    @Override
    public void onClick(final View v) {
        if (v.getId() == IdRes.changePhoneNextButton) {
            setProgressVisible(View.VISIBLE);
            // The clicked button is disabled before the request, which prevents a second
            // submission while waiting.
            v.setClickable(false);
            AccountManager.getInstance(getApplicationContext()).requestPasswordToken(phoneInput.getText(),
                    this);
        } else if (v.getId() == IdRes.findPasswordLink) {
            startActivity(new Intent(this, FindPasswordActivity.class));
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.changePhone);
        phoneInput = (GoAccountEditText) findViewById(IdRes.changePhoneInput);
        phoneInput.setListener(new PhoneInputWatcher(this));
        phoneInput.setOnEditorActionListener(new SubmitEditorListener(
                (GoSubmitButton) findViewById(IdRes.changePhoneNextButton)));
        findViewById(IdRes.findPasswordLink).setOnClickListener(this);
        findViewById(IdRes.changePhoneNextButton).setOnClickListener(this);
        // The next button starts unclickable, and PhoneInputWatcher is attached to the input
        // above.
        findViewById(IdRes.changePhoneNextButton).setClickable(false);
        findViewById(IdRes.closeButton).setOnClickListener(new ChangePhoneCloseListener(this));
    }
}

/*
 * Recovers a forgotten password either by phone, with an SMS code, or by email, showing one of two
 * inflated layouts in a shared container. passwordType picks the layout and switchLayout flips it;
 * the views of both layouts are found once in onCreate and stay alive while hidden. Clicks, text
 * changes, request results and the resend countdown are handled by companion listener, callback
 * and handler objects that use the package-visible fields and static helpers here. A later screen
 * returning result 2 ends this one with that result; other results post message 2 to the handler.
 */
package com.evrotia.gohua.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sytadex.go.account.AccountManager;
import com.sytadex.go.account.IActivity;
import com.sytadex.go.account.data.StoragePaths;
import com.sytadex.go.account.sms.SmsListener;
import com.sytadex.go.account.sms.SmsReceiver;
import com.sytadex.go.account.widget.GoAccountEditText;
import com.sytadex.go.account.widget.GoProgressBar;
import com.sytadex.go.account.widget.GoSubmitButton;
import com.sytadex.go.account.widget.SubmitEditorListener;
import com.go.util.StringHelper;
import com.go.util.StringUtil;
import com.go.util.log.DebugLog;
import com.evrotia.gohua.R;

/**
 * 找回密码.
 */
public class FindPasswordActivity extends IActivity implements SmsListener {

    /** 用于装载容器 */
    RelativeLayout container;

    /**
     * 中文的根布局
     */
    private ViewGroup cnView;
    /**
     * 英文的根布局
     */
    private ViewGroup enView;

    // 英文 =====================================
    /**
     * 英文的提交按钮
     */
    GoSubmitButton enSubmitButton;

    /**
     * 邮箱地址
     */
    GoAccountEditText enEmailText;

    // 中文 =====================================

    GoAccountEditText cnPhoneText, cnCodeText;
    /**
     * Send-code and submit buttons of the phone layout, both unclickable after onCreate until
     * other code enables them.
     */
    GoSubmitButton cnSubmitButton, cnSendCodeButton;
    /**
     * Set to the get-code label when no countdown is running at creation.
     */
    TextView cnResendText;
    /**
     * Link that toggles the method; its label names the method not currently shown.
     */
    private TextView changeText;
    /**
     * Receives countdown updates when a countdown is running, and message 2 from onActivityResult.
     */
    FindPasswordHandler handler;

    /**
     * 菊花
     */
    GoProgressBar progressBar;

    /**
     * 入口类型
     */
    int entranceType;
    /**
     * All extras of the launching intent, or null when it has none.
     */
    Bundle extras;

    /**
     * 账户管理对象
     */
    AccountManager accountManager;
    /**
     * 异步回调接口
     */
    FindPasswordCallback callbackListener;

    /**
     * 0 为手机找回，1 为邮箱找回
     */
    int passwordType = -1;

    /**
     * 短信接收
     */
    SmsReceiver smsReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password_new);
        accountManager = AccountManager.getInstance(getApplicationContext());
        callbackListener = new FindPasswordCallback(this);
        handler = new FindPasswordHandler(this);

        Intent intent = getIntent();
        entranceType = intent.getIntExtra("go_account_entrance_type", 1);
        extras = intent.getExtras();
        // A missing or -1 type falls back to phone, so only 1 selects email; any other number is
        // kept, and showCurrentLayout then adds no layout.
        passwordType = intent.getIntExtra("go_account_find_password_type", -1);
        if (passwordType == -1) {
            passwordType = 0;
        }

        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        // Inflated without a parent and wrapped in new RelativeLayouts, so each method's views can
        // be added to and removed from the container as one view.
        View vCn = inflater.inflate(R.layout.fragment_find_password_cn, null);
        View vEn = inflater.inflate(R.layout.fragment_find_password_en, null);

        cnView = new RelativeLayout(getApplicationContext());
        enView = new RelativeLayout(getApplicationContext());
        cnView.addView(vCn);
        enView.addView(vEn);

        container = (RelativeLayout) findViewById(R.id.find_password_container);
        
        FindPasswordClickListener clickListener = new FindPasswordClickListener(this);
        FindPasswordStateListener stateListener = new FindPasswordStateListener(this);

        // 英文 ========================================================
        enSubmitButton = (GoSubmitButton) enView.findViewById(R.id.find_password_en_submit_btn);
        enEmailText = (GoAccountEditText) enView.findViewById(R.id.find_password_en_editText);
        enEmailText.setOnEditorActionListener(new SubmitEditorListener(enSubmitButton));

        // 中文 ========================================================

        cnPhoneText = (GoAccountEditText) cnView.findViewById(R.id.find_password_cn_userName);
        cnCodeText = (GoAccountEditText) cnView.findViewById(R.id.find_password_cn_codeText);
        cnSendCodeButton = (GoSubmitButton) cnView.findViewById(R.id.find_password_cn_sendCode_btn);
        cnSubmitButton = (GoSubmitButton) cnView.findViewById(R.id.find_password_cn_submit_btn);
        cnResendText = (TextView) cnView.findViewById(R.id.find_password_cn_ressendText);
        cnPhoneText.setDropdownItems(true, 3);
        cnPhoneText.setOnEditorActionListener(new SubmitEditorListener(cnSendCodeButton));
        cnCodeText.setOnEditorActionListener(new SubmitEditorListener(cnSubmitButton));

        changeText = (TextView) findViewById(R.id.find_password_change_text);
        progressBar = (GoProgressBar) findViewById(R.id.modify_progress);

        // The back image goes to the cancel listener.
        findViewById(R.id.store_back_title_image).setOnClickListener(new FindPasswordCancelListener(this));
        changeText.setOnClickListener(clickListener);
        cnSubmitButton.setOnClickListener(clickListener);
        enSubmitButton.setOnClickListener(clickListener);
        cnSendCodeButton.setOnClickListener(clickListener);

        enEmailText.setListener(stateListener);
        cnPhoneText.setListener(stateListener);
        cnCodeText.setListener(stateListener);

        // All three buttons start unclickable.
        cnSubmitButton.setClickable(false);
        enSubmitButton.setClickable(false);
        cnSendCodeButton.setClickable(false);

        // A running countdown is reattached to this screen's handler and the resend hint is shown;
        // otherwise the resend text gets the get-code label.
        if (accountManager.isCountdownRunning()) {
            accountManager.setCountdownHandler(handler);
            showCnResendHint();
        } else {
            cnResendText.setText(getResources().getString(R.string.go_account_get_code));
        }

        // A phone number from the intent is used only if it passes the phone check; with no extra,
        // a logged-in user whose display name is a phone number gets that prefilled. A non-empty
        // extra that fails the check leaves the box empty and does not fall back.
        String phoneNum = getIntent().getStringExtra("go_account_phoneNum");
        if (null == phoneNum || phoneNum.equals("")) {
            if (accountManager.isLoggedInUser() && StringUtil.isPhoneNumber(accountManager.getDisplayName())) {
                cnPhoneText.setText(accountManager.getDisplayName());
            }
        } else {
            if (StringUtil.isPhoneNumber(phoneNum)) {
                cnPhoneText.setText(phoneNum);
            }
        }

        // Must run after container and changeText are found, since it adds to one and sets the
        // other.
        showCurrentLayout();
    }

    /**
     * 根据当前的 passwordType 选择出应该显示的布局
     */
    final void showCurrentLayout() {
        // Adds a layout without removing any present one, so the container must be empty first, as
        // it is in onCreate and after switchLayout clears it.
        switch (passwordType) {
        case 0: {
            // 加载中文布局
            container.addView(cnView);
        }
            break;
        case 1: {
            container.addView(enView);
        }
            break;
        default:
            break;
        }

        // The label names the other method: type 0 gets the change-to-mail text, every other type
        // the change-to-phone text.
        String changeString = passwordType == 0 ? getResources()
                .getString(R.string.go_account_find_password_changemail) : getResources().getString(
                R.string.go_account_find_password_changephone);
        changeText.setText(changeString);
    }

    /**
     * 根据出错的字段标记当前布局中对应的输入框
     */
    static void showInputError(FindPasswordActivity activity, int field) {
        // In phone mode field 1 marks the phone box and field 3 the code box; in email mode only
        // field 1 marks the email box. Other combinations do nothing.
        switch (activity.passwordType) {
        case 0:
            if (field == 1) {
                activity.cnPhoneText.showError();
                break;
            }
            if (field == 3) {
                activity.cnCodeText.showError();
            }
            break;
        case 1:
            if (field == 1) {
                activity.enEmailText.showError();
            }
            break;
        default:
            break;
        }
    }

    static void showToast(FindPasswordActivity activity, String text) {
        Toast.makeText(activity.getApplicationContext(), text, Toast.LENGTH_LONG).show();
    }

    final void showCnResendHint() {
        // Views are found through cnView, so this works even while the phone layout is detached
        // from the container.
        RelativeLayout layout = (RelativeLayout) cnView.findViewById(R.id.find_password_cn_layout);
        layout.setVisibility(View.VISIBLE);
        TextView text = (TextView) cnView.findViewById(R.id.find_password_cn_explanationText);
        text.setVisibility(View.GONE);
    }

    static void showProgress(FindPasswordActivity activity) {
        activity.progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * 在手机和邮箱两种找回方式之间切换
     */
    static void switchLayout(FindPasswordActivity activity) {
        // (type + 1) % 2 flips 0 to 1 and 1 to 0; an out-of-range start such as 4 becomes 1.
        activity.passwordType = (activity.passwordType + 1) % 2;
        // Clearing first keeps a single layout in the container.
        activity.container.removeAllViews();
        activity.showCurrentLayout();
    }

    static void hideProgress(FindPasswordActivity activity) {
        activity.progressBar.setVisibility(View.GONE);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result 2 is passed up with its data, the countdown stopped and this screen closed; any
        // other result, including cancel, posts message 2 to the handler.
        if (resultCode == 2) {
            setResult(resultCode, data);
            accountManager.stopCountdown();
            finish();
        } else {
            handler.sendEmptyMessage(2);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the shared countdown, then unregisters the SMS receiver if one was stored.
        accountManager.stopCountdown();
        super.onDestroy();
        if (smsReceiver != null) {
            smsReceiver.unregister();
        }
    }

    @Override
    public final void onSmsReceived( String msg) {
        String log = "sms" + msg;
        DebugLog.stop();
        // A null message or a null transform result leaves the code box untouched.
        if (msg != null) {
            String verifyCode = StringHelper.transform(msg, StoragePaths.tempDir, StoragePaths.imageDir);
            if (verifyCode != null) {
                // The code is written to cnCodeText. When the marker is present, the first 6
                // characters are dropped, so a 10-character string keeps its last 4.
                if (verifyCode.contains("示例科技")) {
                    cnCodeText.setText(verifyCode.substring(6));
                } else {
                    cnCodeText.setText(verifyCode);
                }
            }

        }
    }
}

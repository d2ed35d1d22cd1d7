/*
 * Collects a new password for a reset after the phone number and verification code arrive as
 * intent extras. onCreate reads those extras, then wires the single password box, the submit
 * button and the back image to companion state, click, cancel, callback and handler objects that
 * use the package-visible fields and the static helpers. The submit button starts unclickable.
 */
package com.evrotia.gohua.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.sytadex.go.account.AccountManager;
import com.sytadex.go.account.IActivity;
import com.sytadex.go.account.widget.GoAccountEditText;
import com.sytadex.go.account.widget.GoProgressBar;
import com.sytadex.go.account.widget.GoSubmitButton;
import com.sytadex.go.account.widget.SubmitEditorListener;
import com.go.util.log.DebugLog;
import com.evrotia.gohua.R;

/**
 * 设置新的登录密码.
 *
 */
public class FindPasswordResetActivity extends IActivity{

    GoAccountEditText codeEditText;
    /**
     * 用户名
     */
    String phoneNumber = "";
    /**
     * 验证码
     */
    String verifyCode ="";


    GoSubmitButton submitButton;
    /**
     * 异步回调接口
     */
    FindPasswordResetCallback resetCallback;
    FindPasswordResetHandler resetHandler;
    /**
     * 账户管理对象
     */
    AccountManager accountManager;
    /**
     * 菊花
     */
    GoProgressBar progressBar;

    /**
     * 两个入口 ， purchase 返回 时需要跳转回原页面；
     */
    int entranceType;
    
    private FindPasswordResetStateListener textWatcher;
    Bundle extras;

    /**
     * Only field 2 marks the password box; other values do nothing.
     */
    static void showInputError(FindPasswordResetActivity activity, int field) {
        if (field == 2) {
            activity.codeEditText.showError();
        }
    }

    static void showToast(FindPasswordResetActivity activity, String text) {
        Toast.makeText(activity.getApplicationContext(), text, Toast.LENGTH_LONG).show();
    }

    static void showProgress(FindPasswordResetActivity activity) {
        activity.progressBar.setVisibility(View.VISIBLE);
    }

    static void hideProgress(FindPasswordResetActivity activity) {
        activity.progressBar.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password_reset);
        
        Intent intent = getIntent();
        // getStringExtra returns null for an absent extra, so a missing phone number or code
        // replaces the empty defaults with null.
        phoneNumber = intent.getStringExtra("phoneNumber");
        verifyCode = intent.getStringExtra("code");
        // Defaults to 1 when the extra is absent.
        entranceType = intent.getIntExtra("go_account_entrance_type", 1);
        extras = intent.getExtras();
        
        textWatcher = new FindPasswordResetStateListener(this);
        resetCallback = new FindPasswordResetCallback(this);
        resetHandler = new FindPasswordResetHandler(this);

        codeEditText = (GoAccountEditText) findViewById(R.id.find_reset_password_text);
        accountManager = AccountManager.getInstance(getApplicationContext());
        codeEditText.setListener(textWatcher);


        submitButton = (GoSubmitButton) findViewById(R.id.find_reset_password_submitBtn);
        FindPasswordResetClickListener clickListener = new FindPasswordResetClickListener(this);
        submitButton.setOnClickListener(clickListener);
        submitButton.setClickable(false);
        progressBar = (GoProgressBar) findViewById(R.id.modify_progress);
        
        codeEditText.setOnEditorActionListener(new SubmitEditorListener(submitButton));
        
        // The back image goes to the cancel listener.
        findViewById(R.id.store_back_title_image).setOnClickListener(new FindPasswordResetCancelListener(this));
    }
    
    
    @Override
    protected void onDestroy() {
        // Flushes the debug log before the superclass teardown.
        DebugLog.flush(); 
        super.onDestroy();
    }
}

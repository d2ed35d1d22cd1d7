/*
 * Builds the login screen in code as one FrameLayout: logo, phone input, password input, login
 * button, a row with register and forgot-password links, and a skip link at the bottom. Each
 * element below the logo is placed by a top margin equal to the previous element's margin plus its
 * height plus a gap. All sizes are scaled from a 1080x1920 design by ScreenSizeHelper. Fixed view
 * IDs and setButtonClickListener let one listener handle all four clickable items. That method
 * needs every view field set, so it runs after construction.
 */
package com.evrotia.gohua.account;

import android.content.Context;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrotia.gohua.R;

public final class LoginView extends FrameLayout {
    Button loginButton;
    
    ImageView logoView;
    
    AutoCompleteTextView phoneInput;
    
    AutoCompleteTextView passwordInput;
    
    TextView registerText;
    
    TextView forgetPasswordText;
    
    TextView skipText;
    
    /**
     * The params are kept as fields because each later margin is computed from the one above,
     * including inside LoginLinksView.init().
     */
    FrameLayout.LayoutParams logoParams;
    
    FrameLayout.LayoutParams phoneParams;
    
    FrameLayout.LayoutParams passwordParams;
    
    FrameLayout.LayoutParams loginButtonParams;
    
    FrameLayout.LayoutParams registerParams;
    
    FrameLayout.LayoutParams forgetPasswordParams;
    
    /**
     * One instance is shared by the skip, register and forgot-password links.
     */
    LoginTouchListener touchListener;
    
    FrameLayout.LayoutParams skipParams;
    
    View.OnClickListener buttonClickListener;
    
    public LoginView(Context context) {
        super(context);
        // The scaled sizes below need the real display, as in MineView.
        ScreenSizeHelper.updateScreenSize(context);
        
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        
        // Created before any link view, because LoginLinksView.init() and the skip text both
        // attach this same instance.
        this.touchListener = new LoginTouchListener(this, (byte) 0);
        
        this.logoView = new ImageView(this.getContext());
        this.logoView.setImageResource(R.drawable.logo);
        // Both sides use scaleWidth, so the logo stays square on other aspect ratios; at a 720 px
        // width it is 720*252/1080 = 168 px.
        this.logoParams = new FrameLayout.LayoutParams(ScreenSizeHelper.scaleWidth(252), ScreenSizeHelper.scaleWidth(252), Gravity.CENTER_HORIZONTAL);
        this.logoParams.topMargin = ScreenSizeHelper.scaleHeight(171);
        this.logoView.setLayoutParams(this.logoParams);
        
        this.phoneInput = new AutoCompleteTextView(this.getContext());
        this.phoneParams = new FrameLayout.LayoutParams(ScreenSizeHelper.scaleWidth(780), ScreenSizeHelper.scaleWidth(132),
                Gravity.CENTER_HORIZONTAL);
        // Heights are scaled by width and vertical gaps by height. On a 1080x1920 layout area, the
        // tops run 171, 525 (171+252+102), 705, 885, and 1113 for the links row.
        this.phoneParams.topMargin = this.logoParams.topMargin + this.logoParams.height + ScreenSizeHelper.scaleHeight(102);
        this.phoneInput.setLayoutParams(this.phoneParams);
        this.phoneInput.setBackgroundResource(R.drawable.bg_write);
        this.phoneInput.setInputType(InputType.TYPE_CLASS_TEXT);
        this.phoneInput.setHint("\u624b\u673a\u53f7");
        this.phoneInput.setTextColor(0xff666666);
        this.phoneInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenSizeHelper.getDefaultTextSize());
        this.phoneInput.setGravity(Gravity.CENTER);
        this.phoneInput.setOnFocusChangeListener(new LoginPhoneFocusListener(this));
        
        this.passwordInput = new AutoCompleteTextView(this.getContext());
        this.passwordParams = new FrameLayout.LayoutParams(ScreenSizeHelper.scaleWidth(780), ScreenSizeHelper.scaleWidth(132),
                Gravity.CENTER_HORIZONTAL);
        this.passwordParams.topMargin = this.phoneParams.topMargin + this.phoneParams.height + ScreenSizeHelper.scaleHeight(48);
        this.passwordInput.setLayoutParams(this.passwordParams);
        this.passwordInput.setBackgroundResource(R.drawable.bg_write);
        this.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        this.passwordInput.setHint("\u5bc6\u7801");
        this.passwordInput.setTextColor(0xff666666);
        this.passwordInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenSizeHelper.getDefaultTextSize());
        this.passwordInput.setGravity(Gravity.CENTER);
        
        this.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        this.passwordInput.setOnFocusChangeListener(new LoginPasswordFocusListener(this));
        
        this.loginButton = new Button(this.getContext());
        this.loginButtonParams = new FrameLayout.LayoutParams(ScreenSizeHelper.scaleWidth(780), ScreenSizeHelper.scaleWidth(132),
                Gravity.CENTER_HORIZONTAL);
        this.loginButtonParams.topMargin = this.passwordParams.topMargin + this.passwordParams.height + ScreenSizeHelper.scaleHeight(48);
        this.loginButton.setLayoutParams(this.loginButtonParams);
        this.loginButton.setBackgroundResource(R.drawable.go_account_common_submit_selector);
        this.loginButton.setText("\u767b\u5f55");
        this.loginButton.setTextColor(0xffc61434);
        this.loginButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenSizeHelper.getDefaultTextSize());
        
        // Its init() reads loginButtonParams to position the row, so loginButtonParams must be set
        // before that runs.
        final LoginLinksView linksView = new LoginLinksView(this.getContext());
        
        this.skipText = new TextView(this.getContext());
        this.skipText.setTextColor(0xffffffff);
        this.skipText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenSizeHelper.getDefaultTextSize());
        this.skipText.setText("\u8df3\u8fc7");
        this.skipText.setPadding(5, 5, 5, 5);
        this.skipText.setOnTouchListener(this.touchListener);
        // The skip link is anchored to the bottom edge instead of being stacked, with a bottom
        // margin of 139 scaled design pixels.
        this.skipParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM
                | Gravity.CENTER_HORIZONTAL);
        this.skipParams.bottomMargin = ScreenSizeHelper.scaleHeight(139);
        this.skipText.setLayoutParams(this.skipParams);
        
        // Add order is drawing order: where views overlap, later ones draw above earlier ones.
        this.addView(this.logoView);
        this.addView(this.phoneInput);
        this.addView(this.passwordInput);
        this.addView(this.loginButton);
        this.addView(linksView);
        this.addView(this.skipText);
        
        // The IDs let the one shared click listener tell these views apart, for example through
        // getId().
        this.phoneInput.setId(1005);
        this.passwordInput.setId(1006);
        this.loginButton.setId(1001);
        this.skipText.setId(1002);
        // registerText and forgetPasswordText are assigned only in LoginLinksView.init(), so these
        // two calls need that init to have run by this point.
        this.registerText.setId(1004);
        this.forgetPasswordText.setId(1003);
        
        this.setBackgroundResource(R.drawable.bg_login);
    }
    
    /**
     * Listen to the button clicks.
     * */
    public final void setButtonClickListener(View.OnClickListener l) {
        // Stores the listener and attaches it to all four clickable views; calling this again
        // replaces the listener on all four.
        this.buttonClickListener = l;
        
        this.loginButton.setOnClickListener(l);
        this.skipText.setOnClickListener(l);
        this.registerText.setOnClickListener(l);
        this.forgetPasswordText.setOnClickListener(l);
    }
    
    /**
     * An inner class, so that init() can create the register and forgot-password links and store
     * them in the enclosing LoginView's fields.
     */
    final class LoginLinksView extends ComFrame {
        LoginLinksView(Context c) {
            super(c);
        }
        
        @Override
        protected final void init() {
            FrameLayout.LayoutParams selfParams = new FrameLayout.LayoutParams(ScreenSizeHelper.scaleWidth(780), ScreenSizeHelper.scaleWidth(132),
                    Gravity.CENTER_HORIZONTAL);
            selfParams.topMargin = LoginView.this.loginButtonParams.topMargin + LoginView.this.loginButtonParams.height + ScreenSizeHelper.scaleHeight(96);
            this.setLayoutParams(selfParams);
            
            LoginView.this.registerText = new TextView(this.getContext());
            LoginView.this.registerText.setTextColor(0xffffffff);
            LoginView.this.registerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenSizeHelper.getDefaultTextSize());
            LoginView.this.registerText.setGravity(Gravity.CENTER);
            LoginView.this.registerText.setText("\u6ce8\u518c");
            LoginView.this.registerText.setPadding(5, 5, 5, 5);
            LoginView.this.registerText.setOnTouchListener(LoginView.this.touchListener);
            // Each link takes half the row width; register is pinned left and forgot-password
            // right, both centered vertically.
            LoginView.this.registerParams = new FrameLayout.LayoutParams(selfParams.width / 2, LayoutParams.WRAP_CONTENT,
                    Gravity.LEFT | Gravity.CENTER_VERTICAL);
            LoginView.this.registerText.setLayoutParams(LoginView.this.registerParams);
            
            LoginView.this.forgetPasswordText = new TextView(this.getContext());
            LoginView.this.forgetPasswordText.setTextColor(0xffffffff);
            LoginView.this.forgetPasswordText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenSizeHelper.getDefaultTextSize());
            LoginView.this.forgetPasswordText.setGravity(Gravity.CENTER);
            LoginView.this.forgetPasswordText.setText("\u5fd8\u8bb0\u5bc6\u7801");
            LoginView.this.forgetPasswordText.setPadding(5, 5, 5, 5);
            LoginView.this.forgetPasswordText.setOnTouchListener(LoginView.this.touchListener);
            LoginView.this.forgetPasswordParams = new FrameLayout.LayoutParams(selfParams.width / 2, LayoutParams.WRAP_CONTENT,
                    Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            LoginView.this.forgetPasswordText.setLayoutParams(LoginView.this.forgetPasswordParams);
            
            final TextView separator = new TextView(this.getContext());
            separator.setBackgroundColor(0xffffffff);
            // The separator is 1 design pixel wide, which truncates to 0 on screens narrower than
            // 1080 px (720*1/1080 = 0), so it falls back to 1 px. Its height is 69 design pixels,
            // scaled by width.
            FrameLayout.LayoutParams linkLayout = new FrameLayout.LayoutParams(ScreenSizeHelper.scaleWidth(1) != 0 ? ScreenSizeHelper.scaleWidth(1) : 1,
                    ScreenSizeHelper.scaleWidth(69), Gravity.CENTER);
            separator.setLayoutParams(linkLayout);
            
            this.addView(LoginView.this.registerText);
            this.addView(separator);
            this.addView(LoginView.this.forgetPasswordText);
        }
    }
}

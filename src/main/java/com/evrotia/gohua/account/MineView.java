/*
 * Builds the account page in code: a header area holding the title and a HeaderView over a
 * background image, with a MineMenuView below it. It then shows the current login state through
 * refreshUserInfo. Screen metrics are refreshed first so that every scaled size reflects the
 * current display. refreshUserInfo is public, so it can be called again to update the icon and
 * name.
 */
package com.evrotia.gohua.account;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytadex.go.account.AccountManager;
import com.evrotia.gohua.R;

public final class MineView extends FrameLayout  {
    TextView nameText;
    
    ImageView headIcon;
    
    FrameLayout headContainer;
    
    TextView titleText;
    
    AbstractVerticalLayout bottomView;
    
    AbstractVerticalLayout infoView;
    
    FrameLayout.LayoutParams headParams;
    
    FrameLayout.LayoutParams titleParams;
    
    FrameLayout.LayoutParams contentParams;
    
    FrameLayout.LayoutParams infoParams;
    
    LinearLayout.LayoutParams nameParams;
    
    AccountManager accountManager;
    
    Context context;
    
    public MineView(Context context) {
        super(context);
        
        this.context = context;
        
        // This same instance answers the login checks and supplies the mobile number in
        // refreshUserInfo.
        this.accountManager = AccountManager.getInstance(this.getContext());

        // This must run before any scaleWidth or scaleHeight call below. With fullScreen false, a
        // 1080x1920 display and a 63 px status bar, screenHeight becomes 1857, and the header
        // height of 663 scales to 1857*663/1920 = 641.
        ScreenSizeHelper.updateScreenSize(this.context);
        
        this.titleText = new TextView(this.getContext());
        this.titleText.setTextColor(0xffffffff);
        this.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenSizeHelper.scaleWidth(54));
        this.titleText.setGravity(Gravity.CENTER);
        this.titleText.setText(this.getResources().getString(R.string.go_account_mine_title));
        // The title band is 144 design pixels high, the same value contentParams uses as its top
        // margin.
        this.titleParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, ScreenSizeHelper.scaleHeight(144), Gravity.LEFT | Gravity.TOP);
        this.titleParams.leftMargin = ScreenSizeHelper.scaleWidth(60);
        this.titleText.setLayoutParams(this.titleParams);
        
        this.headContainer = new FrameLayout(this.context);
        
        final FrameLayout headIconContainer = new FrameLayout(this.context);
        
        this.headParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, ScreenSizeHelper.scaleHeight(663), Gravity.TOP);
        headIconContainer.setBackgroundResource(R.drawable.home_bg_head);
        this.headContainer.addView(headIconContainer, this.headParams);
        
        this.contentParams = new FrameLayout.LayoutParams(ScreenSizeHelper.screenWidth, ScreenSizeHelper.scaleHeight(519), Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        this.contentParams.topMargin = ScreenSizeHelper.scaleHeight(144);
        
        this.infoView = new HeaderView(this, this.getContext());
        
        this.infoParams = new FrameLayout.LayoutParams(ScreenSizeHelper.screenWidth, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        // The header height plus 24 scaled design pixels; in the example above that is 641 + 23 =
        // 664.
        this.infoParams.topMargin = this.headParams.height + ScreenSizeHelper.scaleHeight(24);
        
        this.bottomView = new MineMenuView(this, this.getContext());
        
        headIconContainer.addView(this.titleText);
        headIconContainer.addView(this.infoView);
        
        this.addView(this.headContainer);
        this.addView(this.bottomView);
        
        this.refreshUserInfo();
    }
    
    /**
     * Each call installs a new MenuItemTouchListener on the view, replacing any touch listener it
     * had.
     */
    static void setItemTouchListener(MineView mineView, View view, Class<?> targetClass) {
        view.setOnTouchListener(new MenuItemTouchListener(mineView, view, targetClass));
    }
    
    /**
     * Refresh user icon and name.
     * */
    public final void refreshUserInfo() {
        // The icon background is chosen from the login state before refreshUserFromStore runs. The
        // name is chosen after it, showing either the mobile number or the not-logged-in text.
        ImageView imag = this.headIcon;
        if (this.accountManager.isLoginValid()) {
            imag.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.go_account_default_new_head_icon_login));
        } else {
            imag.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.go_account_default_new_head_icon));
        }
        
        this.accountManager.refreshUserFromStore();
        if (this.accountManager.isLoginValid()) {
            this.nameText.setText(accountManager.getMobile());
        } else {
            this.nameText.setText(R.string.go_account_mine_nologin);
        }
    }
}

/*
 * Shows the invite-a-friend screen. onCreate fills the invite code and the two prices from the
 * "share_name" preferences, formats the rule text and button label from those prices, and then
 * requests fresh invite info through the loader singleton with an InviteHandler. Both buttons need
 * a non-empty code: without one, a click re-sends the request and shows a toast. The code button
 * opens a dimmed full-screen dialog with the code and a copy button. The invite button builds
 * share text and a share URL from the code and opens ShareActivity. The entrance id taken from the
 * launching intent goes into every report.
 */
package com.evrotia.gohua.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrotia.gohua.R;
import com.evrotia.gohua.codec.NetworkUtils;
import com.evrotia.gohua.share.ShareActivity;
import com.evrotia.gohua.store.loader.ImageLoader;
import com.evrotia.gohua.store.loader.ImageLoaderConfig;
import com.evrotia.gohua.home.task.request.TaskRequestParams;
import com.evrotia.gohua.util.AppEnvironment;
import com.evrotia.gohua.util.ToastUtils;
import com.evrotia.gohua.util.statistic.EventReporter;

import java.util.Random;

public class InviteFriendActivity extends Activity implements View.OnClickListener {

    // 主页面
    private TextView mTitleView;
    private ImageView mBackImage;
    private Context mContext;
    private String mEntranceId = "";
    private ImageView mInviteImage;
    TextView mRuleText;
    Button mInviteButton;
    private Button mInviteCodeButton;
    /**
     * 邀请信息(邀请码,邀请者奖励, 被邀请者奖励)
     */
    InviteResult mShareInfo;

    /**
     * 存放到邀请码
     */
    SharedPreferences mPrefs;

    // ============网络请求
    private ImageLoader mDataLoader;

    /**
     * Created in onCreate as an InviteHandler bound to this activity; fetchInviteInfo passes it to
     * the loader to receive the response.
     */
    private Handler mHandler;

    private void fetchInviteInfo() {

        // Action 20485 with a random rd value, so each request URL differs. The loader singleton
        // is initialized only on the first call from this activity.
        TaskRequestParams par_ = new TaskRequestParams();
        par_.setAction(20485).setUrl(
                "http://service.example/appservice/common?funid=15&rd=" + new Random().nextInt());
        if (mDataLoader == null) {
            mDataLoader = ImageLoader.getInstance();
            ImageLoaderConfig config_ = ImageLoaderConfig
                    .from(this.getApplicationContext());
            mDataLoader.init(config_);
        }
        mDataLoader.loadData(par_, mHandler, this.getApplicationContext());
    }

    @Override
    public void onClick(View v) {

        // Without a code, neither the dialog nor the share can be built, so the click only
        // re-sends the request, shows a toast, and returns.
        if (mShareInfo == null || TextUtils.isEmpty(mShareInfo.code)) {
            fetchInviteInfo();
            if (!NetworkUtils.isNetworkAvailable(mContext)) {
                ToastUtils.showToast(mContext,
                        getString(R.string.settings_about_feedback_commit_neterror));
            } else {
                ToastUtils.showToast(mContext, getString(R.string.invite_friend_no_network));
            }
            return;
        }

        if (v == mInviteCodeButton) {

            final Dialog commomDialog = new Dialog(this, R.style.common_dialog);
            commomDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            commomDialog.setCancelable(true);
            commomDialog.setCanceledOnTouchOutside(true);
            // 设置window属性
            Window dialogWindow = commomDialog.getWindow();
            // Sizes the dialog window to fill the parent and dims what lies behind it to half
            // strength.
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = android.view.ViewGroup.LayoutParams.FILL_PARENT;
            lp.height = android.view.ViewGroup.LayoutParams.FILL_PARENT;
            lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            lp.dimAmount = 0.5f;
            dialogWindow.setAttributes(lp);

            commomDialog.setContentView(R.layout.invite_friend_dailog);

            TextView descTextView = ((TextView) commomDialog
                    .findViewById(R.id.store_enter_dailog_content));

            Button copyBtn = (Button) commomDialog
                    .findViewById(R.id.store_enter_dailog_sure_btn);

            Button cancelBtn = (Button) commomDialog
                    .findViewById(R.id.store_enter_dailog_cacel_btn);
            // Shows the code and enables copying when a code is present, and otherwise disables
            // the copy button.
            if (mShareInfo != null && !TextUtils.isEmpty(mShareInfo.code)) {
                descTextView.setText(mShareInfo.code);
                copyBtn.setEnabled(true);
            } else {
                descTextView.setText("无网络");
                copyBtn.setEnabled(false);
            }
            // Hides the cancel button, leaving copy as the only action. The dialog can still be
            // dismissed by back or by touching outside.
            cancelBtn.setVisibility(View.GONE);
            copyBtn.setText(R.string.invite_dialog_copy_btn_str);

            // The listener gets this activity and the dialog it acts on.
            copyBtn.setOnClickListener(new CopyCodeClickListener(this, commomDialog));

            commomDialog.show();

            EventReporter.getInstance(mContext).reportFriendCodeClick(mContext, mEntranceId);
        } else if (v == mInviteButton) {
            String title = getString(R.string.invite_friend_title);
            // The share text is formatted with the invitee's price, falling back to 1.0 when no
            // invite info exists.
            String content = String.format(getString(R.string.invite_friend_content)
                    , mShareInfo != null ? mShareInfo.beInvitedPrice : 1.0);

            String imageUrl = "http://d.hiphotos.baidu.com/zhidao/pic/item/562c11dfa9ec8a13e028c4c0f603918fa0ecc0e4.jpg";
            // The invite code is appended to the share URL, so the link carries the sharer's code.
            String shareUrl = "http://service.example/appservice/invitewebview.do?funid=10&invitecode=" + mShareInfo.code;
            ShareActivity.startWithEntrance(mContext, title, imageUrl, content, shareUrl, mEntranceId);

            EventReporter.getInstance(mContext).reportFriendInviteClick(mContext, mEntranceId);
        }

    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);

        setContentView(R.layout.invite_friend_layout);

        // The application context is used for toasts, the loader and reporting, so none of them
        // holds this activity.
        mContext = getApplicationContext();
        AppEnvironment.initialize(mContext);
        if (mHandler == null) {
            mHandler = new InviteHandler(this);
        }
        // Missing keys default to an empty code and a price of 1.0 for both sides, so the screen
        // can render before any response arrives.
        mPrefs = this.getSharedPreferences("share_name", MODE_PRIVATE);
        mShareInfo = new InviteResult();
        mShareInfo.code = mPrefs.getString("code", "");
        mShareInfo.invitePrice = mPrefs.getFloat("invitePrice", 1.0f);
        mShareInfo.beInvitedPrice = mPrefs.getFloat("beInvitedPrice", 1.0f);

        // 初始化主页面
        mTitleView = (TextView) this.findViewById(R.id.store_tile_tv2);
        mTitleView.setVisibility(View.VISIBLE);
        mTitleView.setText(R.string.invite_friend);
        mBackImage = (ImageView) this.findViewById(R.id.store_back_title_image);
        mBackImage.setVisibility(View.VISIBLE);
        mBackImage.setOnClickListener(new InviteCloseListener(this));

        mInviteImage = (ImageView) findViewById(R.id.invite_friend_imageView);
        android.view.ViewGroup.LayoutParams lp = mInviteImage.getLayoutParams();
        // The banner image height is 60% of the screen height; for example, a 1920-pixel screen
        // gives (int)(1920 × 0.6) = 1152.
        lp.height = (int) (AppEnvironment.screenHeight * 0.6f);
        mInviteImage.setLayoutParams(lp);

        mRuleText = (TextView) findViewById(R.id.invite_friend_rule_text);
        mInviteButton = (Button) findViewById(R.id.invite_friend_invite_bt);
        mInviteCodeButton = (Button) findViewById(R.id.invite_friend_invite_code_bt);
        mInviteButton.setOnClickListener(this);
        mInviteCodeButton.setOnClickListener(this);
        // The rule text takes the inviter price and then the invitee price in that order; the
        // button label uses only the inviter price.
        mRuleText.setText(String.format(getString(R.string.invite_friend_rule_detail_str), mShareInfo.invitePrice, mShareInfo.beInvitedPrice));
        mInviteButton.setText(String.format(getString(R.string.invite_friend_invite_bt_str), mShareInfo.invitePrice));

        // The fetch runs after the handler exists and the views are wired, so the response can
        // update them.
        fetchInviteInfo();

        Intent intent = this.getIntent();
        mEntranceId = "";// 默认带入的入口位置标识符
        // Replaces the default with the intent's "entranceid" extra, which is null when the caller
        // sent none.
        mEntranceId = intent.getStringExtra("entranceid");
    }

    @Override
    protected void onResume() {
        // Reports the screen view with the entrance id on every resume, not only on the first one.
        EventReporter.getInstance(mContext).reportHomeFr(mContext, mEntranceId);
        super.onResume();
    }

}

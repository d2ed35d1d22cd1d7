/*
 * Share screen that takes a ShareInfo from its starting intent and lets the user send it to Weibo,
 * WeChat chat or Moments, QQ, Qzone or SMS. Each button carries a channel number in its tag.
 * ShareButtonListener checks preconditions and posts messages to ShareHandler, which prepares the
 * image when needed and then calls the channel's share method on this activity. A finished share
 * reaches ShareHandler as message 8, which submits the task reward for task launches and closes
 * the screen. Fields such as shareInfo, thumb, shareChannel and taskArgs are package-visible so
 * these helpers can read and set them.
 */
package com.evrotia.gohua.share;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evrotia.gohua.R;
import com.evrotia.gohua.home.task.request.TaskRequestParams;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class ShareActivity extends QQShareActivity implements ShareCallback {

	/**
	 * Evaluated once when the class loads. The downloaded share.jpg and the saved icon.png both
	 * live in this directory.
	 */
	public static final String IMAGE_DIR = Environment.getExternalStorageDirectory().getPath()
			+ "/Jubao/.image/";

	Context context;
	// 1: 入口, 2: 任务
	int startType = 0;

	ShareInfo shareInfo;
	/**
	 * Set only by entrance launches. taskArgs is read only on the task path, so message 8 reports
	 * this as empty.
	 */
	String entranceId = "";

	TaskRequestParams taskArgs;

	/**
	 * Set by IconLoadTask. While it is null, WeChat shares go out without a thumbnail.
	 */
	ShareThumb thumb;

	/**
	 * Channel of the last pressed button: 1 Weibo, 2 QQ, 3 Qzone, 4 WeChat chat, 5 WeChat Moments,
	 * 6 SMS.
	 */
	int shareChannel;

	/**
	 * FLAG_ACTIVITY_NEW_TASK lets callers start this from a non-activity context. starttype 2
	 * makes onCreate read task_args back with getSerializable, which enables the reward submission
	 * in message 8.
	 */
	public static void startWithTask(Context context, String title, String imagePath,
			String content, String url, TaskRequestParams taskArgs) {
		ShareInfo info = new ShareInfo();
		info.setTitle(title);
		info.setImagePath(imagePath);
		info.setContent(content);
		info.setUrl(url);

		Intent share = new Intent(context, ShareActivity.class);
		share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		share.putExtra("starttype", 2);
		share.putExtra("shareinfo_key", info);
		share.putExtra("task_args", taskArgs);

		context.startActivity(share);
	}

	/**
	 * starttype 1 makes onCreate retitle the screen. It also makes message 3 build the image from
	 * the launcher icon instead of downloading imagePath.
	 */
	public static void startWithEntrance(Context context, String title, String imagePath,
			String content, String url, String entranceId) {
		ShareInfo info = new ShareInfo();
		info.setTitle(title);
		info.setImagePath(imagePath);
		info.setContent(content);
		info.setUrl(url);

		Intent share = new Intent(context, ShareActivity.class);
		share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		share.putExtra("starttype", 1);
		share.putExtra("shareinfo_key", info);
		share.putExtra("entranceid_key", entranceId);
		context.startActivity(share);
	}

	private View.OnClickListener buttonListener = new ShareButtonListener(this);

	Handler handler = new ShareHandler(this);

	ProgressBar progressBar;

	/**
	 * Sends the share URL as a WeChat webpage message, and isTimeline chooses Moments over a chat.
	 * The current time makes each transaction tag distinct. A false result from sendReq posts
	 * message 7, which hides progress and shows a failure toast.
	 */
	void shareToWeChat(boolean isTimeline) {
		final WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = shareInfo.url;
		final WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = shareInfo.title;
		msg.description = shareInfo.content;

		if (thumb != null) {
			msg.thumbData = thumb.getData();
		}

		final SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = "webpage" + System.currentTimeMillis();
		req.message = msg;
		req.scene = isTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;

		if (!wxApi.sendReq(req)) {
			handler.sendEmptyMessage(7);
		}
	}

	/** Set once the share image is prepared, so that message 3 goes on to the channel. */
	boolean imageReady;

	/** Shares on the channel after its image is prepared (IconLoadTask, ShareBitmapCallback). */
	void shareOnChannel(int channel) {
		imageReady = true;
		shareChannel = channel;
		handler.sendEmptyMessage(3);
	}

	@Override
	public final void onShareComplete() {
		// Sent through message 8 so QQ completions follow the same path as Weibo and SMS: reward
		// submission, then finish.
		handler.sendEmptyMessage(8);
	}

	IWXAPI wxApi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A fully transparent window background lets the screen underneath show around the share
		// layout.
		this.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
		setContentView(R.layout.gomarket_layout_share_activity);

		context = this;

		Intent intent = getIntent();
		// Defaults to 1, so an intent without starttype is treated as an entrance launch.
		startType = intent.getIntExtra("starttype", 1);
		if (startType == 2) { // 任务
			shareInfo = (ShareInfo) intent.getSerializableExtra("shareinfo_key");
			Bundle bundle = intent.getExtras();
			taskArgs = (TaskRequestParams) bundle.getSerializable("task_args");
		} else if (startType == 1) { // 入口
			shareInfo = (ShareInfo) intent.getSerializableExtra("shareinfo_key");
			entranceId = intent.getStringExtra("entranceid_key");

			TextView title = (TextView) findViewById(R.id.share_title);
			title.setText(getString(R.string.invite_friend));
		}

		// Without a ShareInfo (missing extra, or a starttype other than 1 or 2) there is nothing
		// to share, so the screen closes at once.
		if (shareInfo == null) {
			finish();
			return;
		}
		// Default local image path for every channel. It matches the file ShareHandler downloads,
		// and IconLoadTask replaces it with icon.png on the entrance path.
		shareInfo.setImageUrl(IMAGE_DIR + "share.jpg");

		setCallback(this);

		progressBar = (ProgressBar) findViewById(R.id.loading_progress);
		progressBar.setScrollBarStyle(ProgressBar.SCROLLBARS_OUTSIDE_OVERLAY);

		// Each share button's tag is its channel number. ShareButtonListener casts the tag to
		// Integer, so every share button needs one.
		Button weibo = (Button) findViewById(R.id.share_weibo);
		weibo.setTag(1);
		weibo.setOnClickListener(buttonListener);

		Button wx = (Button) findViewById(R.id.share_wx);
		wx.setTag(4);
		wx.setOnClickListener(buttonListener);

		Button wxFc = (Button) findViewById(R.id.share_wx_fc);
		wxFc.setTag(5);
		wxFc.setOnClickListener(buttonListener);

		Button qq = (Button) findViewById(R.id.share_qq);
		qq.setTag(2);
		qq.setOnClickListener(buttonListener);

		Button qzone = (Button) findViewById(R.id.share_qzone);
		qzone.setTag(3);
		qzone.setOnClickListener(buttonListener);

		Button more = (Button) findViewById(R.id.share_more);
		more.setTag(6);
		more.setOnClickListener(buttonListener);

		Button btnCancel = (Button) findViewById(R.id.share_cancle);
		btnCancel.setOnClickListener(new CancelClickListener(this));

		findViewById(R.id.backview).setOnClickListener(new BackClickListener(this));

		wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
		wxApi.registerApp("YOUR_WECHAT_APP_ID");

		wxReceiver = new ShareBroadcastReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("wx_callback_action");
		// from SDK 33 an app's own broadcast needs its receiver marked as not exported
		if (android.os.Build.VERSION.SDK_INT >= 33) {
			registerReceiver(wxReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(wxReceiver, intentFilter);
		}
	}

	/**
	 * Non-null only after onCreate reaches registration. An early finish leaves it null, so
	 * onDestroy unregisters only a receiver that was registered.
	 */
	BroadcastReceiver wxReceiver = null;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (wxReceiver != null) {
			unregisterReceiver(wxReceiver);
		}
	}
}

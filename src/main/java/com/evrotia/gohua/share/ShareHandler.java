/*
 * Runs the share flow on the looper it was created on, driven by message codes. Codes 1 and 2 show
 * and hide progress, 3 prepares the image or performs the share for activity.shareChannel, 8
 * completes a share, and 4 to 7 hide progress and show an error toast. While imageReady is false
 * and an image is needed, message 3 only starts preparation. Once imageReady is set, it goes on to
 * the channel. All state lives on the ShareActivity it holds.
 */
package com.evrotia.gohua.share;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.go.util.download.ImageDownloader;
import com.evrotia.gohua.R;
import com.evrotia.gohua.home.task.data.RewardManager;
import com.evrotia.gohua.util.PackageHelper;
import com.evrotia.gohua.util.TaskExecutor;
import com.evrotia.gohua.util.statistic.EventReporter;

import java.io.File;

final class ShareHandler extends Handler {

	final ShareActivity activity;

	ShareHandler(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			case 1: {
				if (activity.progressBar != null) {
					activity.progressBar.setVisibility(View.VISIBLE);
				}
				break;
			}
			case 2: {
				if (activity.progressBar != null) {
					activity.progressBar.setVisibility(View.GONE);
				}
				break;
			}
			// For example, WeChat chat (4) from a task with imageReady false downloads imagePath
			// to IMAGE_DIR/share.jpg and breaks with progress still visible. QQ (2) from a task
			// skips preparation and shares imagePath directly.
			case 3: {
				// 这些渠道或入口启动时需要先准备分享图片
				if (!activity.imageReady && (activity.shareChannel == 1 ||
					activity.shareChannel == 4 ||
					activity.shareChannel == 5 ||
					activity.shareChannel == 6 ||
					activity.startType == 1)) {
					// Used only by the download branch; entrance launches use the launcher icon
					// instead.
					final String url = activity.shareInfo.imagePath;

					if (activity.startType == 1) {
						TaskExecutor.execute(new IconLoadTask(activity));
					} else {
						ImageDownloader.getInstance()
								.download(ShareActivity.IMAGE_DIR,
										"share.jpg",
										url,
										new ShareBitmapCallback(activity));
					}
					break;
				}

				switch (activity.shareChannel) {
					case 1: {
						// Sends an ACTION_SEND intent straight to the Weibo package. The image is
						// attached only when imageUrl names an existing file; otherwise the share
						// is plain text. Starting the activity counts as success, so message 8
						// follows immediately.
						if (PackageHelper.isPackageInstalled(activity.context, "com.sina.weibo")) {
							try {
								Intent intent = new Intent(Intent.ACTION_SEND);

								File imageFile = new File(activity.shareInfo.imageUrl);
								if (imageFile.exists() && imageFile.isFile()) {
									if (imageFile.exists()
											&& imageFile.isFile()) {
										intent.setType("image/*");
										Uri imageUri = Uri.fromFile(imageFile);
										intent.putExtra(Intent.EXTRA_STREAM, imageUri);
									}
								} else {
									intent.setType("text/plain");
								}

								intent.putExtra(Intent.EXTRA_SUBJECT, activity.shareInfo.title);
								intent.putExtra(Intent.EXTRA_TEXT, activity.shareInfo.content
										+ "!点击:" + activity.shareInfo.url);
								intent.setPackage("com.sina.weibo");
								activity.context.startActivity(intent);

								activity.handler.sendEmptyMessage(8);

							} catch (Exception e) {
								Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
								e.printStackTrace();
							}
						} else {
							Toast.makeText(activity, R.string.not_install_weibo, Toast.LENGTH_SHORT)
									.show();
						}
						break;
					}
					case 2: {
						// Entrance launches pass imageUrl, the local icon.png written by
						// IconLoadTask. Task launches pass the caller's imagePath.
						if(activity.startType == 1){
							activity.shareToQQFull(activity.shareInfo.title,
									activity.shareInfo.content,
									activity.shareInfo.url, activity.shareInfo.imageUrl,
									"tencentYOUR_QQ_APP_ID", "");
						}else {
							activity.shareToQQFull(activity.shareInfo.title,
									activity.shareInfo.content,
									activity.shareInfo.url, activity.shareInfo.imagePath,
									"tencentYOUR_QQ_APP_ID", "");
						}
						break;
					}
					case 3: {
						// Same image choice as the QQ case, but sent to Qzone through shareToQQ.
						if(activity.startType == 1){
							activity.shareToQQ(activity.shareInfo.title, activity.shareInfo.content,
									activity.shareInfo.url, activity.shareInfo.imageUrl);
						}else {
							activity.shareToQQ(activity.shareInfo.title, activity.shareInfo.content,
									activity.shareInfo.url, activity.shareInfo.imagePath);
						}
						break;
					}
					case 4: {
						activity.shareToWeChat(false);
						break;
					}
					case 5: {
						activity.shareToWeChat(true);
						break;
					}
					// The "more" channel opens an SMS composer with title, content and URL in
					// sms_body. Like Weibo, it treats starting the activity as success and posts
					// message 8.
					case 6: {
						String url = activity.shareInfo.title + "：" + activity.shareInfo.content
								+ "！点击：" + activity.shareInfo.url;
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.putExtra("sms_body", url);
						intent.setType("vnd.android-dir/mms-sms");
						activity.startActivity(intent);
						activity.handler.sendEmptyMessage(8);
						break;
					}
				}

				// Reached after every channel dispatch. For QQ and Qzone, completion arrives later
				// through QQShareListener, so only progress is cleared here.
				if (activity.progressBar != null) {
					activity.progressBar.setVisibility(View.GONE);
				}
				break;
			}
			// Only task launches carry taskArgs, so only they submit the reward and report the
			// invite. Every launch then closes the screen.
			case 8: {
				if (activity.taskArgs != null) {
					RewardManager.INSTANCE.submitTask(activity.taskArgs, activity.context);
					String price = "" + activity.taskArgs.price;
					EventReporter.getInstance(activity.context).reportInviteSuccess(activity.context,
							activity.entranceId,
							activity.entranceId, price);
				}

				activity.finish();
				break;
			}
			// Codes 4 to 7 share one shape: hide progress, then toast the matching error text.
			case 4:
				if (activity.progressBar != null) {
					activity.progressBar.setVisibility(View.GONE);
				}

				Toast.makeText(activity.context, "网络连接失败", Toast.LENGTH_SHORT).show();
				break;
			case 5:
				if (activity.progressBar != null) {
					activity.progressBar.setVisibility(View.GONE);
				}

				Toast.makeText(activity.context, "请先安装微信", Toast.LENGTH_SHORT).show();
				break;
			case 6:
				if (activity.progressBar != null) {
					activity.progressBar.setVisibility(View.GONE);
				}

				Toast.makeText(activity.context, "请先安装微博", Toast.LENGTH_SHORT).show();
				break;
			case 7:
				if (activity.progressBar != null) {
					activity.progressBar.setVisibility(View.GONE);
				}

				Toast.makeText(activity.context, "分享失败", Toast.LENGTH_SHORT).show();
				break;
		}
	}
}

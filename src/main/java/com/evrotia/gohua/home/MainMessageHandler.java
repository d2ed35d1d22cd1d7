package com.evrotia.gohua.home;

import android.os.Handler;
import android.os.Message;

import com.evrotia.gohua.codec.LogBuffer;
import com.evrotia.gohua.home.task.data.RewardManager;

/**
 * 处理奖励结果消息
 */
final class MainMessageHandler extends Handler {

	MainMessageHandler(MainActivity mainActivity) {
		this.activity = mainActivity;
	}

	/**
	 * 处理消息
	 */
	@Override
	public final void handleMessage(Message msg) {
		int flag = msg.what;
		String log = "flag =" + flag;
		LogBuffer.flush();
		switch (flag) {
		// Only message 4099 is handled. The second value of the pair goes to the notice and the
		// first back to the server as read (sendCommonRequest, funid 19).
		case 4099:
			StringPair stringPair = (StringPair) msg.getData().getSerializable(
					"result_key");
			// A missing "result_key" extra leaves everything unchanged.
			if (stringPair != null) {
				RewardManager.INSTANCE.showRewardNotice(
						this.activity.getApplicationContext(),
						stringPair.second);
				this.activity.sendCommonRequest(stringPair.first);
			}
			break;
		default:
		}
	}

	final MainActivity activity;
}

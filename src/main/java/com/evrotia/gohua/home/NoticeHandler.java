/*
 * Applies notice-list results to NoticeActivity. Message 4099 carries a list under notice_list_key
 * that replaces the notices; a null list, or any other message, keeps the current notices and,
 * when there are none, shows state 2 with a no-data reason if the network is available or state 1
 * if not. The loading view is hidden on every path.
 */
package com.evrotia.gohua.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.evrotia.gohua.R;
import com.evrotia.gohua.codec.LogBuffer;
import com.evrotia.gohua.home.bean.HomeItem;
import com.evrotia.gohua.util.NetworkUtil;

import java.util.List;

final class NoticeHandler extends Handler
{
	final NoticeActivity activity;
	NoticeHandler(NoticeActivity noticeActivity)
	{
		this.activity = noticeActivity;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		int flag = msg.what;

		String log = "flag =" + flag;
		LogBuffer.flush();
		switch (flag) {
		
		case 4099:
			Bundle bundle = msg.getData();
			@SuppressWarnings ("unchecked")
			List<HomeItem> list = (List<HomeItem>)bundle
					.getSerializable("notice_list_key");
			if (list == null) {
				if (this.activity.notices.isEmpty()) {
					if (NetworkUtil.isNetworkAvailable(this.activity.appContext)) {
						this.activity.container.setEmptyOrErrorState(true,
								2);
						((TextView) this.activity.container
								.findViewById(R.id.not_data_reason))
								.setText(R.string.home_notice_no_data);
					} else {
						this.activity.container.setEmptyOrErrorState(true,
								1);
					}
				}
				// The loading view ends here too, as returning skips the call at the end.
				this.activity.container.setLoadingVisible(false);
				return;
			}
			// Existing notices are dropped so the new list replaces them instead of being
			// appended.
			if (this.activity.notices.size() > 0) {
				this.activity.notices.clear();
			}
			this.activity.notices.addAll(list);
			this.activity.noticeAdapter.notifyDataSetChanged();
			// With data now present, the empty or error state is turned off.
			this.activity.container.setEmptyOrErrorState(false,
					2);
			break;
		default:
			// Only an empty list gets the error state; notices already shown stay visible.
			if (this.activity.notices.size() == 0) {
				if (NetworkUtil.isNetworkAvailable(this.activity.appContext)) {
					this.activity.container.setEmptyOrErrorState(true,
							2);
					((TextView) this.activity.container
							.findViewById(R.id.not_data_reason)).setText(R.string.home_notice_no_data);
				} else {
					this.activity.container.setEmptyOrErrorState(true,
							1);
				}
			}
			break;
		}
		this.activity.container.setLoadingVisible(false);
	}

}

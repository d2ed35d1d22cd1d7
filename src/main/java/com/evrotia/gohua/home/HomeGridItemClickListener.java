package com.evrotia.gohua.home;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.evrotia.gohua.store.OrderRecordsActivity;
import com.evrotia.gohua.util.statistic.EventReporter;

/**
 * Routes a tap on a home grid cell by its position. Each of the first five cells reports its own
 * click event through EventReporter and then opens its screen: tasks, invite friends, reward
 * records, order records or notices, each with entry extras. The blank sixth cell and any other
 * position do nothing.
 */
final class HomeGridItemClickListener implements AdapterView.OnItemClickListener {

	final HomeGridView parent;

	HomeGridItemClickListener(HomeGridView view) {
		this.parent = view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (position) {
		// Each case reports its click event first and then starts its screen from the grid view's
		// stored context.
		case 0:
			// 做任务
			EventReporter.getInstance(this.parent.context).reportC000Ta(this.parent.context);
			Intent intent = new Intent(this.parent.context, TaskActivity.class);
			this.parent.context.startActivity(intent);
			break;
		case 1:
			// 邀请好友
			EventReporter.getInstance(this.parent.context).reportC000Fr(this.parent.context);
			Intent inviteIntent = new Intent(this.parent.context, InviteFriendActivity.class);
			inviteIntent.putExtra("entranceid", "0");
			this.parent.context.startActivity(inviteIntent);
			break;
		case 2:
			// 奖励记录
			EventReporter.getInstance(this.parent.context).reportC000Hi(this.parent.context);
			Intent rewardRecordIntent = new Intent(this.parent.context, RewardRecordsActivity.class);
			rewardRecordIntent.putExtra("entranceid", "1");
			this.parent.context.startActivity(rewardRecordIntent);
			break;
		case 3:
			// 兑换记录
			EventReporter.getInstance(this.parent.context).reportC000Re(this.parent.context);
			Intent exchangeRecordIntent = new Intent(this.parent.context, OrderRecordsActivity.class);
			exchangeRecordIntent.putExtra("entranceid", "1");
			// Unlike the other entries, this one also passes an integer entrycode alongside the
			// string entranceid.
			exchangeRecordIntent.putExtra("entrycode", 1);
			this.parent.context.startActivity(exchangeRecordIntent);
			break;
		case 4:
			// 通知
			EventReporter.getInstance(this.parent.context).reportC000No(this.parent.context);
			Intent noticeIntent = new Intent(this.parent.context, NoticeActivity.class);
			noticeIntent.putExtra("entranceid", "0");
			this.parent.context.startActivity(noticeIntent);
			break;
		default:
			break;
		}
	}

}

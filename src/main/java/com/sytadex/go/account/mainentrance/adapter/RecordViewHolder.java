/*
 * Holds the seven TextViews of one record row so RecordAdapter can rebind a recycled row without
 * looking them up again.
 */
package com.sytadex.go.account.mainentrance.adapter;

import android.widget.TextView;

final class RecordViewHolder {
	/*
	 * 产品名称
	 */
	TextView titleView;
	/*
	 * 产品购买，赠送，到账时间
	 */
	TextView timeView;
	
	/*
	 * 额度有效期
	 */
	TextView balanceView;
	
	/*
	 * 增额或者减额
	 */
	TextView amountView;
	
	/*
	 * icon
	 */
	TextView iconView;
	/*
	 * 账号余额
	 */
	TextView countView;
	/*
	 * 执行状态
	 */
	TextView statusView;
	
}

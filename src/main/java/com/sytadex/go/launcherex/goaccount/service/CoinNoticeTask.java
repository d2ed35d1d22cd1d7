/*
 * Timer task run by GoCoinService that asks the account manager for current coin data, passing the
 * service as callback so results reach its onResult.
 */
package com.sytadex.go.launcherex.goaccount.service;

import android.content.Context;

import com.sytadex.go.account.AccountManager;

import java.util.TimerTask;

final class CoinNoticeTask extends TimerTask {
	
	final GoCoinService service ;
	public CoinNoticeTask(GoCoinService service,Context context) {
		this.service = service ;
		this.context = context;
	}
	private  Context context ;
	@Override
	public final void run() {
		if (service.accountManager==null) {
			service.accountManager  = AccountManager.getInstance(service.getApplicationContext());
		}
		service.accountManager.requestCurrent(service.self);
	}
}

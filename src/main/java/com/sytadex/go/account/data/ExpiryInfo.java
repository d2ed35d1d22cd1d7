/*
 * Parses coin, days, desc and an outdate given in epoch milliseconds from JSON. The date is
 * formatted as "yyyy-MM-dd HH:mm:ss" in the default time zone, and a missing outdate formats as
 * epoch 0.
 */
package com.sytadex.go.account.data;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public final class ExpiryInfo {
	private int coin;
	private int days;
	private String expireDate;
	private String description;

	public int getCoin() {
		return coin;
	}

	public void parse(JSONObject json) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date d = new Date();

		coin = json.optInt("coin");

		long outDate = json.optLong("outdate");
		d.setTime(outDate);
		expireDate = format.format(d);

		days = json.optInt("days");
		description = json.optString("desc");
	}

	public int getDays() {
		return days;
	}
}

/*
 * Parses one page of purchase records from JSON into PurchaseRecord objects. parse reads allpage
 * and walks the record array only when allpage is positive. It converts epoch-millisecond times to
 * formatted strings and drops entries with status 4.
 */
package com.sytadex.go.account.data;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

//我的支付记录
public final class RecordPage {
	/**
	 * Raw list of PurchaseRecord that stays null until the first record object is parsed, so
	 * getRecords can return null; a second parse appends to the same list.
	 */
	private List records;
	private int allPage;

	public List getRecords() {
		return records;
	}

	public void parse(JSONObject json) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// One Date is reused for time and outdate and is reset with setTime before each format.
		Date d = new Date();

		allPage = json.optInt("allpage");

		// When allpage is positive the JSON is expected to carry a record array; null entries
		// within it are skipped.
		if (allPage > 0) {
			JSONArray data = json.optJSONArray("record");

			for (int i = 0; i < data.length(); i++) {
				JSONObject record = data.optJSONObject(i);

				if (record != null) {
					if (null == records) {
						records = new ArrayList();
					}

					PurchaseRecord pr = new PurchaseRecord();
					pr.setAppKey(record.optString("appkey"));
					pr.setProductId(record.optString("pid"));
					pr.setProductName(record.optString("pname"));
					pr.setFee(record.optDouble("fee"));
					pr.setCoin(record.optInt("coin"));
					d.setTime(record.optLong("time"));
					pr.setTime(format.format(d));
					pr.setType(record.optString("type"));
					pr.setStatus(record.optInt("status"));
					pr.setRecordType(record.optInt("recordtype"));
					pr.setOverCoin(record.optInt("overcoin"));
					pr.setOrderType(record.optInt("ordertype"));

					long outTime = record.optLong("outdate");
					if (outTime == 0) {
						pr.setExpireDate("0");
					} else {
						d.setTime(outTime);
						pr.setExpireDate(format.format(d));
					}

					// 跳过状态为4的记录
					if (pr.getStatus() != 4) {
						records.add(pr);
					}
				}
			}
		}
	}

	public int getAllPage() {
		return allPage;
	}
}

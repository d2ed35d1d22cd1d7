/*
 * Shows the outcome of an order submission from intent extras: result code 1 means success and
 * anything else failure. On success it sets the success text, reports a confirm event for tab 1 or
 * 2 and submits a reward task; on failure it picks a message for codes 500 to 503, falls back to a
 * string resource otherwise, and swaps in the failure image. It also raises the logging flag on
 * the ImageLoader instance, which OrderRecordsActivity checks on resume to reload its list.
 */
package com.evrotia.gohua.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrotia.gohua.R;
import com.evrotia.gohua.home.task.data.RewardManager;
import com.evrotia.gohua.home.task.request.TaskRequestParams;
import com.evrotia.gohua.store.loader.ImageLoader;
import com.evrotia.gohua.store.loader.ImageLoaderConfig;
import com.evrotia.gohua.store.core.StoreLayoutConfig;
import com.evrotia.gohua.util.AppEnvironment;
import com.evrotia.gohua.util.statistic.EventReporter;

import java.util.Random;

public class OrderSubmitResultActivity extends Activity
{

	Context context;
	private TextView titleView;

	private ImageView backImage;

	int goodId;
	int code;
	int orderId;
	private int tabId;
	private String price;

	private ImageView resultImage;
	private TextView resultView;
	private Button actionButton;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.store_order_result_layout);
		Intent intent = getIntent();
		// Absent extras default to good id 1, code 1 and order id 1, so an intent without a code
		// is shown as a success.
		goodId = intent.getIntExtra("goodid", 1);
		code = intent.getIntExtra("code", 1);
		orderId = intent.getIntExtra("orderid", 1);
		tabId = intent.getIntExtra("tabid", 0);
		price = intent.getStringExtra("price");
		context = getApplicationContext();
		AppEnvironment.init(context);
		StoreLayoutConfig.getInstance().init(context);
		actionButton = (Button) findViewById(R.id.store_order_result_bt);
		titleView = (TextView) findViewById(R.id.store_tile_tv2);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(R.string.store_order_submit_title_str);
		resultView = (TextView) findViewById(R.id.store_order_result_tv);
		resultView.setVisibility(View.VISIBLE);
		if (code == 1) {
			resultView.setText(R.string.store_submit_order_success);
			if (tabId == 1) {
				EventReporter.getInstance(context).reportMoreBuyConfirm(context,
						goodId + "", "1");
			} else if (tabId == 2) {
				EventReporter.getInstance(context).reportWidgetBuyConfirm(context,
						price + "", "1");
			}
			// Action 20487 is sent to RewardManager with a URL whose rd parameter is a fresh
			// random int, so repeated submissions carry different query strings.
			TaskRequestParams request = new TaskRequestParams();
			request.setAction(20487)
					.setUrl(
							"http://api.example/gohuaservice/common?funid=16&rd="
									+ new Random().nextInt());
			RewardManager.INSTANCE.submitTask(request, context);
		} else {
			String text = "";
			switch (code) {
			// Code 500 is the only failure case that reports a confirm event, with result "0"; the
			// others only set text.
			case 500:
				if (tabId == 1) {
					EventReporter.getInstance(context).reportMoreBuyConfirm(context,
							goodId + "", "0");
				} else if (tabId == 2) {
					EventReporter.getInstance(context).reportWidgetBuyConfirm(context,
							price + "", "0");
				}
				text = "客官，账户余额不足啦！";
				break;
			case 501:
				text = "非法交易，安全校验失败！";
				break;
			case 502:
				text = "内部错误，商品的商品类型无效！";
				break;
			case 503:
				text = "库存不足啦！";
				break;
			// Any code other than 1 and 500 to 503, for example 404, shows the generic failure
			// string.
			default:
				text = getResources().getString(R.string.store_submit_order_failure);
				break;
			}
			resultView.setText(text);
		}
		if (code == 1) {
			actionButton.setText(R.string.store_track_order_state);
		} else {
			actionButton.setText(R.string.store_return_product_detail);
		}

		resultImage = (ImageView) findViewById(R.id.submit_order_result_img);
		// Only failure replaces the image background; on success the layout's own image is left as
		// is.
		if (code != 1) {
			resultImage.setBackgroundResource(R.drawable.submit_order_failure);
		}
		backImage = (ImageView) findViewById(R.id.store_back_title_image);
		backImage.setVisibility(View.VISIBLE);
		backImage.setOnClickListener(new ResultCloseListener(this));
		actionButton.setOnClickListener(new ResultActionListener(this));

		// recordManager is always null on a new activity, so this runs on every create and leaves
		// the logging flag set for the records screen.
		if (recordManager == null) {
			recordManager = ImageLoader.getInstance();
			ImageLoaderConfig config = ImageLoaderConfig.from(context);
			recordManager.init(config);
			recordManager.setLoggingEnabled(true);
		}
	}

	private ImageLoader recordManager;

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		boolean result = true;
		// Back is consumed on key-up and closes the page; other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		} else {
			result = super.onKeyUp(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}
}

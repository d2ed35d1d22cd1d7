/*
 * Lists the user's order records in a list view inside a themed container, fetching them through
 * ImageLoader, which posts results to an OrderRecordsHandler. The entry code chooses the mode: 0
 * gives the order management title and page size -1, anything else gives the exchange record
 * title, page size 10, the adapter's detail mode and a home report. The loading flag keeps a fetch
 * from starting while one runs, and a loader flag read on resume triggers a full reload of the
 * list.
 */
package com.evrotia.gohua.store;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytadex.go.account.AccountManager;
import com.evrotia.gohua.R;
import com.evrotia.gohua.store.core.StoreLayoutConfig;
import com.evrotia.gohua.store.loader.ImageLoader;
import com.evrotia.gohua.store.loader.ImageLoaderConfig;
import com.evrotia.gohua.store.image.model.LoadRequest;
import com.evrotia.gohua.store.view.StoreListView;
import com.evrotia.gohua.store.view.ThemeFrameLayout;
import com.evrotia.gohua.util.AppEnvironment;
import com.evrotia.gohua.util.statistic.EventReporter;

import java.util.ArrayList;
import java.util.List;

public class OrderRecordsActivity extends Activity
{

	Handler handler;

	ImageLoader recordManager;
	ThemeFrameLayout container;
	Context context;
	boolean loading;
	/**
	 * Raw list of loaded records handed to the adapter in onCreate; loadOrders fetches only while
	 * it is empty.
	 */
	List orders = new ArrayList();
	int pageIndex = 1;
	int pageSize;
	long userId = 0;
	boolean noMore = false;
	OrderRecordsAdapter adapter;
	int retryCount;
	int entryCode = 0;

	/**
	 * Given to the list's scroll listener in onCreate.
	 */
	LoadMoreCallback recordListener = new OrderRecordsLoadMoreCallback(this);

	private StoreListView listView;
	private TextView titleView;

	private ImageView backImage;

	/**
	 * Always asks for page 1 with kind 2, mode 1 and the current pageSize, so userId, pageSize and
	 * the handler must be set first; a non-empty list makes this a no-op.
	 */
	private void loadOrders()
	{
		if (orders.size() <= 0) {
			LoadRequest request = new LoadRequest();
			request.userId = userId;
			request.kind = 2;
			request.mode = 1;
			request.pageIndex = 1;
			request.pageSize = pageSize;
			request.uri = "http://api.example/gohuaservice/common?funid=3";
			recordManager.loadData(request, handler, context);
			loading = true;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.store_order_records_layout);
		context = getApplicationContext();
		AppEnvironment.init(context);
		entryCode = getIntent().getIntExtra("entrycode", 0);
		StoreLayoutConfig.getInstance().init(context);
		titleView = (TextView) findViewById(R.id.store_tile_tv2);
		titleView.setVisibility(View.VISIBLE);
		backImage = (ImageView) findViewById(R.id.store_back_title_image);
		backImage.setVisibility(View.VISIBLE);
		backImage.setOnClickListener(new OrderRecordsBackListener(this));
		if (container == null) {

			container = (ThemeFrameLayout) findViewById(R.id.store_order_record_listview);
			container.initStateViews(context);
			container.setLoadingVisible(true);

			StoreLayoutConfig layout = StoreLayoutConfig.getInstance();

			container.addBottomLoading();
			listView = (StoreListView) LayoutInflater.from(context).inflate(
					R.layout.store_common_listview, null);
			adapter = new OrderRecordsAdapter(getApplicationContext());
			adapter.setItems(orders);
			listView.setAdapter(adapter);
			listView.setOnScrollListener(new ListScrollListener(recordListener));
			container.addView(listView);
		}

		if (entryCode == 0) {
			pageSize = -1;
			titleView.setText(R.string.store_order_manage_title_str);
		} else {
			EventReporter.getInstance(context).reportHomeRh(context);
			titleView.setText(R.string.home_exchange_record);
			pageSize = 10;
			adapter.setDetailMode();
		}
		if (recordManager == null) {
			recordManager = ImageLoader.getInstance();
			ImageLoaderConfig config = ImageLoaderConfig.from(context);
			recordManager.init(config);

		}
		AccountManager am = AccountManager.getInstance(context);
		if (am != null) {
			userId = am.getUserId();
		}
		// The handler is created before loadOrders, which passes it to the loader to receive the
		// results.
		if (handler == null) {
			handler = new OrderRecordsHandler(this);
		}
		loadOrders();

	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		} else {
			result = super.onKeyUp(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		if (recordManager != null) {
			// The first onResume follows onCreate while loading is true, so no second fetch
			// starts; later resumes reload once when the flag is set, as OrderSubmitResultActivity
			// does on the instance it gets from ImageLoader.getInstance(), and clearing the flag
			// stops repeats.
			if (recordManager.getLoggingEnabled() && !loading) {
				orders.clear();
				adapter.notifyDataSetInvalidated();
				container.setLoadingVisible(true);
				recordManager.setLoggingEnabled(false);
				loadOrders();
			}
		}
		if (adapter != null) {
			adapter.unlockClicks();
		}
	}

}

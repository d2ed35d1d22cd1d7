/*
 * Shows a paged list of purchase records grouped under titles, loading one more page whenever the
 * list is scrolled to its end. refresh checks the network, then either shows the progress view and
 * requests the next page or shows the network error view. onResult only forwards the outcome to
 * BillActivityHandler. That handler merges the records into the group adapter, advances pageIndex
 * and totalPages, and clears loading. pageIndex, totalPages, loading, pageMap and adapter are
 * package-private state shared by the two classes, and the handler must exist before the first
 * request is made.
 */
package com.sytadex.go.account.mainentrance;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sytadex.go.account.AccountManager;
import com.sytadex.go.account.IActivity;
import com.sytadex.go.account.IdRes;
import com.sytadex.go.account.LayoutRes;
import com.sytadex.go.account.StringIds;
import com.sytadex.go.account.action.FinishAction;
import com.sytadex.go.account.api.ResultCallback;
import com.sytadex.go.account.mainentrance.adapter.GroupAdapter;
import com.sytadex.go.account.widget.GoProgressBar;
import com.sytadex.go.account.widget.TopActionBarView;
import com.go.util.net.NetworkUtil;

import java.util.HashMap;
import java.util.Map;

public class BillActivity extends IActivity implements View.OnClickListener, AbsListView.OnScrollListener, ResultCallback {
	private AccountManager accountHelper;
	private ListView listView;
	private Handler handler;
	GroupAdapter adapter;
	/**
	 * True from loadNextPage until the handler has processed the answer; onScroll checks it so
	 * repeated hits on the list bottom do not request the same page twice.
	 */
	boolean loading = false;
	/**
	 * Number of pages received so far; the next request asks for pageIndex + 1, so page numbers
	 * start at 1.
	 */
	int pageIndex = 0;
	/**
	 * Page count reported by the last received page; while it is still 0, onScroll skips because 0
	 * >= 0, so no scroll request races the first load.
	 */
	int totalPages = 0;
	private View footerView;
	private TextView footerText;
	private GoProgressBar progressBar;
	private View emptyView;
	private Button retryButton;
	private TopActionBarView actionBar;
	/**
	 * Maps a group key to its AdapterHolder, so records of one group arriving on later pages join
	 * the existing group instead of creating a new one.
	 */
	Map pageMap;
	private void refresh() {
		boolean isConnected = NetworkUtil.isNetworkAvailable(getApplicationContext());
		if (isConnected) {
			setState(1);
			loadNextPage();
        } else {
        	setState(3);
        }
	}
	
	void setState(int state) {
		// The early return keeps repeated calls, such as state 2 after every page, from touching
		// view visibility again; state starts at 0, so the first call always applies.
		if (this.state == state) return;
		this.state = state;
		makeChanges();
	}
	
	// 1: loading, 2: list shown, 3: network error view shown
	void makeChanges() {
		switch (this.state) {
		case 1:
			listView.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
			break;
		case 2:
			listView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			emptyView.setVisibility(View.GONE);
			break;
		case 3:
			listView.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
			break;
		}
	}
	
	private void loadNextPage() {
		loading = true;
		// The request is asynchronous and answers through onResult with this activity as the
		// callback.
		accountHelper.requestByType(pageIndex + 1, this);
	}
	
	/**
	 * Operator 1 shows the loading-more footer; operator 2 settles it after a page or an error.
	 * Example for 2: pageIndex 2 and totalPages 5 hide the footer, while pageIndex 5 and
	 * totalPages 5 show the no-more-data text. Other values do nothing, and nothing happens before
	 * onCreate has inflated the footer.
	 */
	final void updateFooter(int operator) {
		if (footerView != null) {
			switch (operator) {
			case 1:
				footerView.setVisibility(View.VISIBLE);
				footerText.setText(StringIds.loadingMore);
				break;
			case 2:
				if (pageIndex < totalPages) {
					this.footerView.setVisibility(View.GONE);
				} else {
					this.footerView.setVisibility(View.VISIBLE);
					this.footerText.setText(StringIds.noMoreData);
				}
				break;
			}
		}
	}

	@Override
	public final void onResult(long taskId, int taskType, int result, Object... results) {
		// Forwards to the handler instead of touching views here, so the UI work runs on the
		// handler's thread; only results[0] is passed on, and a failed or result-less call becomes
		// message 1.
		if (result == 1 && results != null) {
			Message msg = handler.obtainMessage(0);
			msg.obj = results[0];
			handler.sendMessage(msg);
		} else {
			handler.sendEmptyMessage(1);
		}
	}
	/**
	 * 0 matches no case in makeChanges and only means nothing has been shown yet.
	 */
	private int state = 0;
	
	@Override
	public void onClick(View view) {
		if (view == retryButton) {
			// After a failure on the first page pageIndex is still 0, so this requests page 1
			// again.
			refresh();
		}
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.bill);
		
		accountHelper = AccountManager.getInstance(getApplicationContext());
		pageMap = new HashMap();
		listView = (ListView) findViewById(IdRes.billList);
		listView.setOnScrollListener(this);
		footerView = LayoutInflater.from(getApplicationContext()).inflate(LayoutRes.billListFooter, null);
		footerText = (TextView) footerView.findViewById(IdRes.footerText);
		adapter = new GroupAdapter(getApplicationContext());
		// The footer is added before setAdapter, which ListView requires on older Android
		// versions; it stays hidden until updateFooter shows it.
		listView.addFooterView(footerView);
		footerView.setVisibility(View.GONE);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(adapter);
		progressBar = (GoProgressBar) findViewById(IdRes.progressBar);
		progressBar.setVisibility(View.VISIBLE);
		emptyView = (LinearLayout) findViewById(IdRes.networkErrorView);
		emptyView.setVisibility(View.GONE);
		retryButton = (Button) findViewById(IdRes.retryButton);
		retryButton.setOnClickListener(this);
		actionBar = (TopActionBarView) findViewById(IdRes.billTopActionBar);
		actionBar.setLeftAction(new FinishAction(this));
		// Created before refresh because the request started there answers through this handler.
		handler = new BillActivityHandler(this);
		refresh();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Fires when the last row, the footer included, is on screen: first 5, visible 6, total 11
		// gives 11 == 11. With pageIndex 1, totalPages 3 and no request pending, it shows the
		// loading footer and asks for page 2.
		if(firstVisibleItem + visibleItemCount == totalItemCount) {
			if ((loading) || (pageIndex >= totalPages)) {
				return;
			}
			updateFooter(1);
			loadNextPage();
		}
	}
}

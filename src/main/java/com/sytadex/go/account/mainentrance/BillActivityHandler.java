/*
 * Applies the outcome of a bill page request to BillActivity on the handler's thread. Message 0
 * carries a RecordPage. Its records are sorted into groups keyed by the group key of each record's
 * time, and a titled RecordAdapter group is created the first time a key is seen; then the list is
 * shown and the footer settled. Message 1 is a failed request.
 */
package com.sytadex.go.account.mainentrance;

import android.os.Handler;
import android.os.Message;

import com.sytadex.go.account.data.AdapterHolder;
import com.sytadex.go.account.data.PurchaseRecord;
import com.sytadex.go.account.data.RecordPage;
import com.sytadex.go.account.mainentrance.adapter.RecordAdapter;
import com.go.util.UserInfoManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class BillActivityHandler extends Handler {
	final BillActivity activity;
	
	BillActivityHandler(BillActivity activity) {
		this.activity = activity;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			if(msg.obj instanceof RecordPage) {
				// Pages are counted only when the object is a RecordPage; any other object still
				// shows the list but leaves both counters unchanged.
				activity.pageIndex = activity.pageIndex + 1;
				RecordPage page = (RecordPage)msg.obj;
				activity.totalPages = page.getAllPage();
				List records = page.getRecords();
				if(records != null) {
					Iterator iter = records.iterator();
					while(iter.hasNext()) {
						PurchaseRecord record = (PurchaseRecord)iter.next();
						String groupKey = UserInfoManager.getGroupKey(record.getTime());
						// pageMap spans all pages, so a group started on page 1 also receives
						// matching records from page 2; groups appear in the order their first
						// record arrives.
						if(!activity.pageMap.containsKey(groupKey)) {
							List list = new ArrayList();         
							RecordAdapter recordAdapter = new RecordAdapter(activity.getApplicationContext(), list);
							AdapterHolder holder = new AdapterHolder();
							holder.setTitle(UserInfoManager.getGroupTitle(activity.getApplicationContext(), groupKey));         
							holder.setAdapter(recordAdapter);
							activity.adapter.addGroup(holder);
							activity.pageMap.put(groupKey, holder);
						} 
						((RecordAdapter)((AdapterHolder)activity.pageMap.get(groupKey)).getAdapter()).addRecord(record);
					}
				}
			}
			// Runs for every message 0, with or without records, and clearing loading lets
			// onScroll request the next page.
			activity.setState(2);
			activity.adapter.notifyDataSetChanged();
			activity.updateFooter(2);
			activity.loading = false;
			break;
		case 1:
			// A failure on the first page leaves nothing to show, so the error view with its retry
			// button appears; on later pages the loaded list stays, and since loading is cleared,
			// scrolling to the end tries again.
			if(activity.pageIndex == 0) {
				activity.setState(3);
			}
			activity.updateFooter(2);
			activity.loading = false;
		}
	};

}

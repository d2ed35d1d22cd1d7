/*
 * Adapter that renders the owning fragment's mList as task rows. It reads the list through the
 * fragment on every call, so a list that has been replaced is picked up. Each bind fills name,
 * description and price from a TaskInfo and starts a thread that loads the game icon into the
 * row's image.
 */
package com.evrotia.gohua.home.mission;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrotia.gohua.R;
import com.evrotia.gohua.home.task.data.TaskInfo;

final class MissionAdapter extends BaseAdapter {

    public MissionAdapter(MissionTryFragment missionfgm, Context context) {
		super();
		this.missionfgm = missionfgm;
        inflater = LayoutInflater.from(context);
        
		}

	private LayoutInflater inflater;
	final MissionTryFragment missionfgm;

	@Override
	public final int getCount() {

		// A null list counts as empty; getItem and getView have no such check.
		return missionfgm.mList == null ? 0 : missionfgm.mList.size();
	}

	@Override
	public final Object getItem(int position) {

		return missionfgm.mList.get(position);
		
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View layout, ViewGroup root) {
		MissionViewHolder holder = null;
		if (layout == null) {
			layout = inflater.inflate(R.layout.mission_itemview, null);
			holder = new MissionViewHolder(missionfgm);
			holder.nameText = (TextView) layout.findViewById(R.id.mission_name_tv);
			holder.introText = (TextView) layout.findViewById(R.id.mission_intrduct_tv);
			holder.preImage = (ImageView) layout.findViewById(R.id.mission_pre_img);
			holder.priceButton = (Button) layout.findViewById(R.id.mission_price_btn);
			// The holder is stored as the tag so a recycled row reuses the views it already looked
			// up.
			layout.setTag(holder);	
		}else{
			holder = (MissionViewHolder) layout.getTag();
		}

		holder.nameText.setText(((TaskInfo)missionfgm.mList.get(position)).name);
		holder.introText.setText(((TaskInfo)missionfgm.mList.get(position)).description);
		// The price gets two decimals after the yen sign, so a price of 3.5 becomes the sign
		// followed by 3.50.
		String price = "\u00a5"+String.format("%.2f", ((TaskInfo)missionfgm.mList.get(position)).price);
		holder.priceButton.setText(price);

		ImageView imageView = holder.preImage;
		String url = ((TaskInfo)missionfgm.mList.get(position)).gameInfo.icon;
		// The handler is built here on the calling thread, normally the UI thread, so the message
		// from ImageLoadTask sets the bitmap there; a new thread starts on every bind.
		Handler handler = new MissionImageHandler(this, imageView, url);
		Runnable imagerun = new ImageLoadTask(this, url, handler);
		new Thread(imagerun).start();
	

	

	return layout;
}




}

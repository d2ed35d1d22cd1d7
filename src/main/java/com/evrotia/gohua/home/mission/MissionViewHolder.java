/*
 * Row view cache: the four views are looked up once per inflated row and reused when the row is
 * recycled; the owning fragment is kept too.
 */
package com.evrotia.gohua.home.mission;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public final class MissionViewHolder {
	final MissionTryFragment fragment;
    public TextView nameText;
    public TextView introText;
    public ImageView preImage;
    public Button priceButton;

    public MissionViewHolder(MissionTryFragment missionfragment) {
		super();
		fragment = missionfragment;
	}
}

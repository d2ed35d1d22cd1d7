/*
 * Holds the name, description, icon and price views of one mission row, so MissionListAdapter can
 * take them from the row's tag instead of looking them up again.
 */
package com.evrotia.gohua.home;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * list 内容
 */
public final class MissionViewHolder {
	/** 应用名称 */
	public TextView nameView;
	/** 应用介绍 */
	public TextView introView;
	/** 应用图片 */
	public ImageView imageView;
	/** 价格按钮 */
	public Button priceButton;

	public MissionViewHolder(MissionTagFragment fragment) {
		this.fragment = fragment;
	}

	final MissionTagFragment fragment;
}

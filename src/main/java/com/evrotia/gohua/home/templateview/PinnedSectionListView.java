package com.evrotia.gohua.home.templateview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 分组列表：适配器实现 TemplateHeaderCheck 时，其标题行为分组标题
 */
public class PinnedSectionListView extends ListView {

	public PinnedSectionListView(Context context) {
		super(context);
	}

	public PinnedSectionListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

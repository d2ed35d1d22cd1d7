package com.evrotia.gohua.home.templateview;

/**
 * 列表适配器实现此接口，告诉 PinnedSectionListView 哪种 viewType 是分组标题
 */
public interface TemplateHeaderCheck {
	boolean isHeaderType(int viewType);
}

/*
 * Serializable holder for a share's title, text, local image path, link and image link; fields are
 * public and can be set directly or through setters, and only content has a getter.
 */
package com.evrotia.gohua.share;

import java.io.Serializable;

/**
 * 分享信息对象
 * 
 */
public final class ShareInfo implements Serializable {

	public String title;
	public String content;
	public String imagePath;
	public String url;
	public String imageUrl;

	public final String getContent()
	{
		return content;
	}

	public final void setTitle(String title)
	{
		this.title = title;
	}

	public final void setContent(String content)
	{
		this.content = content;
	}

	public final void setImagePath(String imagePath)
	{
		this.imagePath = imagePath;
	}

	public final void setUrl(String url)
	{
		this.url = url;
	}

	public final void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}

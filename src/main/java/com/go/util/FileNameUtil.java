package com.go.util;

/**
 * 由 url 得到缓存文件名：同一 url 总是得到同一名字
 */
public final class FileNameUtil {

	private FileNameUtil() {
	}

	public static String fromUrl(String url) {
		if (url == null) {
			return "";
		}
		String name = url;
		int query = name.indexOf('?');
		if (query >= 0) {
			name = name.substring(0, query);
		}
		String ext = "";
		int slash = name.lastIndexOf('/');
		int dot = name.lastIndexOf('.');
		if (dot > slash && name.length() - dot <= 5) {
			ext = name.substring(dot);
		}
		return Integer.toHexString(url.hashCode()) + ext;
	}
}

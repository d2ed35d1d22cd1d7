package com.go.util.download;

/**
 * Tells a reply that is a page instead of the file asked for: a network gateway or login portal
 * answers a download with an HTML or WAP page.
 */
final class ContentTypeChecker {
	private static final String[] BLOCKED = {"text/html", "text/vnd.wap.wml", "application/vnd.wap.xhtml+xml"};

	/** True when the content type is one of a page, so the download must not use the body. */
	boolean isBlocked(String contentType) {
		if (contentType == null) {
			return false;
		}
		String type = contentType.toLowerCase();
		for (String blocked : BLOCKED) {
			if (type.startsWith(blocked)) {
				return true;
			}
		}
		return false;
	}
}

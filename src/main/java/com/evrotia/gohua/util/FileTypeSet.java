package com.evrotia.gohua.util;

import java.util.HashSet;

/**
 * The set behind FileUtil.fileTypes; it starts empty.
 */
final class FileTypeSet extends HashSet<String> {
	private static final long serialVersionUID = 1L;
}

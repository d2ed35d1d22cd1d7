/*
 * Fixed storage paths, built once when the interface loads.
 */
package com.evrotia.gohua.store.core;

import android.os.Environment;

/**
 * 常用目录
 */
public interface StorePaths {

	String externalStorageRoot = Environment.getExternalStorageDirectory().toString();
	String jubaoDir = externalStorageRoot + "/Jubao";
	/**
	 * The image directory paths end with '/', so file names can be appended directly.
	 */
	String storeImageDir = jubaoDir + "/store/tem/img/";

	String taskImageDir = jubaoDir +"/task/tem/img/";


}

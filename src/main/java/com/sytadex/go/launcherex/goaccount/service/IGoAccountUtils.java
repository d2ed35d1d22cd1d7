/*
 * Binder interface whose one call asks for a plugin download by URL, package and version.
 */
package com.sytadex.go.launcherex.goaccount.service;

import android.os.IInterface;
import android.os.RemoteException;

public interface IGoAccountUtils extends IInterface {
		void download(String httpurl,String pluginPackageName,String version) throws RemoteException ;
}

/*
 * Finds the package name declared in an apk file by calling the platform's hidden
 * android.content.pm.PackageParser through reflection. getThemePackageName uses a parser built
 * from the apk path with a four-argument parsePackage. When NetworkUtil.useLegacyParser is set, it
 * uses a no-argument parser with parsePackage(File, int) instead. Either way it reads packageName
 * from the parsed object's applicationInfo field. Any reflection or parsing failure is logged and
 * yields null. Loading the class also creates a fixed dex directory under this app's data path.
 */
package com.evrotia.gohua.util;

import android.content.pm.ApplicationInfo;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class ThemePkgParser
{
	/**
	 * Path under external storage ending in a slash, built once when the class loads.
	 */
	private static final String ZIP_THEME_DIR 	= Environment.getExternalStorageDirectory().getPath()+"/Gohua/ZipTheme/";
	
	static
	{
		File file	= new File("/data/data/com.evrotia.gohua/Gohua/DefaultZipTheme/dex/");
		if(!file.exists())
		{
			file.mkdirs();
		}
	}
	
	// Reads the package name of an apk through the hidden PackageParser class
	public static String getThemePackageName(String apkPath)
	{
		String packageName;
		if(apkPath == null || apkPath.length() < 0)
		{
			packageName	= null;
		} else
		{
			if(NetworkUtil.useLegacyParser)
			{
				packageName	= getPackageNameLegacy(apkPath);
			} else
			{
				Log.d("ANDROID_LAB", (new StringBuilder("apkPath: ")).append(apkPath).toString());
				try
				{
					// getConstructor and getDeclaredMethod throw when the running platform lacks
					// this exact signature; the catch below then returns null.
					Class parserClass	= Class.forName("android.content.pm.PackageParser");
					Constructor constructor	= 
							parserClass.getConstructor(new Class[]
							{
								java.lang.String.class
							});
					Object parser	= constructor.newInstance(new Object[]{apkPath});
					Log.d("ANDROID_LAB", (new StringBuilder("pkgParser:")).append(parser.toString()).toString());
					DisplayMetrics displaymetrics	= new DisplayMetrics();
					displaymetrics.setToDefaults();
					Method method	= 
							parserClass.getDeclaredMethod("parsePackage", new Class[] {
								java.io.File.class, java.lang.String.class, android.util.DisplayMetrics.class, Integer.TYPE
							});
					// The int argument is 0. If the call returns null, the field lookup that
					// follows throws, and the method returns null.
					Object parsedPackage	= 
							method.invoke(parser, new Object[] {
								new File(apkPath), apkPath, displaymetrics, Integer.valueOf(0)
							});
					Log.d("ANDROID_LAB", "getThemePkgFromReflect nullPoint");
					Field field	= parsedPackage.getClass().getDeclaredField("applicationInfo");
					// packageName comes from the parsed manifest; the uid is only logged.
					ApplicationInfo applicationinfo	= (ApplicationInfo)field.get(parsedPackage);
					Log.d("ANDROID_LAB", (new StringBuilder("pkg:")).append(applicationinfo.packageName).append(" uid=").append(applicationinfo.uid).toString());
					packageName	= applicationinfo.packageName;
				}catch(Exception e)
				{
					e.printStackTrace();
					packageName	= null;
					Log.d("ANDROID_LAB", (new StringBuilder("getThemePkgFromReflect: error")).toString());
				}
			}
		}
		return packageName;
	}
	
	// Same lookup for the PackageParser variant with a no-argument constructor and parsePackage(File, int)
	private static String getPackageNameLegacy(String apkPath)
	{
		String packageName;
		if(apkPath == null || apkPath.length() < 0)
		{
			packageName	= null;
		} else
		{
			Log.d("ANDROID_LAB", (new StringBuilder("apkPath: ")).append(apkPath).toString());
			try
			{
				(new Class[1])[0]	= java.lang.String.class;
				Class parserClass	= Class.forName("android.content.pm.PackageParser");
				// This variant needs a public no-argument constructor; the apk path goes only to
				// parsePackage.
				Object parser	= parserClass.getConstructor().newInstance();
				Log.d("ANDROID_LAB", (new StringBuilder("pkgParser:")).append(parser.toString()).toString());
				new DisplayMetrics().setToDefaults();
				Method method	= 
						parserClass.getDeclaredMethod("parsePackage", new Class[] {
							java.io.File.class, Integer.TYPE
						});
				Object parsedPackage	= 
						method.invoke(parser, new Object[] {
							new File(apkPath), Integer.valueOf(0)
						});
				Log.d("ANDROID_LAB", "getThemePkgFromReflect nullPoint");
				Field field	= parsedPackage.getClass().getDeclaredField("applicationInfo");
				ApplicationInfo applicationinfo	= (ApplicationInfo)field.get(parsedPackage);
				Log.d("ANDROID_LAB", (new StringBuilder("pkg:")).append(applicationinfo.packageName).append(" uid=").append(applicationinfo.uid).toString());
				packageName	= applicationinfo.packageName;
			}catch(Exception e)
			{
				e.printStackTrace();
				Log.d("ANDROID_LAB", "getThemePkgFromReflect: error");
				packageName	= null;
			}
		}
		return packageName;
	}
}

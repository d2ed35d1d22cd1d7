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
	private static final String ZIP_THEME_DIR 	= Environment.getExternalStorageDirectory().getPath()+"/Gohua/ZipTheme/";
	
	/**
	 * Runs once when the class loads. The mkdirs result is not checked.
	 */
	static
	{
		File file	= new File("/data/data/com.evrotia.gohua/Gohua/DefaultZipTheme/dex/");
		if(!file.exists())
		{
			file.mkdirs();
		}
	}
	
	// Reads the package name of an apk through the hidden PackageParser class
	public static String getThemePackageName(String s)
	{
		// A null path returns null. Any failure in the reflective calls also returns null.
		String s1;
		if(s == null || s.length() < 0)
		{
			s1	= null;
		} else
		{
			// The flag selects which PackageParser signatures are used: a path constructor with a
			// four-argument parsePackage, or a no-argument constructor with parsePackage(File,
			// int).
			if(NetworkUtil.useLegacyParser)
			{
				s1	= getPackageNameLegacy(s);
			} else
			{
				Log.d("ANDROID_LAB", (new StringBuilder("apkPath: ")).append(s).toString());
				try
				{
					// PackageParser is reached only by reflection. A missing class, method or
					// field throws here and is caught below.
					Class class1	= Class.forName("android.content.pm.PackageParser");
					Constructor constructor	= 
							class1.getConstructor(new Class[]
							{
								java.lang.String.class
							});
					Object obj	= constructor.newInstance(new Object[]{s});
					Log.d("ANDROID_LAB", (new StringBuilder("pkgParser:")).append(obj.toString()).toString());
					DisplayMetrics displaymetrics	= new DisplayMetrics();
					// Default metrics only satisfy the parsePackage signature.
					displaymetrics.setToDefaults();
					Method method	= 
							class1.getDeclaredMethod("parsePackage", new Class[] {
								java.io.File.class, java.lang.String.class, android.util.DisplayMetrics.class, Integer.TYPE
							});
					// A null result makes getClass() throw, and the catch then returns null.
					Object obj1	= 
							method.invoke(obj, new Object[] {
								new File(s), s, displaymetrics, Integer.valueOf(0)
							});
					Log.d("ANDROID_LAB", "getThemePkgFromReflect nullPoint");
					// The package name comes from the parsed object's applicationInfo field, read
					// reflectively.
					Field field	= obj1.getClass().getDeclaredField("applicationInfo");
					ApplicationInfo applicationinfo	= (ApplicationInfo)field.get(obj1);
					Log.d("ANDROID_LAB", (new StringBuilder("pkg:")).append(applicationinfo.packageName).append(" uid=").append(applicationinfo.uid).toString());
					s1	= applicationinfo.packageName;
				}catch(Exception e)
				{
					e.printStackTrace();
					s1	= null;
					Log.d("ANDROID_LAB", (new StringBuilder("getThemePkgFromReflect: error")).toString());
				}
			}
		}
		return s1;
	}
	
	// Same lookup for the PackageParser variant with a no-argument constructor and parsePackage(File, int)
	private static String getPackageNameLegacy(String s)
	{
		String s1;
		if(s == null || s.length() < 0)
		{
			s1	= null;
		} else
		{
			Log.d("ANDROID_LAB", (new StringBuilder("apkPath: ")).append(s).toString());
			try
			{
				(new Class[1])[0]	= java.lang.String.class;
				Class class1	= Class.forName("android.content.pm.PackageParser");
				// This variant needs a no-argument constructor.
				Object obj	= class1.getConstructor().newInstance();
				Log.d("ANDROID_LAB", (new StringBuilder("pkgParser:")).append(obj.toString()).toString());
				new DisplayMetrics().setToDefaults();
				Method method	= 
						class1.getDeclaredMethod("parsePackage", new Class[] {
							java.io.File.class, Integer.TYPE
						});
				Object obj1	= 
						method.invoke(obj, new Object[] {
							new File(s), Integer.valueOf(0)
						});
				Log.d("ANDROID_LAB", "getThemePkgFromReflect nullPoint");
				Field field	= obj1.getClass().getDeclaredField("applicationInfo");
				ApplicationInfo applicationinfo	= (ApplicationInfo)field.get(obj1);
				Log.d("ANDROID_LAB", (new StringBuilder("pkg:")).append(applicationinfo.packageName).append(" uid=").append(applicationinfo.uid).toString());
				s1	= applicationinfo.packageName;
			}catch(Exception e)
			{
				e.printStackTrace();
				Log.d("ANDROID_LAB", "getThemePkgFromReflect: error");
				s1	= null;
			}
		}
		return s1;
	}
}

package com.evrotia.gohua.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.evrotia.gohua.theme.ThemeData;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Copies a theme's dex raw resources into <filesDir>/<package>/dex/classes.zip. The last copied
 * version code is kept in default shared preferences.
 */
public final class ThemeDexExtractor
{
	Context context;
	
	public ThemeDexExtractor(Context context)
	{
		this.context	= null;
		this.context	= context;
	}
	
	/**
	 * A null argument is ignored. IOException is swallowed, so cleanup never throws.
	 */
	private static void closeQuietly(Closeable obj)
	{
		if(obj == null)
		{
			return;
		}
		try
		{
			obj.close();
		}catch(IOException ioexception)
		{
			ioexception.printStackTrace();
		}
	}

	/**
	 * Deletes children depth first. Returns true when the path does not exist. Otherwise it
	 * returns only the result of deleting the top directory.
	 */
	private boolean deleteRecursive(File file)
	{
		boolean ret		= false;
		if(!file.exists())
		{
			ret	= true;
		}else
		{
			if(file.isDirectory())
			{
				String as[]	= file.list();
				if(as != null && as.length != 0)
				{
					for (int i = 0; i < as.length; i++)
					{
						File file1	= new File((new StringBuilder(String.valueOf(file.getAbsolutePath()))).append("/").append(as[i]).toString());
						if(file1.exists())
						{
							if(file1.isDirectory())
							{
								deleteRecursive(file1);
							} else
							{
								file1.delete();
							}
						}
					}

				}
				ret	= file.delete();
			}
		}
		return ret;
	}

	// Copies the theme's dex raw resources into classes.zip when the theme's version code changed
	public final boolean extractDexIfNeeded(ThemeData themedata)
	{
		SharedPreferences sharedpreferences	= PreferenceManager.getDefaultSharedPreferences(context);
		// The key is the package name followed by "versioncode", with a default of 0. A theme with
		// a non-zero version is therefore extracted on first use.
		int i	= sharedpreferences.getInt((new StringBuilder(String.valueOf(
				themedata.getPackageName()))).append("versioncode").toString(), 0);
		String s	= (new StringBuilder(String.valueOf(context.getFilesDir().getAbsolutePath()))).append("/").append(
			themedata.getPackageName()).append("/dex").toString();
		if (i != themedata.getVersionCode())
		{
			File file	= new File(s);
			if(file.exists())
			{
				deleteRecursive(file);
			}
			// mkdirs also returns false when the directory still exists. A leftover directory that
			// could not be deleted therefore aborts extraction.
			if(!file.mkdirs())
			{
				return false;
			} else
			{
				boolean flag	= true;
				FileOutputStream fileoutputstream	= null;
				try
				{
					// 3 is CONTEXT_INCLUDE_CODE | CONTEXT_IGNORE_SECURITY.
					Context context1	= context.createPackageContext(themedata.getPackageName(), 3);
					String s1	= (new StringBuilder(String.valueOf(s))).append("/").append("classes.zip").toString();
					File file1	= new File(s1);
					file1.createNewFile();
					fileoutputstream	= new FileOutputStream(file1);
					// All resource ids are concatenated in array order into the one file.
					for (int j = 0;
					     j < themedata.getDexResourceIds().length;
					    j++)
					{
						InputStream inputstream	= context1.getResources().openRawResource(themedata.getDexResourceIds()[j]);
						try
						{
						byte abyte0[]	= new byte[8192];
						do
						{
							int k	= inputstream.read(abyte0);
							if(k <= 0)
							{
								break;
							}
							fileoutputstream.write(abyte0, 0, k);
						} while (true);
						}finally
						{
							closeQuietly(inputstream);
						}
					}

				}catch(Exception e)
				{
					e.printStackTrace();
					flag	= false;
				}
				closeQuietly(fileoutputstream);
				// The version is saved only after a full copy, so a failed attempt is retried on
				// the next call.
				if(flag)
				{
					SharedPreferences.Editor editor	= sharedpreferences.edit();
					editor.putInt((new StringBuilder(String.valueOf(themedata.getPackageName()))).
							append("versioncode").toString(), themedata.getVersionCode()).commit();
				}
				return flag;
			}
		} else
		{
			return true;
		}
	}
}

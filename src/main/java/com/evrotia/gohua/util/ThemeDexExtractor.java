/*
 * Copies a theme package's dex raw resources into files/<package>/dex/classes.zip in this app's
 * private storage, and keeps the theme's version code in the default shared preferences.
 * extractDexIfNeeded compares the stored version with the theme's current one. On a mismatch it
 * wipes the dex directory and concatenates the resources, in getDexResourceIds order, into the
 * zip. It stores the new version only when all the copying succeeded, so a failed extraction is
 * retried on the next call.
 */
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

public final class ThemeDexExtractor
{
	Context context;
	
	public ThemeDexExtractor(Context context)
	{
		this.context	= null;
		this.context	= context;
	}
	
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
	 * Deletes a directory's children depth-first, then the directory itself. The result is that of
	 * the final delete only, and a path that doesn't exist counts as deleted.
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
				String childNames[]	= file.list();
				if(childNames != null && childNames.length != 0)
				{
					for (int i = 0; i < childNames.length; i++)
					{
						File child	= new File((new StringBuilder(String.valueOf(file.getAbsolutePath()))).append("/").append(childNames[i]).toString());
						if(child.exists())
						{
							if(child.isDirectory())
							{
								deleteRecursive(child);
							} else
							{
								child.delete();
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
		// The key is the package name followed by "versioncode". An unseen theme reads 0, which
		// differs from any nonzero version code and forces extraction.
		int savedVersion	= sharedpreferences.getInt((new StringBuilder(String.valueOf(
				themedata.getPackageName()))).append("versioncode").toString(), 0);
		String dexDirPath	= (new StringBuilder(String.valueOf(context.getFilesDir().getAbsolutePath()))).append("/").append(
			themedata.getPackageName()).append("/dex").toString();
		if (savedVersion != themedata.getVersionCode())
		{
			File file	= new File(dexDirPath);
			if(file.exists())
			{
				deleteRecursive(file);
			}
			// mkdirs returns false if the directory still exists after a failed delete or can't be
			// made; either way nothing is extracted.
			if(!file.mkdirs())
			{
				return false;
			} else
			{
				boolean success	= true;
				FileOutputStream fileoutputstream	= null;
				try
				{
					Context themeContext	= context.createPackageContext(themedata.getPackageName(), 3);
					String zipPath	= (new StringBuilder(String.valueOf(dexDirPath))).append("/").append("classes.zip").toString();
					File zipFile	= new File(zipPath);
					zipFile.createNewFile();
					fileoutputstream	= new FileOutputStream(zipFile);
					for (int j = 0;
					     j < themedata.getDexResourceIds().length;
					    j++)
					{
						InputStream inputstream	= themeContext.getResources().openRawResource(themedata.getDexResourceIds()[j]);
						try
						{
						byte buffer[]	= new byte[8192];
						do
						{
							// read returns -1 at end of stream, which ends this resource; the next
							// resource is appended to the same output.
							int count	= inputstream.read(buffer);
							if(count <= 0)
							{
								break;
							}
							fileoutputstream.write(buffer, 0, count);
						} while (true);
						}finally
						{
							closeQuietly(inputstream);
						}
					}

				}catch(Exception e)
				{
					e.printStackTrace();
					success	= false;
				}
				closeQuietly(fileoutputstream);
				if(success)
				{
					SharedPreferences.Editor editor	= sharedpreferences.edit();
					editor.putInt((new StringBuilder(String.valueOf(themedata.getPackageName()))).
							append("versioncode").toString(), themedata.getVersionCode()).commit();
				}
				return success;
			}
		} else
		{
			return true;
		}
	}
}

/*
 * Writes a list of text lines to a file whose name is resolved against the external storage
 * directory, each line followed by the platform line separator. The method is synchronized on the
 * class, so concurrent callers such as LogWriterThread instances write one batch at a time. It
 * appends when the file exists and is writable; otherwise it creates the parent directories and
 * writes a new file. Any I/O failure is printed and not thrown.
 */
package com.evrotia.gohua.util;

import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.util.List;

public final class LogFileWriter
{

	// Appends to an existing writable file, otherwise creates the file if external storage is writable
	public static synchronized void writeLines(String fileName, List lines)
	{
		if(lines == null)
			return;
		// fileName may include subdirectories; for "golocker_process_record2.txt" the path is the
		// storage root, a separator, then that name.
		File file 	= new File((new StringBuilder(Environment.getExternalStorageDirectory().getAbsolutePath())).append(File.separator).append(fileName).toString());
		if(!file.exists() ? false : file.canWrite())
		{
			FileWriter appendWriter	= null;
			try
			{
				appendWriter	= new FileWriter((new StringBuilder(Environment.getExternalStorageDirectory().getAbsolutePath())).append(File.separator).append(fileName).toString(), true);
				for(String line : (List<String>)lines)
				{
				
					appendWriter.write(line);
					appendWriter.write(System.getProperty("line.separator"));
				}
				appendWriter.flush();
				appendWriter.close();
				return;
			}catch(Exception e)
			{
				e.printStackTrace();
			}
			if(appendWriter != null)
				try
				{
					appendWriter.close();
				}
				catch(Exception ignored)
				{
					
				}
				
		}
		else
		{
			if(Environment.getExternalStorageDirectory().exists() && Environment.getExternalStorageDirectory().canWrite())
			{
				FileWriter writer = null;
				try
				{
					String filePath = (new StringBuilder(Environment.getExternalStorageDirectory().getAbsolutePath()))
							.append(File.separator).append(fileName).toString();
					// The parent is everything before the last separator, so for a plain file name
					// it is the storage root itself.
					File parentDir = new File(filePath.substring(0, filePath.lastIndexOf(File.separator)));
					if (!parentDir.exists())
					{
						parentDir.mkdirs();
					}
					writer = new FileWriter(filePath);
					for(String line : (List<String>)lines)
					{
						
						writer.write(line);
						writer.write(System.getProperty("line.separator"));
					}
					writer.close();
					return;
				} catch (Exception e)
				{
					e.printStackTrace();
					if (writer != null)
					{
						try
						{
							writer.close();
						} catch (Exception ignored)
						{
						}
					}
					
				}
				return;
			}
			
		}
		
		
		
	}
}

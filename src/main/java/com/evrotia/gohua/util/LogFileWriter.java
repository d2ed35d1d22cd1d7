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
		// Class-level lock serialises writers. A null list writes nothing.
		if(lines == null)
			return;
		File file 	= new File((new StringBuilder(Environment.getExternalStorageDirectory().getAbsolutePath())).append(File.separator).append(fileName).toString());
		// Append mode is used only for a file that already exists and is writable.
		if(!file.exists() ? false : file.canWrite())
		{
			FileWriter filewriter1	= null;
			try
			{
				filewriter1	= new FileWriter((new StringBuilder(Environment.getExternalStorageDirectory().getAbsolutePath())).append(File.separator).append(fileName).toString(), true);
				for(String line : (List<String>)lines)
				{
				
					filewriter1.write(line);
					filewriter1.write(System.getProperty("line.separator"));
				}
				filewriter1.flush();
				filewriter1.close();
				return;
			}catch(Exception e)
			{
				e.printStackTrace();
			}
			if(filewriter1 != null)
				try
				{
					filewriter1.close();
				}
				catch(Exception exception8)
				{
					
				}
				
		}
		else
		{
			// Otherwise a new file is written, but only when the storage root exists and is
			// writable. A file that exists but is not writable also lands here; opening it then
			// throws and the lines are dropped.
			if(Environment.getExternalStorageDirectory().exists() && Environment.getExternalStorageDirectory().canWrite())
			{
				FileWriter filewriter2 = null;
				try
				{
					String s2 = (new StringBuilder(Environment.getExternalStorageDirectory().getAbsolutePath()))
							.append(File.separator).append(fileName).toString();
					// Creates the parent directory when fileName contains subdirectories.
					File file1 = new File(s2.substring(0, s2.lastIndexOf(File.separator)));
					if (!file1.exists())
					{
						file1.mkdirs();
					}
					// No append flag, so any existing content is replaced.
					filewriter2 = new FileWriter(s2);
					for(String line : (List<String>)lines)
					{
						
						filewriter2.write(line);
						filewriter2.write(System.getProperty("line.separator"));
					}
					filewriter2.close();
					return;
				} catch (Exception exception2)
				{
					exception2.printStackTrace();
					if (filewriter2 != null)
					{
						try
						{
							filewriter2.close();
						} catch (Exception exception6)
						{
						}
					}
					
				}
				return;
			}
			
		}
		
		
		
	}
}

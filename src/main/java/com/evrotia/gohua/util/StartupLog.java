/*
 * Optional timestamped logging: when enabled is true, each message becomes a single line written
 * by its own LogWriterThread, so the caller does no file I/O.
 */
package com.evrotia.gohua.util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class StartupLog
{

	public static boolean enabled											= false;
	public static List logBuffer 											= new ArrayList();
	public static long lastWriteTime 										= 0L;
	public static boolean flagTrue											= true;
	public static boolean flagFalse											= false;
	/**
	 * Each path is a directory name followed by the system file separator.
	 */
	public static final String OLD_LOG_PATH									= (new StringBuilder("golocker_theme_start_log_old")).append(System.getProperty("file.separator")).toString();
	public static final String LOG_PATH										= (new StringBuilder("golocker_theme_start_log")).append(System.getProperty("file.separator")).toString();

	public static void log(String message)
	{
		if(enabled)
		{
			// Lines read "MM-dd HH:mm:ss:SSS: message", with milliseconds after the last colon of
			// the time.
			java.text.SimpleDateFormat simpledateformat = new SimpleDateFormat("MM-dd HH:mm:ss:SSS");
			ArrayList arraylist	= new ArrayList();
			arraylist.add((new StringBuilder(String.valueOf(simpledateformat.format(new Date())))).append(": ").append(message).toString());
			(new LogWriterThread(arraylist)).start();
		}
	}
	
}

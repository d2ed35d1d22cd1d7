/*
 * Thread that writes one batch of lines to golocker_process_record2.txt through LogFileWriter, off
 * the caller's thread.
 */
package com.evrotia.gohua.util;

import java.util.ArrayList;

final class LogWriterThread extends Thread
{

	final ArrayList lines;

	LogWriterThread(ArrayList arraylist)
	{
		super();
		lines = arraylist;
	}

	@Override
	public final void run()
	{
		LogFileWriter.writeLines("golocker_process_record2.txt", lines);
	}
}

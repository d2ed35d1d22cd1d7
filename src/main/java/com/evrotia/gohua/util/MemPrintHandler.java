/*
 * Handler that reads the service's memory info on each message. When any summed figure differs
 * from the values last stored on the service, it formats the figures into the service's text,
 * stores them for the next comparison and posts an UpdateTextTask, so the view changes on its own
 * thread.
 */
package com.evrotia.gohua.util;

import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class MemPrintHandler extends Handler
{
	final GOMemPrintService service;
	
	public MemPrintHandler(GOMemPrintService goMemPrintService, Looper looper)
	{
		super(looper);
		service = goMemPrintService;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		int memSize = msg.arg1;
		Debug.MemoryInfo memoryInfo = service.getMemoryInfo();
		if (memoryInfo != null)
		{
			// Each figure adds the Dalvik, native and other parts; for example T 100, S 20 and P
			// 30 give "T:100,S:20,P:30,All:150".
			int tSize = memoryInfo.dalvikPss + memoryInfo.nativePss + memoryInfo.otherPss;
			int sSize = memoryInfo.dalvikSharedDirty + memoryInfo.nativeSharedDirty + memoryInfo.otherSharedDirty;
			int pSize = memoryInfo.dalvikPrivateDirty + memoryInfo.nativePrivateDirty + memoryInfo.otherPrivateDirty;
			// only refresh the display when one of the values changed
			if (tSize != service.lastTotalPss || sSize != service.lastSharedDirty || pSize != service.lastPrivateDirty)
			{
				memSize = tSize + sSize + pSize;
				service.memInfoText = (new StringBuilder("T:")).append(tSize).append(",S:").append(sSize).append(",P:").append(pSize).append(",All:").append(memSize).toString();
				service.memInfoView.post(new UpdateTextTask(this));
				service.lastTotalPss = tSize;
				service.lastSharedDirty = sSize;
				service.lastPrivateDirty = pSize;
			}
		}
	}
}

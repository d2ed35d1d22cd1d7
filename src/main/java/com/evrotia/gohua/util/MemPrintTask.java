/*
 * Timer task that posts an empty message to the service's handler on each run, passing work from
 * the timer thread to the handler's thread.
 */
package com.evrotia.gohua.util;

import android.os.Message;

import java.util.TimerTask;

final class MemPrintTask extends TimerTask {
	final GOMemPrintService service;
	
    MemPrintTask(GOMemPrintService goMemPrintService) {
    	service = goMemPrintService;        
    }

    @Override
    public final void run() {
    	Message nmessage = service.handler.obtainMessage();
    	service.handler.sendMessage(nmessage);
    }
}

/*
 * Runnable posted to the memory view that copies the service's latest formatted text into it.
 */
package com.evrotia.gohua.util;

final class UpdateTextTask implements Runnable
{
	final MemPrintHandler owner;
	
	UpdateTextTask(MemPrintHandler mem_print_handle)
	{
		super();
		owner = mem_print_handle;
	}
	
	@Override
	public final void run()
	{
		owner.service.memInfoView.setText(owner.service.memInfoText);
	}
}

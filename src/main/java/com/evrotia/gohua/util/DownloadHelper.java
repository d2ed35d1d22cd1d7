/*
 * Picks a download or app-store target from a numeric channel and starts it. loadChannel reads a
 * uid through PackageHelper and stores the matching channelCode in a static field. isStoreEnabled,
 * isSpecialChannel and openStore all read that field, so loadChannel must run first or they see
 * the initial 0. openStore launches a store activity, opens a product page, or builds a versioned
 * APK URL and hands it to ComponentHelper through downloadFile. The static block fills channelMap,
 * which turns channel codes without their own case into the version number used in the APK file
 * name.
 */
package com.evrotia.gohua.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.evrotia.gohua.R;
import com.evrotia.gohua.util.download.ComponentHelper;

import java.util.Hashtable;

public final class DownloadHelper {
	private Activity activity = null;
	private Context appContext = null;
	public boolean enabled = false;
	public static int channelCode = 0;
	public static Hashtable channelMap = null;
	
	public static boolean loaded = false;
	
	/**
	 * A Context that is not an Activity makes the cast throw ClassCastException. The catch still
	 * sets appContext, so every launch and resource lookup below goes through the application
	 * context, and activity stays null.
	 */
	public DownloadHelper(Context context) {
		try
		{
			activity = (Activity)context;
			appContext = context.getApplicationContext();
		}catch(Exception e)
		{
			e.printStackTrace();
			appContext = context.getApplicationContext();
		}
	}


	/**
	 * Strips newlines from the uid text, parses it and maps it to a channel code; a uid without a
	 * case, such as 999, gives 0. Text that is not a number makes Integer.valueOf throw
	 * NumberFormatException, which is not caught here and leaves channelCode unchanged. For uid
	 * 201 the code becomes 6, which openStore later resolves through channelMap to version 521.
	 */
	public static void loadChannel(Context context) {
		int uid = Integer.valueOf(PackageHelper.readUid(context).replace("\n","")).intValue();
		switch (uid) {
		case 91:
			channelCode = 47;
			break;
		case 200:
			channelCode = 0;
		    break;
	    case 201:
	    	channelCode = 6;
	    	break;
		case 203:
			channelCode = 39;
			break;
		case 205:
			channelCode = 37;
			break;
		case 311:
			channelCode = 28;
			break;
		case 312:
			channelCode = 7;
			break;
		case 313:
			channelCode = 36;
			break;
		case 346:
			channelCode = 1;
			break;
		case 347:
			channelCode = 4;
			break;
		case 500:
			channelCode = 50;
			break;
		case 518:
			channelCode = 3;
			break;
		case 524:
			channelCode = 35;
			break;
		case 528:
			channelCode = 2;
			break;
		case 537:
			channelCode = 10;
			break;
		case 540:
			channelCode = 29;
			break;
		case 541:
			channelCode = 30;
			break;
		case 542:
			channelCode = 31;
			break;
		case 543:
			channelCode = 32;
			break;
		case 551:
			channelCode = 8;
			break;
		case 552:
			channelCode = 9;
			break;
		case 562:
			channelCode = 5;
			break;
		case 563:
			channelCode = 13;
			break;
		case 564:
			channelCode = 11;
			break;
		case 565:
			channelCode = 14;
			break;
		case 566:
			channelCode = 15;
			break;
		case 567:
			channelCode = 16;
			break;
		case 568:
			channelCode = 17;
			break;
		case 569:
			channelCode = 12;
			break;
		case 570:
			channelCode = 18;
			break;
		case 571:
			channelCode = 19;
			break;
		case 573:
			channelCode = 20;
			break;
		case 574:
			channelCode = 21;
			break;
		case 575:
			channelCode = 22;
			break;
		case 576:
			channelCode = 23;
			break;
		case 577:
			channelCode = 24;
			break;
		case 578:
			channelCode = 25;
			break;
		case 579:
			channelCode = 26;
			break;
		case 580:
			channelCode = 27;
			break;
		case 581:
			channelCode = 33;
			break;
		case 582:
			channelCode = 34;
			break;
		case 583:
			channelCode = 48;
			break;
		case 584:
			channelCode = 49;
			break;
		case 586:
			channelCode = 43;
			break;
		case 599:
			channelCode = 51;
			break;
		case 600:
			channelCode = 38;
			break;
		case 601:
			channelCode = 44;
			break;
		case 602:
			channelCode = 42;
			break;
		case 900:
			channelCode = 41;
			break;
		case 998:
			channelCode = 40;
			break;
		default:
			channelCode = 0;
			break;
		}
	}
	
	/**
	 * Returns false for the nine listed codes, including the 0 that unknown uids produce, and true
	 * for every other code.
	 */
	public static boolean isStoreEnabled()
	{
		switch(channelCode)
		{
		case 0:
		case 1:
		case 3: //olleh
		case 4: //lg
		case 24:
		case 36:
		case 44:
		case 47:
		case 49:
			return false;
		}
		return true;
	}
	
	
	/**
	 * Explicit cases win over channelMap: code 9 downloads version 310 here, and its map entry of
	 * 552 is not consulted.
	 */
	public void openStore() {
		switch(channelCode)
		{
		case 0:
			downloadDefault();
			break;
		case 1: //Tstore
			{
				String insProdId = "0000255922";
				// The current time in the id parameter gives each request a different URL; the
				// download URLs below do the same.
				String viewProductUrl = "http://www.tstore.co.kr/userpoc/game/viewProduct.omp?insDpCatNo=DP03007&insProdId="+insProdId+"&prodGrdCd=PD004401&t_top=DP000503&id="+System.currentTimeMillis();
				PackageHelper.openUrl(appContext, viewProductUrl);
			}
			break;
		case 3: //OLLEH
			{
				// Starting an activity from the application context needs FLAG_ACTIVITY_NEW_TASK.
				// If no activity handles this type, the exception is only printed and nothing
				// opens.
				Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setType("vnd.kt.olleh.storefront/detail.kt.olleh.storefront");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("CONTENT_TYPE", "APPLICATION");
                intent.putExtra("P_TYPE", "c");
                intent.putExtra("P_ID", "51200007006933");
                intent.putExtra("N_ID", "A003001");
                intent.putExtra("IS_ADULT", "");
                intent.putExtra("CAT_TYPE", "");
                try {
                	appContext.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                	e.printStackTrace();
                }
			}
			break;
		case 4: //LG
			{
				// Targets the store component by explicit package and class name; if it is not
				// installed, the exception is printed and nothing else happens.
				Intent intent = new Intent();
	            intent.setClassName("android.lgt.appstore", "android.lgt.appstore.Store");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("payload", "PID=Q04010054489");
		        try {
		        	appContext.startActivity(intent);
		        } catch (ActivityNotFoundException e) {
		        	e.printStackTrace();
		        }				
			}
			break;
		case 9:
			this.downloadExVersion(310);
			break;
		case 36:
			downloadFile("http://download.example/apk/launcher_ex_313.apk?id="+System.currentTimeMillis());
			break;
		case 37:
			downloadDefault();
			break;
		case 38:
		case 39:
			downloadFile("http://download.example/apk/launcher_ex_565.apk?id="+System.currentTimeMillis());
			break;
		case 42:
			this.downloadExVersion(583);
			break;
		case 51:
			this.downloadExVersion(579);
			break;
		default:
			{
				//其它的按channel code映射value下载
				Integer value = (Integer)(channelMap.get(new Integer(channelCode)));
				// Codes missing from channelMap fall back to version 521; channel 22 (uid 575) has
				// no entry, so it downloads launcher_ex_521.
				if(value != null)
				{
					this.downloadExVersion(value.intValue());
				}else
				{
					this.downloadExVersion(521);
				}
			}
			break;
		}
	}
	
	/**
	 * Builds the APK URL from the version number, so 583 gives launcher_ex_583.apk.
	 */
	private void downloadExVersion(int value)
	{
		String downloadUrl = "http://download.example/apk/launcher_ex_" + value + ".apk?id="+System.currentTimeMillis();
		downloadFile(downloadUrl);
	}
	
	/**
	 * Same result as downloadExVersion(521).
	 */
	private void downloadDefault()
	{
		String downloadUrl = "http://download.example/apk/launcher_ex_521.apk?id="+System.currentTimeMillis();
		downloadFile(downloadUrl);
	}
	
	/**
	 * Uses the localized download name when the resource lookup succeeds and keeps the built-in
	 * fallback otherwise, then queues the download through the shared ComponentHelper instance.
	 */
	private void downloadFile(String downloadUrl)
	{
		String name = "GO Locker";
		try
		{
			name = appContext.getResources().getString(R.string.server_download_file_name);			
		}catch (Exception e) {
			e.printStackTrace();
		}
		ComponentHelper ch = ComponentHelper.getInstance();
		ch.downloadApp(name, downloadUrl, 0);
	}
	
	/**
	 * Public entry for an arbitrary URL; resolves the same display name and makes the same
	 * downloadApp call as downloadFile.
	 */
	public final void downloadFromUrl(String downloadUrl) {
		String name = "GO Locker";
		try
		{
			name = appContext.getResources().getString(R.string.server_download_file_name);			
		}catch (Exception e) {
			e.printStackTrace();
		}
		ComponentHelper ch = ComponentHelper.getInstance();
		ch.downloadApp(name, downloadUrl, 0);
	}
	
	/**
	 * True only for codes 22 and 42.
	 */
	public static boolean isSpecialChannel() {
		return channelCode == 22 || channelCode == 42;
	}
	
	
	static {
		// Runs at class load, before any static method, so openStore's default case can read
		// channelMap without a null check. Several codes share a value; 2 and 28 both map to 528.
		if(channelMap == null)
		{
			channelMap = new Hashtable();
			
			channelMap.put(new Integer(6), new Integer(521));
					
			channelMap.put(new Integer(5), new Integer(562));
			channelMap.put(new Integer(13), new Integer(563));
			channelMap.put(new Integer(40), new Integer(998));
			channelMap.put(new Integer(11), new Integer(564));
			channelMap.put(new Integer(7), new Integer(572));
			
			channelMap.put(new Integer(14), new Integer(565));
			channelMap.put(new Integer(15), new Integer(566));
			channelMap.put(new Integer(9), new Integer(552));
			channelMap.put(new Integer(17), new Integer(568));
			channelMap.put(new Integer(8), new Integer(551));
			
			channelMap.put(new Integer(12), new Integer(569));
			channelMap.put(new Integer(18), new Integer(570));
			channelMap.put(new Integer(19), new Integer(571));
			channelMap.put(new Integer(10), new Integer(537));
			channelMap.put(new Integer(20), new Integer(573));
			channelMap.put(new Integer(21), new Integer(574));
			channelMap.put(new Integer(23), new Integer(576));
			channelMap.put(new Integer(24), new Integer(577));
			channelMap.put(new Integer(25), new Integer(578));
			channelMap.put(new Integer(26), new Integer(579));
			channelMap.put(new Integer(27), new Integer(580));
			
			channelMap.put(new Integer(28), new Integer(528));
			channelMap.put(new Integer(2), new Integer(528));
			channelMap.put(new Integer(29), new Integer(540));
			channelMap.put(new Integer(30), new Integer(541));
			channelMap.put(new Integer(31), new Integer(542));
			channelMap.put(new Integer(32), new Integer(543));
			
			channelMap.put(new Integer(33), new Integer(581));
			channelMap.put(new Integer(34), new Integer(582));
			channelMap.put(new Integer(35), new Integer(524));
			channelMap.put(new Integer(50), new Integer(500));
		}
	}
}

/*
 * Sends a user feedback report to a fixed HTTP endpoint and reports the outcome through a Handler;
 * compressBitmap separately shrinks a bitmap to JPEG bytes. sendFeedback puts app version,
 * contact, type and module into the query string and sends detail, a device summary and adatas as
 * a UTF-8 form body in one POST. A reply of 1 sends message 1 to msgHandler, and any other outcome
 * sends 0. The request runs on the calling thread and can block it up to the timeouts.
 */
package com.evrotia.gohua.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SystemDefaultRoutePlanner;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public final class FeedbackHelper {
	
	public static void sendFeedback(Context context, String contact, String type, String detail, String adatas, final Handler msgHandler) {
		final String html = "http://feedback.example/userfeedback/interface/clientfeedback.jsp?";
		String pid = "102";
		String versionName = null;
		int versionCode = 0;
		int module = 0;
        Context appContext = context.getApplicationContext();
        PackageManager pm = appContext.getPackageManager();
        
        // If the package lookup fails, the method returns without sending anything or messaging
        // msgHandler. If pm is null, versionName stays null and is appended as the text null.
        if (pm != null)
        {
            PackageInfo pinfo = null;
            try {
                pinfo = pm.getPackageInfo(appContext.getPackageName(), 0);
                if (pinfo != null) {
                    versionName = pinfo.versionName;
                    versionCode = pinfo.versionCode;
                }
            }
            catch (PackageManager.NameNotFoundException e) {
            	e.printStackTrace();
            	return;
            }
        }
	
    	final StringBuffer url = new StringBuffer();		
		// Only contact is URI-encoded here; spaces elsewhere in the query become %20 just before
		// the request is built.
		url.append("pid=").append(pid).append("&contact=").append(Uri.encode(contact)).append("&versionname=").append(versionName).append("&versioncode=")
		.append(versionCode).append("&type=").append(type).append("&module=").append(module);
		
		// POST使用的参数列表
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();  
		nameValuePairs.add(new BasicNameValuePair("detail", detail));  
		
		StringBuffer buf = new StringBuffer();
		buf.append("\nProduct=" + Build.PRODUCT);
		buf.append("\nPhoneModel=" + Build.MODEL);
		buf.append("\nROM=" + Build.DISPLAY);
		buf.append("\nBoard=" + Build.BOARD);
		buf.append("\nDevice=" + Build.DEVICE);
		buf.append("\nDensity=" + String.valueOf(context.getResources().getDisplayMetrics().density));
		buf.append("\nPackageName=" + context.getPackageName());
		buf.append("\nAndroidVersion=" + Build.VERSION.RELEASE);
		
		String path = Environment.getDataDirectory().getPath();
	    StatFs stat = new StatFs(path);
	    long blockSize = stat.getBlockSize();
	    long blockCount = stat.getBlockCount();
	    // The multiplication is done in long, so large partitions do not overflow. For example,
	    // 1,000,000 blocks of 4096 bytes give 4,096,000,000 bytes, which integer division turns
	    // into 3906 MB.
	    long mem = blockCount * blockSize / (1024 * 1024);
	    buf.append("\nTotalMemSize=" + mem + "MB");

	    String path1 = Environment.getDataDirectory().getPath();
        StatFs stat1 = new StatFs(path1);
        long blockSize1 = stat1.getBlockSize();
        // Same calculation with available blocks, giving the free space on the data partition.
        long blockCount1 = stat1.getAvailableBlocks();
        long freeMem = blockCount1 * blockSize1 / (1024 * 1024);
        buf.append("\nFreeMemSize=" + freeMem + "MB");
        // maxMemory is this process's heap limit, cut to whole megabytes.
        buf.append("\nRom App Heap Size=" + Integer.toString((int) (Runtime.getRuntime().maxMemory() / 1024 / 1024)) + "MB");	    
	    
	    buf.append("\nGoid=0");
	    
	    String devInfo = buf.toString();
	    nameValuePairs.add(new BasicNameValuePair("devinfo", devInfo));
	    nameValuePairs.add(new BasicNameValuePair("adatas", adatas));
	    DefaultHttpClient httpClient = null;
	    	    			
		try
		{
			final HttpParams params = new BasicHttpParams();
			// Waits up to 20 seconds to connect and 30 seconds between incoming data.
			HttpConnectionParams.setConnectionTimeout(params, 20000); 
			HttpConnectionParams.setSoTimeout(params, 30000);
			
			httpClient = new DefaultHttpClient(params);
			// the system proxy settings (http.proxyHost/http.proxyPort) apply as for HttpURLConnection
			httpClient.setRoutePlanner(new SystemDefaultRoutePlanner(null));
			
			String baseUrl = html + url.toString();
			String strUrl = baseUrl.replaceAll(" ", "%20");
			HttpPost postRequest = new HttpPost(strUrl);

			UrlEncodedFormEntity p_entity = new UrlEncodedFormEntity(nameValuePairs, "utf-8");			
			postRequest.setEntity(p_entity);			
			
			HttpResponse response = httpClient.execute(postRequest);
						
			String retSrc = EntityUtils.toString(response.getEntity(), "utf-8");
			// Line breaks are removed before parsing. An empty reply throws IOException and a
			// non-numeric one throws NumberFormatException; both land in the catch, which sends 0.
			retSrc = retSrc.replaceAll("\r\n", "");
						
			if(retSrc != null && retSrc.length() > 0) {
				int index = Integer.parseInt(retSrc);
				if(index == 1) { //向服务发送数据成功
					msgHandler.sendEmptyMessage(1);
				} else { //向服务发送数据失败
					msgHandler.sendEmptyMessage(0);
				}
				
			} else {
				throw new IOException();
			}		
		}catch (Exception e) {
		    msgHandler.sendEmptyMessage(0);
			e.printStackTrace();
		} finally {
			// Releases the connection whether the request succeeded or failed.
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}		
	}	
	
	/**
	 * First encodes at quality 100; above 1024 KB, the retries start at 50 instead of 90. Each
	 * pass re-encodes and lowers quality by 10 until the result is at most 100 KB or quality 10
	 * has been tried. A 2000 KB image is tried at 50 down to 10, and the last encoding is returned
	 * even if it is still above 100 KB.
	 */
	public static byte[] compressBitmap(Bitmap bmp) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		int options = 90;
		
		if ((baos.toByteArray().length / 1024) > 1024) {
			options = 50;
		}

		// 循环判断如果压缩后图片是否大于100kb,大于继续压缩
		while ( (baos.toByteArray().length / 1024) > 100 && options > 0) {
			baos.reset();// 重置baos即清空baos
			bmp.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
			options -= 10;
		}
		
		return baos.toByteArray();
	}

}

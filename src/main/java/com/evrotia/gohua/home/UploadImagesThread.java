package com.evrotia.gohua.home;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;

import com.evrotia.gohua.util.FeedbackHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpEntity;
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
import org.json.JSONObject;

/**
 * Uploads the feedback images one at a time on a background thread and reports one outcome to the
 * activity's handler. Each bitmap is compressed, Base64-encoded and posted as a form together with
 * its file suffix, and the returned URLs are joined with "|". After the last image succeeds,
 * message 1 carries the joined URLs. A result other than 1, or any error, sends 0 and stops the
 * loop.
 */
final class UploadImagesThread extends Thread {
	final FeedbackActivity activity;

	UploadImagesThread(FeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			activity.getApplicationContext();
			LinkedList<Bitmap> bitmapList = activity.picBitmaps;
			// Suffixes are looked up by Bitmap instance, so each bitmap in the list needs its own
			// entry here.
			HashMap<Bitmap, String> suffixMap = activity.bitmapNames;
			Handler handler = activity.handler;

			// Collects the returned URLs. With images answered by a and b it grows to "a|" and
			// then "a|b|", and is trimmed to "a|b".
			StringBuilder sb = new StringBuilder();
			int size = bitmapList.size();
			// An empty list skips the loop, so the handler receives no message at all.
			for (int i = 0; i < size; i++) {
				Bitmap b = bitmapList.get(i);
				String suffix = suffixMap.get(b);
				byte[] data = FeedbackHelper.compressBitmap(b);

				List<NameValuePair> list = new ArrayList<NameValuePair>();
				list.add(new BasicNameValuePair("data", Base64.encodeToString(data, Base64.DEFAULT)));
				list.add(new BasicNameValuePair("sufix", suffix));

				DefaultHttpClient client = null;
				// Each image gets a fresh client with a 20 s connect timeout and a 30 s read
				// timeout. The finally block shuts it down whatever the outcome.
				try {
					HttpParams httpParams = new BasicHttpParams();
					HttpConnectionParams.setConnectionTimeout(httpParams, 20000);
					HttpConnectionParams.setSoTimeout(httpParams, 30000);
					client = new DefaultHttpClient(httpParams);
					// the system proxy settings (http.proxyHost/http.proxyPort) apply as for HttpURLConnection
					client.setRoutePlanner(new SystemDefaultRoutePlanner(null));

					HttpPost post = new HttpPost("http://feedback.example/userfeedback/interface/upload.jsp");
					HttpEntity entity = new UrlEncodedFormEntity(list, "utf-8");
					post.setEntity(entity);

					HttpResponse response = client.execute(post);
					String result = EntityUtils.toString(response.getEntity(), "utf-8");
					// Line breaks are removed before parsing. An empty body counts as a failure
					// through the IOException.
					result = result.replaceAll("\r\n", "");
					Log.i("TEST", "result " + result);

					if (result == null || result.length() <= 0) {
						throw new IOException();
					}
					else {
						JSONObject jo = new JSONObject(result);
						// getInt and getString throw if result or url is missing, which also ends
						// in the failure message.
						int res = jo.getInt("result");

						sb.append(jo.getString("url") + "|");

						if (res == 1) {
							// The trailing separator is dropped and message 1 is sent, with the
							// URL string as obj, only after the last image succeeds.
							if (i == size - 1) {
								sb.deleteCharAt(sb.length() - 1);
								Message msg = Message.obtain(handler, 1, sb.toString());
								msg.sendToTarget();
							}
						}
						else {
							handler.sendEmptyMessage(0);
							break;
						}
					}
				}
				catch (Exception e) {
					handler.sendEmptyMessage(0);
					e.printStackTrace();
					// the failure is reported once; the remaining images are not sent
					break;
				}
				finally {
					if (client != null) {
						client.getConnectionManager().shutdown();
					}
				}
			}
		}
		catch (Exception e) {
			// This outer catch covers failures outside the per-image try, such as reading the
			// activity's lists.
			e.printStackTrace();
		}
	}
}

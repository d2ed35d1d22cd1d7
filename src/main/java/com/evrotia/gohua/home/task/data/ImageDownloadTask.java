/*
 * Runs on a worker thread to fetch every task image that has not yet been saved locally. It
 * queries the task table through the content provider for rows whose entrid_id is 2 and
 * img_download is 0. For each row it picks the image URL column by advtype and downloads the image
 * into the device image cache, under a name derived from the URL. It sets img_download to 1 once
 * the file exists. TaskMessageHandler schedules it on message 290, and LockTaskService resets the
 * flags with TaskDataHelper.resetImgDownload when the cache is empty, so reset rows are fetched
 * again.
 */
package com.evrotia.gohua.home.task.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.go.util.FileNameUtil;
import com.evrotia.gohua.util.DeviceInfo;
import com.evrotia.gohua.util.FileUtil;

import java.io.File;

/**
 * 下载尚未下载的任务图片，下载成功后标记为已下载
 */
final class ImageDownloadTask implements Runnable {
	/**
	 * The owning service; this task uses it only for its application context.
	 */
	final LockTaskService service;

	ImageDownloadTask(LockTaskService lockdataserviceNew) {
		service = lockdataserviceNew;
	}

	@Override
	public final void run() {
		Cursor cursor = null;

		try {
			Context context = service.getApplicationContext();
			// Binds entrid_id to 2 and img_download to 0, so only rows of entry 2 that still lack
			// a local image come back.
			String[] selectionArgs = { String.valueOf(2), "0" };
			cursor = context

					.getContentResolver().query(TaskUris.taskUri,
							null,
							(new StringBuilder())
									.append("entrid_id")
									.append("=? "  )
									.append(" AND ")
                                    .append("img_download")
                                    .append("=?")
									.toString(), selectionArgs, null);

			if (cursor != null && cursor.moveToFirst()) {
				do {
					String url;
					int id = cursor.getInt(cursor
							.getColumnIndex("_id"));
					int curAdv = cursor.getInt(cursor
							.getColumnIndex("advtype"));

					// Type 3 keeps its picture in app_img. Type 4 gets an empty URL, so the
					// download step below is skipped. Types 1, 2 and any other value read img.
					switch (curAdv) {
					case 1:
					case 2:
						url = cursor.getString(cursor
								.getColumnIndex("img"));
						break;
					case 3:
						url = cursor.getString(cursor
								.getColumnIndex("app_img"));
						break;
					case 4:
						url = "";
						break;
					default:
						url = cursor.getString(cursor
								.getColumnIndex("img"));
						break;

					}

					if (!TextUtils.isEmpty(url)) {
						String bitmapName = FileNameUtil.fromUrl(url);
						Context localApplication = context
								.getApplicationContext();
						File cacheDir = DeviceInfo
								.getImageCacheDir(localApplication);

						File imageFile = new File(cacheDir, bitmapName);
						DataInitializer.downloadImage(url, imageFile);

						// The flag is set only when the file exists after the download, so a
						// failed download leaves img_download at 0 and the row is retried on the
						// next pass.
						if (FileUtil.fileExists(imageFile.toString())) {
							ContentValues values = new ContentValues();
							values.put("img_download", "1");

							context

									.getContentResolver()
									.update(TaskUris.taskUri,
											values,
											(new StringBuilder())
													.append("_id")
													.append("=").append(id)
													.toString(), null);
						}
					}

				} while (cursor.moveToNext());

			}

		} catch (Exception e) {
			// Any exception ends the whole pass; rows not yet reached keep img_download at 0.
			e.printStackTrace();
		} finally {
			// Closes the cursor on every path, including after an exception.
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}

	}
}

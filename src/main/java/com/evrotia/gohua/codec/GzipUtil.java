/*
 * Converts between strings and gzip-compressed bytes, building each result fully in memory with
 * byte-array streams. decompress inflates in 4096-byte chunks and decodes the output as UTF-8.
 * compress encodes the string with the platform default charset before deflating.
 */
package com.evrotia.gohua.codec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class GzipUtil {

	// 将字符串.gz解压缩，得到原字符串
	public static String decompress(byte[] in) throws IOException {
		String decompressed;
		byte[] compressedContent = in;
		ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(compressedContent);
		GZIPInputStream gZIPInputStream = new GZIPInputStream(byteArrayInputStream);
		byte[] buffer = new byte[4096];
		int bytesRead = -1;
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		try {
			while ((bytesRead = gZIPInputStream.read(buffer)) != -1) {
				byteArrayOutputStream.write(buffer, 0, bytesRead);
			}
		} finally {
			// Closing in finally releases the inflater even when read throws an IOException on
			// corrupt or truncated data.
			gZIPInputStream.close();
		}
		decompressed = new String(byteArrayOutputStream.toByteArray(), "UTF-8");
		byteArrayInputStream.close();
		return decompressed;
	}

	// 将字符串转化为.gz
	public static byte[] compress(String in) throws IOException {
		byte[] result;
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(in.length());
		GZIPOutputStream gZIPOutputStream = new GZIPOutputStream(byteArrayOutputStream);
		gZIPOutputStream.write(in.getBytes());
		// close() must come before toByteArray, because it writes the gzip trailer into the
		// buffer. Without it the returned bytes would be an incomplete gzip stream.
		gZIPOutputStream.close();
		result = byteArrayOutputStream.toByteArray();
		byteArrayOutputStream.close();
		return result;
	}
}

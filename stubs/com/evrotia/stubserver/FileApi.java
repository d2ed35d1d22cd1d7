package com.evrotia.stubserver;

import java.io.ByteArrayOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * STAND-IN server side for the file downloads on download.example (apps, themes, launcher
 * packages, images). A file a test put in {@link StubServer#files} under "download.example" + path
 * is served as it is; any other *.apk path gets a package this server makes once and keeps there (a
 * zip with a manifest entry, about 300 KB, so a download takes several reads). Range requests
 * ("bytes=a-b", "bytes=-n") are answered with 206 and Content-Range, as the downloader asks for the
 * size and then for segments.
 */
public final class FileApi implements StubServer.Api {
	@Override
	public Object handle(StubServer server, StubServer.Request request) throws Exception {
		if (!request.host.startsWith("download.")) {
			return null;
		}
		String key = "download.example" + request.path;
		byte[] data = server.files.get(key);
		if (data == null && request.path.endsWith(".apk")) {
			data = makePackage(request.path);
			server.files.put(key, data);
		}
		if (data == null) {
			return null;
		}
		String type = request.path.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
		String range = request.header("Range");
		if (range == null || !range.startsWith("bytes=")) {
			StubServer.send(request.exchange, 200, type, data);
			return StubServer.SENT;
		}
		String spec = range.substring(6).trim();
		int len = data.length;
		int from;
		int to;
		int dash = spec.indexOf('-');
		if (dash == 0) {
			int n = Integer.parseInt(spec.substring(1));
			from = Math.max(0, len - n);
			to = len - 1;
		} else {
			from = Integer.parseInt(spec.substring(0, dash));
			String end = spec.substring(dash + 1);
			to = end.length() == 0 ? len - 1 : Math.min(len - 1, Integer.parseInt(end));
		}
		if (from >= len || from > to) {
			request.exchange.getResponseHeaders().set("Content-Range", "bytes */" + len);
			StubServer.send(request.exchange, 416, "text/plain", new byte[0]);
			return StubServer.SENT;
		}
		byte[] part = new byte[to - from + 1];
		System.arraycopy(data, from, part, 0, part.length);
		request.exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + len);
		StubServer.send(request.exchange, 206, type, part);
		return StubServer.SENT;
	}

	private static byte[] makePackage(String path) throws Exception {
		String name = path.substring(path.lastIndexOf('/') + 1);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		zip.setLevel(0);
		zip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
		zip.write(("Manifest-Version: 1.0\nCreated-By: stub server\nName: " + name + "\n").getBytes("UTF-8"));
		zip.closeEntry();
		zip.putNextEntry(new ZipEntry("assets/payload.bin"));
		java.util.Random random = new java.util.Random(name.hashCode());
		byte[] block = new byte[300 * 1024];
		random.nextBytes(block);
		zip.write(block);
		zip.closeEntry();
		zip.close();
		return bytes.toByteArray();
	}
}

package com.go.util.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class UtilsDownloadServiceTest {
	private static final int SIZE = 300 * 1024;
	private final byte[] body = new byte[SIZE];
	private HttpServer server;
	private volatile long chunkDelay = 0;
	private volatile String contentType = "application/vnd.android.package-archive";
	private volatile String md5 = null;
	private final List<String> ranges = Collections.synchronizedList(new ArrayList<String>());
	private final List<Integer> broadcastStates = Collections.synchronizedList(new ArrayList<Integer>());
	private Application app;
	private IUtilsDownloadService api;

	/** The caller's listener: records what the service tells it. */
	static final class Recorder extends UtilsDownloadCallbackStub {
		final List<String> events = Collections.synchronizedList(new ArrayList<String>());

		public long getId() { return 1; }
		public void onStart(UtilsDownloadBean b) { events.add("start"); }
		public void onWait(UtilsDownloadBean b) { events.add("wait"); }
		public void onConnectionSuccess(UtilsDownloadBean b) { events.add("connected"); }
		public void onStop(UtilsDownloadBean b) { events.add("stop"); }
		public void onUpdate(UtilsDownloadBean b) { events.add("update " + b.getAlreadyDownloadPercent()); }
		public void onComplete(UtilsDownloadBean b) { events.add("complete"); }
		public void onFail(UtilsDownloadBean b) { events.add("fail"); }
		public void onException(UtilsDownloadBean b, int code, UtilsErrorDispatchResult r) { events.add("error " + code); }
		public void onCancel(UtilsDownloadBean b) { events.add("cancel"); }
		public void onDestroy(UtilsDownloadBean b) { events.add("destroy"); }
		public void onReset(UtilsDownloadBean b) { events.add("reset"); }
	}

	/** Serves body with byte ranges ("bytes=-n" and "bytes=a-b", b clamped), in 30 KB chunks. */
	private final HttpHandler handler = new HttpHandler() {
		public void handle(HttpExchange ex) {
			try {
				String range = ex.getRequestHeaders().getFirst("Range");
				ranges.add(range);
				String spec = range.substring("bytes=".length());
				int from;
				int to;
				if (spec.startsWith("-")) {
					from = SIZE - Integer.parseInt(spec.substring(1));
					to = SIZE - 1;
				} else {
					String[] p = spec.split("-");
					from = Integer.parseInt(p[0]);
					to = Math.min(SIZE - 1, Integer.parseInt(p[1]));
				}
				ex.getResponseHeaders().add("Content-Type", contentType);
				if (md5 != null) {
					ex.getResponseHeaders().add("MD5", md5);
				}
				ex.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + to + "/" + SIZE);
				ex.sendResponseHeaders(206, to - from + 1);
				OutputStream out = ex.getResponseBody();
				for (int i = from; i <= to; i += 30 * 1024) {
					out.write(body, i, Math.min(30 * 1024, to + 1 - i));
					out.flush();
					if (to > from) {
						Thread.sleep(chunkDelay);
					}
				}
				out.close();
			} catch (Exception e) {
				ex.close();
			}
		}
	};

	@Before
	public void setUp() throws Exception {
		new Random(5).nextBytes(body);
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/files/", handler);
		server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
		server.start();
		app = RuntimeEnvironment.getApplication();
		new File(DownloadTaskManager.notDownloadCompletePath).delete();
		new File(DownloadTaskManager.downloadCompletePath).delete();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		app.registerReceiver(new BroadcastReceiver() {
			public void onReceive(Context c, Intent intent) {
				UtilsDownloadBean bean = intent.getParcelableExtra("UPDATE_DOWNLOAD_INFO");
				broadcastStates.add(bean.getDlState());
			}
		}, new IntentFilter("Action_Download_3G.gohua"));
		UtilsDownloadService service = Robolectric.buildService(UtilsDownloadService.class).create().get();
		// the app's side talks to the service through the proxy, every call marshalled
		api = new UtilsDownloadServiceProxy(service.onBind(new Intent(app, UtilsDownloadService.class)));
	}

	@After
	public void tearDown() {
		server.stop(0);
		// the lists live at fixed paths that other tests' services read too
		new File(DownloadTaskManager.notDownloadCompletePath).delete();
		new File(DownloadTaskManager.downloadCompletePath).delete();
		new File(DownloadTaskManager.installedDownloadTaskPath).delete();
	}

	private UtilsDownloadBean bean(long id, String name) {
		File dir = new File(Environment.getExternalStorageDirectory(), "dl");
		dir.mkdirs();
		UtilsDownloadBean bean = new UtilsDownloadBean("http://127.0.0.1:" + server.getAddress().getPort() + "/files/" + name,
				new File(dir, name).getPath());
		bean.mTaskId = id;
		bean.mName = name;
		bean.mPackageName = "com.example." + id;
		bean.mConstructTime = id;
		return bean;
	}

	/** Waits until the recorder has an event starting with prefix. */
	private static void waitFor(Recorder r, String prefix) throws Exception {
		for (int i = 0; i < 400 && !has(r, prefix); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(r.events.toString(), has(r, prefix));
	}

	/** The finished state is broadcast just after the listener hears of it. */
	private void waitForBroadcast(int state) throws Exception {
		for (int i = 0; i < 100 && !broadcastStates.contains(state); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static boolean has(Recorder r, String prefix) {
		synchronized (r.events) {
			for (String e : r.events) {
				if (e.startsWith(prefix)) {
					return true;
				}
			}
		}
		return false;
	}

	private static UtilsDownloadBean find(List list, long id) {
		for (Object o : list) {
			if (((UtilsDownloadBean) o).mTaskId == id) {
				return (UtilsDownloadBean) o;
			}
		}
		return null;
	}

	@Test
	public void downloadsInRangesAndReportsToListenerAndBroadcast() throws Exception {
		chunkDelay = 120;
		UtilsDownloadBean bean = bean(77, "app.apk");
		assertTrue(api.addDownloadBean(bean));
		Recorder recorder = new Recorder();
		api.addDownloadTaskListener(77, recorder);
		assertEquals(1, api.getDownloadingTaskSortByTime().size());
		api.addDownloadBeanImpl(77);
		waitFor(recorder, "complete");

		assertArrayEquals(body, Files.readAllBytes(new File(bean.mPath).toPath()));
		assertFalse(new File(bean.getBakPath()).exists());
		// a one-byte probe first, then the file from its start
		assertEquals("bytes=-1", ranges.get(0));
		assertTrue(ranges.get(1), ranges.get(1).startsWith("bytes=0-"));
		boolean progress = false;
		for (String e : recorder.events) {
			progress |= e.startsWith("update ") && !e.equals("update 100");
		}
		assertTrue(recorder.events.toString(), progress);
		waitForBroadcast(5);
		assertTrue(broadcastStates.toString(), broadcastStates.contains(3));
		assertEquals(Integer.valueOf(5), broadcastStates.get(broadcastStates.size() - 1));

		// completed, then installed
		assertEquals(bean.mPath, find(api.getDownloadCompleteList(), 77).mPath);
		assertEquals("[77]", api.getCompleteIdsByPkgName("com.example.77").toString());
		api.addInstalledPackage("com.example.77");
		assertNull(find(api.getDownloadCompleteList(), 77));
		assertNotNull(find(api.getInstalledTaskList(), 77));
	}

	@Test
	public void pausesContinuesAndDeletes() throws Exception {
		chunkDelay = 150;
		UtilsDownloadBean bean = bean(88, "slow.apk");
		api.addDownloadBean(bean);
		Recorder recorder = new Recorder();
		api.addDownloadTaskListener(88, recorder);
		api.addDownloadBeanImpl(88);
		waitFor(recorder, "update ");
		assertTrue(api.pauseTaskById(88));
		waitFor(recorder, "stop");
		Thread.sleep(400);
		long partial = new File(bean.getBakPath()).length();
		assertTrue(partial > 0 && partial < SIZE);
		assertEquals(7, api.getUtilsDownloadBean(88).getDlState());

		chunkDelay = 0;
		assertTrue(api.continueTaskById(88));
		waitFor(recorder, "complete");
		waitForBroadcast(5);
		assertArrayEquals(body, Files.readAllBytes(new File(bean.mPath).toPath()));
		// it went on from where it stopped
		assertTrue(ranges.toString(), ranges.get(ranges.size() - 1).startsWith("bytes=" + partial + "-"));

		UtilsDownloadBean other = bean(99, "other.apk");
		api.addDownloadBean(other);
		assertNotNull(api.getUtilsDownloadBean(99));
		assertTrue(api.deleteTaskById(99));
		assertNull(api.getUtilsDownloadBean(99));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Integer.valueOf(6), broadcastStates.get(broadcastStates.size() - 1));
		assertFalse(api.deleteTaskById(99));
	}

	@Test
	public void aPageInsteadOfTheFileFailsWithCode5() throws Exception {
		// what a network login portal answers
		contentType = "text/html; charset=utf-8";
		UtilsDownloadBean bean = bean(66, "portal.apk");
		api.addDownloadBean(bean);
		Recorder recorder = new Recorder();
		api.addDownloadTaskListener(66, recorder);
		api.addDownloadBeanImpl(66);
		waitFor(recorder, "fail");
		assertTrue(recorder.events.toString(), recorder.events.contains("error 5"));
		assertEquals(11, api.getUtilsDownloadBean(66).getDlState());
		assertFalse(new File(bean.mPath).exists());
		assertEquals(1, ranges.size());
	}

	@Test
	public void aWrongMd5DownloadsOnceMoreThenFailsWithCode7() throws Exception {
		md5 = "00000000000000000000000000000000";
		UtilsDownloadBean bean = bean(55, "bad.apk");
		api.addDownloadBean(bean);
		Recorder recorder = new Recorder();
		api.addDownloadTaskListener(55, recorder);
		api.addDownloadBeanImpl(55);
		waitFor(recorder, "fail");
		assertTrue(recorder.events.toString(), recorder.events.contains("error 7"));
		assertFalse(recorder.events.contains("complete"));
		// probe and file, twice
		assertEquals(ranges.toString(), 4, ranges.size());
	}
}

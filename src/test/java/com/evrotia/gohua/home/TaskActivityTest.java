package com.evrotia.gohua.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;

import com.evrotia.gohua.R;
import com.evrotia.gohua.home.task.data.RewardManager;
import com.evrotia.gohua.util.download.DownloadManager;
import com.evrotia.gohua.home.task.data.DataInitializer;
import com.evrotia.stubserver.StubServer;
import com.evrotia.stubserver.TaskApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class TaskActivityTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = StubServer.start();
	}

	@After
	public void tearDown() throws Exception {
		StubServer.stop();
		HomeTestSupport.resetStatics();
	}

	@Test
	public void tasksFromServerOpenDetailWhoseInstallEarnsTheReward() throws Exception {
		// no package of an earlier download is left on the phone
		new File(DownloadManager.appPath + "Notes.apk").delete();
		// the lock screen asks LockTaskService for its tasks (funid 11, entry 2)
		DataInitializer.init(RuntimeEnvironment.getApplication());
		HomeTestSupport.startServices();
		assertTrue(HomeTestSupport.awaitLockTasks());
		TaskActivity activity = Robolectric.buildActivity(TaskActivity.class).setup().get();
		HomeTestSupport.settle(500);
		List<String> texts = HomeTestSupport.texts(activity);
		assertTrue(texts.toString(), texts.contains("Notes app") && texts.contains("Puzzle game") && texts.contains("apps"));

		ListView list = HomeTestSupport.find(activity.getWindow().getDecorView(), ListView.class);
		int row = -1;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (HomeTestSupport.texts(list.getAdapter().getView(i, null, list)).contains("Notes app")) {
				row = i;
			}
		}
		HomeTestSupport.nextActivity();
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		Intent detailIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(TaskDetailActivity.class.getName(), detailIntent.getComponent().getClassName());

		TaskDetailActivity detail = Robolectric.buildActivity(TaskDetailActivity.class, detailIntent).setup().get();
		WebView web = detail.webView;
		String url = shadowOf(web).getLastLoadedUrl();
		assertTrue(url, url.startsWith("http://service.example/gohuaservice/taskwebview.do?funid=1&taskid=101&taskprice=0.5"));
		// the bar with the task's button shows once the page has loaded
		assertEquals(android.view.View.GONE, detail.findViewById(R.id.store_detail_botton_layout).getVisibility());
		shadowOf(web).getWebViewClient().onPageFinished(web, url);
		assertEquals(android.view.View.VISIBLE, detail.findViewById(R.id.store_detail_botton_layout).getVisibility());
		Button button = (Button) detail.findViewById(R.id.store_detail_bt);
		assertEquals(detail.getString(R.string.task_download_app), button.getText().toString());
		HomeTestSupport.bindDownloadService();
		button.performClick();
		assertTrue(detail.downloading);
		// the download service fetches the package from the server, then the button offers to install it
		for (int i = 0; i < 60 && !detail.getString(R.string.task_install_app).equals(button.getText().toString()); i++) {
			HomeTestSupport.settle(100);
		}
		assertEquals(detail.getString(R.string.task_install_app), button.getText().toString());
		assertTrue(server.log.toString().contains("download.example /apk/notes.apk"));
		assertTrue(new File(DownloadManager.appPath + "Notes.apk").length() > 0);

		// the app is installed: KeyguardReceiver hands the task on for its reward (funid 12)
		PackageInfo info = new PackageInfo();
		info.packageName = "com.example.notes";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
		Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.notes"));
		RuntimeEnvironment.getApplication().sendBroadcast(added);
		HomeTestSupport.await(new Callable<Boolean>() {
			public Boolean call() {
				return !RewardManager.loadReward(RuntimeEnvironment.getApplication(), "account_money").equals("0.00");
			}
		});
		assertEquals(0.5, TaskApi.balance(server, HomeTestSupport.userId(), true), 0.001);
		assertEquals("0.50", RewardManager.loadReward(RuntimeEnvironment.getApplication(), "account_money"));
	}
}

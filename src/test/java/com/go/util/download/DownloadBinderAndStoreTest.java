package com.go.util.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DownloadBinderAndStoreTest {

	/** A service side that keeps what arrives, to see each call cross the binder intact. */
	static final class Service extends UtilsDownloadServiceStub {
		final List<Object> got = new ArrayList<Object>();

		public boolean addDownloadBean(UtilsDownloadBean b) { got.add(b); return true; }
		public void addDownloadBeanImpl(long id) { got.add(id); }
		public boolean deleteTaskById(long id) { got.add(id); return false; }
		public boolean deleteTaskByList(List ids) { got.add(ids); return true; }
		public boolean pauseTaskById(long id) { got.add(id); return true; }
		public boolean continueTaskById(long id) { got.add(id); return true; }
		public boolean pauseOrContinueTask(long id) { got.add(id); return true; }
		public UtilsDownloadBean getUtilsDownloadBean(long id) { return id == 5 ? bean(5) : null; }
		public long addDownloadTaskListener(long id, IUtilsDownloadCallback cb) { got.add(cb); return id * 2; }
		public boolean addDownloadTaskListenerByName(long id, String name) { got.add(name); return true; }
		public void removeDownloadTaskListener(long id, IUtilsDownloadCallback cb) { got.add(cb); }
		public Map getDownloadConcurrentHashMap() { Map m = new HashMap(); m.put(5L, bean(5)); return m; }
		public List getDownloadingTaskSortByTime() { return new ArrayList(Arrays.asList(bean(6))); }
		public List getDownloadCompleteList() { return new ArrayList(Arrays.asList(bean(7))); }
		public List getCompleteIdsByPkgName(String p) { return new ArrayList(Arrays.asList(7L)); }
		public void removeDownloadCompleteItem(long id) { got.add(id); }
		public void addInstalledPackage(String p) { got.add(p); }
		public List getInstalledTaskList() { return new ArrayList(); }
	}

	static final class Callback extends UtilsDownloadCallbackStub {
		public long getId() { return 9; }
		public void onStart(UtilsDownloadBean b) { }
		public void onWait(UtilsDownloadBean b) { }
		public void onConnectionSuccess(UtilsDownloadBean b) { }
		public void onStop(UtilsDownloadBean b) { }
		public void onUpdate(UtilsDownloadBean b) { }
		public void onComplete(UtilsDownloadBean b) { }
		public void onFail(UtilsDownloadBean b) { }
		public void onException(UtilsDownloadBean b, int code, UtilsErrorDispatchResult r) { }
		public void onCancel(UtilsDownloadBean b) { }
		public void onDestroy(UtilsDownloadBean b) { }
		public void onReset(UtilsDownloadBean b) { }
	}

	static UtilsDownloadBean bean(long id) {
		UtilsDownloadBean b = new UtilsDownloadBean("http://download.example/" + id + ".apk",
				new File(Environment.getExternalStorageDirectory(), id + ".apk").getPath());
		b.mTaskId = id;
		b.mName = "app" + id;
		b.mPackageName = "com.example.app" + id;
		b.mTotleSize = 1000 * id;
		b.mConstructTime = id;
		return b;
	}

	@Test
	public void everyCallCrossesTheBinderWithItsArguments() throws RemoteException {
		Service service = new Service();
		IUtilsDownloadService proxy = new UtilsDownloadServiceProxy(service);
		assertTrue(proxy.addDownloadBean(bean(3)));
		UtilsDownloadBean arrived = (UtilsDownloadBean) service.got.get(0);
		assertEquals(3, arrived.mTaskId);
		assertEquals("http://download.example/3.apk", arrived.mUrl);
		assertEquals("com.example.app3", arrived.mPackageName);
		proxy.addDownloadBeanImpl(4);
		assertEquals(4L, service.got.get(1));
		assertEquals(5, proxy.getUtilsDownloadBean(5).mTaskId);
		assertEquals(null, proxy.getUtilsDownloadBean(6));
		Callback callback = new Callback();
		assertEquals(22L, proxy.addDownloadTaskListener(11, callback));
		// the callback's binder comes back as the same object in this process
		assertSame(callback, service.got.get(2));
		assertEquals(false, proxy.deleteTaskById(8));
		assertEquals(7, ((UtilsDownloadBean) proxy.getDownloadCompleteList().get(0)).mTaskId);
		assertEquals(Arrays.asList(7L), proxy.getCompleteIdsByPkgName("com.example.app7"));
		assertEquals(6, ((UtilsDownloadBean) proxy.getDownloadingTaskSortByTime().get(0)).mTaskId);
		assertEquals(1, proxy.getDownloadConcurrentHashMap().size());
		proxy.addInstalledPackage("com.example.app7");
		assertEquals("com.example.app7", service.got.get(service.got.size() - 1));
		assertSame(service, UtilsDownloadServiceStub.asInterface(service));
	}

	@Test
	public void tasksAndFinishedListsOutliveTheManager() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// the lists live at fixed paths; start without what earlier tests left there
		new File(DownloadTaskManager.notDownloadCompletePath).delete();
		new File(DownloadTaskManager.downloadCompletePath).delete();
		new File(DownloadTaskManager.installedDownloadTaskPath).delete();
		DownloadTaskManager manager = new DownloadTaskManager(context);
		UtilsDownloadBean waiting = bean(21);
		waiting.setDlState(3);
		manager.addTask(waiting);
		UtilsDownloadBean hidden = bean(22);
		hidden.mShowInDlManage = false;
		manager.addTask(hidden);
		manager.save();
		UtilsDownloadBean done = bean(23);
		new File(done.mPath).getParentFile().mkdirs();
		new File(done.mPath).createNewFile();
		manager.getStore().addCompleteTask(done);
		manager.getStore().addCompleteTask(bean(24));

		DownloadTaskManager again = new DownloadTaskManager(context);
		// only tasks shown in the manager are kept, and they come back stopped
		assertEquals(1, again.getVisibleTasks().size());
		assertEquals(7, again.getTask(21).getDlState());
		assertEquals(null, again.getTask(22));
		// a finished task whose file is gone is dropped
		List complete = again.getStore().getCompleteList();
		assertEquals(1, complete.size());
		assertEquals("app23", ((UtilsDownloadBean) complete.get(0)).mName);
		assertEquals(Arrays.asList(23L), again.getStore().getCompleteIdsByPkgName("com.example.app23"));
		again.getStore().addInstalledPackage("com.example.app23");
		assertEquals(0, new DownloadTaskManager(context).getStore().getCompleteList().size());
		assertEquals(1, new DownloadTaskManager(context).getStore().getInstalledTaskList().size());
	}
}

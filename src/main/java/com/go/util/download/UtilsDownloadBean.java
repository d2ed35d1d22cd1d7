/*
 * Holds one download task: source URL, target path, progress counters, display flags and state,
 * plus a list of remote callbacks kept unique by id. Progress is also stored on disk next to the
 * target in two sidecar files, mPath + ".totle" for the total size and mPath + ".cfg" for bytes
 * done, each holding one 8-byte long at offset 0. getAlreadyDownloadPercent reads those files back
 * only while the in-memory counters are still 0. The object crosses process boundaries as a
 * Parcelable, and copy mirrors the same field set, so both leave out the callbacks, mApp, mHandler
 * and mSaveSizeTime.
 */
package com.go.util.download;

import static com.evrotia.gohua.util.FileUtil.closeQuietly;

import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Comparator;

public class UtilsDownloadBean implements Parcelable {

	public String mUrl;

	/**
	 * Cached "<mPath>.bak". The path-taking constructors, copy and both parcel readers set it
	 * eagerly, and getBakPath sets it lazily, so it is not refreshed if mPath is reassigned
	 * directly afterwards.
	 */
	private String mPath_bak;

	// ICON类型
	public static final int ICON_TYPE_URL = 101; // URL地址
	public static final int ICON_TYPE_ID = 102; // 应用ID
	public static final int ICON_TYPE_LOCAL = 103; // 本地图标
	public static final int ICON_TYPE_APP = 104; // 本地APP图标

	public static final String ACTION_APP_DOWNLOAD = "Action_Download_3G.gohua";

	public static final String UPDATE_DOWNLOAD_INFO = "UPDATE_DOWNLOAD_INFO";

	public Object mApp;

	public int mModule = -1;

	/**
	 * Created on the first setInstallFlag call and bound to the main looper, so the delayed
	 * runnable runs on the UI thread whichever thread called setInstallFlag.
	 */
	private Handler mHandler;
	/**
	 * Package-private, so code in this package can read or change it directly; it travels through
	 * copy and the parcel.
	 */
	boolean mInstalling;

	/**
	 * 判断任务是否正在安装
	 */
	public boolean isInstalling() {

		return mInstalling;
	}

	/**
	 * 设置安装标志，并在10秒后通过主线程执行重置任务。
	 */
	public void setInstallFlag() {
		mInstalling = true;
		if (null == mHandler) {
			Looper looper = Looper.getMainLooper();
			mHandler = new Handler(looper);
		}
		// Each call posts another runnable without cancelling earlier ones, so two calls 5 s apart
		// leave runnables due 10 s and 15 s after the first call.
		mHandler.postDelayed(new ResetInstallingRunnable(this), 10000);
	}

	public String getBakPath() {
		// With the no-arg constructor the cache starts null; if mPath is also still null, string
		// concatenation yields "null.bak".
		if (null == mPath_bak) {
			mPath_bak = mPath + ".bak";
		}
		return mPath_bak;
	}

	public String mPath;

	public boolean mMultipleThread = false;
	/**
	 * Default retry budget, copied and parceled with the task; nothing in this class decrements
	 * it.
	 */
	public int mReDownloadTimes = 3;

	public int mFileType = 1;

	private int mDownloadState = 0;

	private int mDownloadError = 0;

	public void setmDownloadError(int mDownloadError) {
		this.mDownloadError = mDownloadError;
	}

	public long mStartPos = 0;

	/**
	 * A value of 0 also means "not loaded yet" to getAlreadyDownloadPercent, which then reads the
	 * matching sidecar file.
	 */
	public long mDownloadSize = 0;
	public long mTotleSize = 0;

	public long mSaveSizeTime;

	public boolean mDownloadNow = false;

	public long mTaskId;
	public long mAppId;
	public String mName;
	public String mPackageName;

	public int mIconType;
	public String mIconInfo;
	public int mTag;
	/**
	 * Epoch milliseconds set by the non-parcel constructors; copy and the parcel readers overwrite
	 * it, so a copied task keeps its original creation time.
	 */
	public long mConstructTime;

	public boolean mIsApk;

	public String mPic;

	public boolean mShowInDlManage = true;

	public boolean mShowInNotificaton = true;

	public int mOperatorType = -1;

	public String mInfoId;

	/**
	 * Neither parceled nor copied, so each instance keeps its own listeners.
	 */
	public ArrayList<IUtilsDownloadCallback> mCallback = new ArrayList<IUtilsDownloadCallback>();

	// //////////////////////////////////////////////////Constructor

	public UtilsDownloadBean() {
		mConstructTime = System.currentTimeMillis();
	}

	public UtilsDownloadBean(String Url, String path) {

		mUrl = Url;

		mPath = path;
		mPath_bak = mPath + ".bak";

		mConstructTime = System.currentTimeMillis();
	}

	public UtilsDownloadBean(String Url, String path, IUtilsDownloadCallback callback) {

		mUrl = Url;

		mPath = path;
		mPath_bak = mPath + ".bak";

		addCallback(callback);

		mConstructTime = System.currentTimeMillis();
	}

	/**
	 * 功能：拷贝下载任务内容
	 */
	public void copy(UtilsDownloadBean taskInfo) {
		mUrl = taskInfo.mUrl;

		mPath = taskInfo.mPath;
		mPath_bak = mPath + ".bak";
		mMultipleThread = taskInfo.mMultipleThread;
		mReDownloadTimes = taskInfo.mReDownloadTimes;

		mFileType = taskInfo.mFileType;

		mStartPos = taskInfo.mStartPos;

		mDownloadState = taskInfo.mDownloadState;
		mDownloadError = taskInfo.mDownloadError;
		mDownloadSize = taskInfo.mDownloadSize;
		mTotleSize = taskInfo.mTotleSize;
		mDownloadNow = taskInfo.mDownloadNow;

		mTaskId = taskInfo.mTaskId;
		mAppId = taskInfo.mAppId;
		mName = taskInfo.mName;
		mPackageName = taskInfo.mPackageName;

		mIconType = taskInfo.mIconType;
		mIconInfo = taskInfo.mIconInfo;
		mTag = taskInfo.mTag;
		mConstructTime = taskInfo.mConstructTime;

		mShowInDlManage = taskInfo.mShowInDlManage;
		mShowInNotificaton = taskInfo.mShowInNotificaton;
		mOperatorType = taskInfo.mOperatorType;
		mModule = taskInfo.mModule;
		mIsApk = taskInfo.mIsApk;
		mPic = taskInfo.mPic;
		mInfoId = taskInfo.mInfoId;
		mInstalling = taskInfo.mInstalling;
	}

	/**
	 * The callback must be non-null, since getId is called on it before any check. If getId throws
	 * RemoteException the id stays -1, and the new callback then matches any stored entry whose id
	 * is also -1.
	 */
	public void addCallback(IUtilsDownloadCallback callback) {
		long id = -1;
		try {
			id = callback.getId();
		} catch (RemoteException ex) {
			ex.printStackTrace();
		}
		String msg = "addCallback:" + callback + "  id:" + id;

		// Walks backwards so removing a null entry does not shift indices still to be visited. It
		// returns as soon as an entry with the same id turns up, so a second callback with id 7 is
		// dropped and any nulls below that index stay in the list.
		for (int i = mCallback.size() - 1; i >= 0; i--) {
			IUtilsDownloadCallback value = mCallback.get(i);
			if (null == value) {
				mCallback.remove(i);
			} else {
				try {
					long valueId = value.getId();
					if (valueId == id) {
						return;
					}
				} catch (RemoteException ex) {
					ex.printStackTrace();
				}
			}
		}

		mCallback.add(callback);
	}

	/**
	 * Removes by equals, not by id, so a different proxy object with the same id stays registered.
	 */
	public void removeCallback(IUtilsDownloadCallback callback) {
		mCallback.remove(callback);
	}

	public int getAlreadyDownloadPercent() {
		int percent = 0;
		if (0 == mTotleSize) {
			mTotleSize = readTotleSize();
		}
		if (0 == mDownloadSize) {
			mDownloadSize = readDwonloadSize();
		}

		if (mTotleSize > 0) {

			// Multiplying before dividing keeps integer precision: 3,500,000 of 10,000,000 bytes
			// gives 350,000,000 / 10,000,000 = 35, and 999 of 1000 truncates to 99. A total of 0
			// or less leaves the result at 0.
			percent = (int) ((mDownloadSize * 100) / mTotleSize);
		}

		return percent;
	}

	public void saveTotleSize(long size) {

		String path = mPath + ".totle";

		File file = new File(path);
		RandomAccessFile raf = null;
		try {
			if (!file.exists()) {
				file.createNewFile();
			}

			// Mode "rws" makes each write reach storage together with file metadata before
			// returning. The long is written big-endian as 8 bytes at offset 0, overwriting any
			// earlier value.
			raf = new RandomAccessFile(file, "rws");
			raf.seek(0);
			raf.writeLong(size);
			raf.close();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeQuietly(raf);
		}
	}

	/**
	 * Returns 0 when the file is absent or unreadable. A file shorter than 8 bytes makes readLong
	 * throw EOFException, an IOException, which also yields 0.
	 */
	public long readTotleSize() {

		long size = 0;
		String path = mPath + ".totle";

		File file = new File(path);
		RandomAccessFile raf = null;
		if (file.exists()) {
			try {
				raf = new RandomAccessFile(file, "rws");
				raf.seek(0);

				size = raf.readLong();
				raf.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				closeQuietly(raf);
			}
		}

		return size;
	}

	public void saveDownloadSize(long size) {

		// Same 8-byte layout as saveTotleSize, kept in a separate .cfg file.
		String path = mPath + ".cfg";

		File file = new File(path);
		RandomAccessFile raf = null;
		try {
			if (!file.exists()) {
				file.createNewFile();
			}

			raf = new RandomAccessFile(file, "rws");
			raf.seek(0);
			raf.writeLong(size);
			raf.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeQuietly(raf);
		}
	}

	/**
	 * Mirror of readTotleSize for the .cfg file, returning 0 on a missing or short file.
	 */
	public long readDwonloadSize() {

		long size = 0;
		String path = mPath + ".cfg";

		File file = new File(path);
		RandomAccessFile raf = null;
		if (file.exists()) {
			try {
				raf = new RandomAccessFile(file, "rws");
				raf.seek(0);

				size = raf.readLong();
				raf.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				closeQuietly(raf);
			}
		}

		return size;
	}

	public int getDlState() {
		return mDownloadState;
	}

	public void setDlState(int state) {
		mDownloadState = state;
	}

	public int getmDownloadError() {
		return mDownloadError;
	}

	// ////////////////////////////////////////////////////Parcel

	public static final Parcelable.Creator CREATOR = new UtilsDownloadBeanCreator();

	public static final Comparator comparator = new ConstructTimeComparator();

	/**
	 * Must read fields in exactly the order writeToParcel writes them. Booleans travel as int 1 or
	 * 0, and the .bak path is rebuilt rather than read. A field added to one of the three parcel
	 * methods has to be added at the same position in the other two.
	 */
	public UtilsDownloadBean(Parcel source) {
		mUrl = source.readString();
		mPath = source.readString();
		mPath_bak = mPath + ".bak";

		mMultipleThread = source.readInt() == 1;
		mReDownloadTimes = source.readInt();

		mFileType = source.readInt();

		mStartPos = source.readLong();

		mDownloadState = source.readInt();
		mDownloadError = source.readInt();
		mDownloadSize = source.readLong();
		mTotleSize = source.readLong();
		mDownloadNow = source.readInt() == 1;
		mTaskId = source.readLong();
		mAppId = source.readLong();
		mName = source.readString();
		mPackageName = source.readString();

		mIconType = source.readInt();
		mIconInfo = source.readString();
		mTag = source.readInt();
		mConstructTime = source.readLong();
		mShowInDlManage = source.readInt() == 1;
		mShowInNotificaton = source.readInt() == 1;
		mOperatorType = source.readInt();
		mModule = source.readInt();
		mIsApk = source.readInt() == 1;
		mInfoId = source.readString();
		mPic = source.readString();
		mInstalling = (source.readInt() == 1) ? true : false;
	}

	/**
	 * Same sequence as the Parcel constructor, refilling an existing instance; its callbacks and
	 * handler are kept.
	 */
	public void readFromParcel(Parcel source) {
		mUrl = source.readString();
		mPath = source.readString();
		mPath_bak = mPath + ".bak";
		mMultipleThread = source.readInt() == 1;
		mReDownloadTimes = source.readInt();

		mFileType = source.readInt();

		mStartPos = source.readLong();

		mDownloadState = source.readInt();
		mDownloadError = source.readInt();
		mDownloadSize = source.readLong();
		mTotleSize = source.readLong();
		mDownloadNow = source.readInt() == 1;
		mTaskId = source.readLong();
		mAppId = source.readLong();
		mName = source.readString();
		mPackageName = source.readString();

		mIconType = source.readInt();
		mIconInfo = source.readString();
		mTag = source.readInt();
		mConstructTime = source.readLong();
		mShowInDlManage = source.readInt() == 1;
		mShowInNotificaton = source.readInt() == 1;
		mOperatorType = source.readInt();
		mModule = source.readInt();
		mIsApk = source.readInt() == 1;
		mInfoId = source.readString();
		mPic = source.readString();
		mInstalling = (source.readInt() == 1) ? true : false;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mUrl);
		dest.writeString(mPath);
		dest.writeInt(mMultipleThread ? 1 : 0);
		dest.writeInt(mReDownloadTimes);

		dest.writeInt(mFileType);

		dest.writeLong(mStartPos);

		dest.writeInt(mDownloadState);
		dest.writeInt(mDownloadError);
		dest.writeLong(mDownloadSize);
		dest.writeLong(mTotleSize);
		dest.writeInt(mDownloadNow ? 1 : 0);
		dest.writeLong(mTaskId);
		dest.writeLong(mAppId);
		dest.writeString(mName);
		dest.writeString(mPackageName);
		dest.writeInt(mIconType);
		dest.writeString(mIconInfo);
		dest.writeInt(mTag);
		dest.writeLong(mConstructTime);
		dest.writeInt(mShowInDlManage ? 1 : 0);
		dest.writeInt(mShowInNotificaton ? 1 : 0);
		dest.writeInt(mOperatorType);
		dest.writeInt(mModule);
		dest.writeInt(mIsApk ? 1 : 0);
		dest.writeString(mInfoId);
		dest.writeString(mPic);
		dest.writeInt(mInstalling ? 1 : 0);
	}
}

/*
 * Singleton that drives the custom lock screen: it starts and stops KeyguardService, switches the
 * system keyguard through one lazily created KeyguardLock, and shows or dismisses the
 * LockScreenManager2 view. Callers reach it through handleCommand with a numeric command id.
 * ScreenReceiver is registered by command 2 and reads and writes this class's package-private
 * flags and timer directly, so the screen, waiting and lock-request state is shared between the
 * two. The static context must be set through setContext before any command runs, because nearly
 * every path calls into it. Command 4 tears everything down and nulls the system handles, so a
 * later command 2 can rebuild them.
 */
package com.evrotia.gohua.keyguard;

import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.provider.MediaStore;

import com.evrotia.gohua.activity.DismissActivity;
import com.evrotia.gohua.cache.ItemCache;
import com.evrotia.gohua.engine.LockScreenManager2;
import com.evrotia.gohua.engine.MobileState;
import com.evrotia.gohua.engine.UnlockAction;
import com.evrotia.gohua.keyguard.alarm.AlarmActions;
import com.evrotia.gohua.keyguard.alarm.TopActivityWatcher;
import com.evrotia.gohua.service.KeyguardService;
import com.evrotia.gohua.setting.SettingData;
import com.evrotia.gohua.theme.ThemeData;
import com.evrotia.gohua.theme.ThemeManager;
import com.evrotia.gohua.util.DeviceInfo;
import com.evrotia.gohua.util.LaunchUtil;
import com.evrotia.gohua.util.SoundManager;

import java.util.Timer;

public final class ScreenController {
	private static ScreenController instance = null;
	/**
	 * Set from the application's onCreate and null until then; methods here use it in place of any
	 * context passed in, except where noted.
	 */
	public static Context context = null;
	@SuppressWarnings("unused")
	private BroadcastReceiver screenReceiver = null;
	private KeyguardManager.KeyguardLock keyguardLock = null;
	private KeyguardManager keyguardManager = null;
	@SuppressWarnings("unused")
	private PowerManager.WakeLock wakeLock = null;
	@SuppressWarnings("unused")
	private ItemCache homeHelper = null;

	/**
	 * Theme data last read by showLockScreen; when it is null, no lock screen is shown.
	 */
	ThemeData lockScreen = null;
	LockScreenManager2 newLockScreenManager = null;
	Timer timer;
	/**
	 * Watcher started by ScreenReceiver on alarm broadcasts. The timer and its task are cancelled
	 * before new ones are made, because a cancelled Timer cannot schedule again.
	 */
	TopActivityWatcher timerTask;
	/**
	 * isScreenOn follows the screen broadcasts. isWaiting stops a second lock attempt from
	 * starting while one runs. isLockRequested is set on alarm actions so that TIME_TICK skips
	 * re-locking until the next screen off.
	 */
	boolean isScreenOn = true;
	boolean isWaiting = false;
	boolean isLockRequested = false;

	private ScreenController() {
	}

	public static synchronized ScreenController getInstance() {
		if (null == instance) {
			instance = new ScreenController();
		}
		return instance;
	}

	public static void setContext(Context activity) {
		context = activity;
	}

	/**
	 * Launches the given component as a launcher main activity in a new task; failures are printed
	 * and swallowed, so callers never see an exception from here.
	 */
	private static void startLauncherActivity(String className, String packageName) {
		ComponentName componentName = new ComponentName(packageName, className);
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		mainIntent.setComponent(componentName);
		mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		try {
			context.startActivity(mainIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Lazily gets the KeyguardManager and a single KeyguardLock tagged with the package name, then
	 * disables the system keyguard. In restricted input mode it acts only when isForceDiable is
	 * true; with false and restricted mode on, the keyguard is left as it is.
	 */
	synchronized void setKeyguardDisabled(boolean isForceDiable) {
		try {
			if (keyguardManager == null) {
				keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
			}
			if (keyguardLock == null) {
				keyguardLock = keyguardManager.newKeyguardLock(context.getPackageName());
			}
			boolean inKeyguardRestricedInputMode = keyguardManager.inKeyguardRestrictedInputMode();
			if (!inKeyguardRestricedInputMode) {
				keyguardLock.disableKeyguard();
			} else if (isForceDiable) {
				keyguardLock.disableKeyguard();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Holds a partial wake lock for 8 * 1000 = 8000 ms while the lock view is set up. The context
	 * argument is used for the theme lookup and to start DismissActivity, while the wake lock and
	 * the manager use the static context.
	 */
	void showLockScreen(final Context context) {
		PowerManager powerManager = (PowerManager) this.context.getSystemService(Context.POWER_SERVICE);
		wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "goscreenlock WakeLock");
		wakeLock.acquire(8 * 1000l);
		
		lockScreen = ThemeManager.getInstance(context).getCurrentThemeData();
		// Without current theme data the method does nothing more, and isWaiting is left
		// untouched.
		if (lockScreen != null) {
			String message = "步骤2：lockScreen 开始锁屏: 1.null == mNewLockScreenManager: " + (newLockScreenManager == null) + " --- getIsShowingLockerView : " + ((newLockScreenManager != null) ? newLockScreenManager.isShowing() : "wei null");
			// A new lock view is set up only when none exists or the existing one is not showing;
			// a view that is showing falls through to the check below.
			if(newLockScreenManager == null || (newLockScreenManager != null && !newLockScreenManager.isShowing())){
				Intent mDismissIntent = new Intent();
				mDismissIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
				mDismissIntent.setClass(context, DismissActivity.class);
				context.startActivity(mDismissIntent);
				
				if(newLockScreenManager == null){
					newLockScreenManager = new LockScreenManager2(this.context);
				}
				// When MobileState already reports locked, the view is activated instead of shown.
				if(!MobileState.locked){
					newLockScreenManager.show();
				}else{
					newLockScreenManager.activate();
				}
				
				// The lock sound plays unless the mCustomOffRingType setting is 0. Sound id 0 is
				// used here, and id 1 is used on unlock in command 5.
				Boolean playSound = SettingData.getInstance().getAsInteger("mCustomOffRingType") != 0;
				if (playSound) {
					SoundManager.getInstance().playAsync(this.context, 0, null);
				}
			}
			// This check also runs right after a fresh show: a showing view is activated again
			// while the screen is reported off.
			if(newLockScreenManager != null && newLockScreenManager.isShowing()){
				String screenMessage = "步骤2：lockScreen 开始锁屏，null !!!= mNewLockScreenManager mIsScreenOn: " + isScreenOn;
				if(!isScreenOn){
					newLockScreenManager.activate();
				}
			}
			
			isWaiting = false;
		}
	}

	/**
	 * Mirror of setKeyguardDisabled: re-enables the system keyguard, and in restricted input mode
	 * acts only when isForceEnable is true.
	 */
	synchronized void setKeyguardEnabled(boolean isForceEnable) {
		try {
			if (keyguardManager == null) {
				keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
			}
			if (keyguardLock == null) {
				keyguardLock = keyguardManager.newKeyguardLock(context.getPackageName());
			}
			boolean inKeyguardRestricedInputMode = keyguardManager.inKeyguardRestrictedInputMode();
			if (!inKeyguardRestricedInputMode) {
				keyguardLock.reenableKeyguard();
			} else if (isForceEnable) {
				keyguardLock.reenableKeyguard();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reuses one ScreenReceiver across registrations and registers it as exported. It listens for
	 * screen, SIM, airplane, device policy, user present and minute tick broadcasts, for every
	 * alarm action, and for the app's own lock and preview actions. It then sets up the home
	 * helper and the sound manager, so command 2 is the setup counterpart of command 4.
	 */
	private void registerScreenReceiver() {
		if (screenReceiver == null) {
			screenReceiver = new ScreenReceiver(this);
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.SCREEN_OFF");
		filter.addAction("android.intent.action.SCREEN_ON");
		filter.addAction("com.evrotia.gohua.intent.action.LAUNCHER_LOCK");
		filter.addAction("android.intent.action.SIM_STATE_CHANGED");
		filter.addAction("android.intent.action.AIRPLANE_MODE");
		filter.addAction("android.app.action.DEVICE_POLICY_MANAGER_STATE_CHANGED");
		filter.addAction("android.intent.action.USER_PRESENT");
		filter.addAction("com.evrotia.gohua.nitify_memory_singnal");
		filter.addAction("android.intent.action.TIME_TICK");
		for(int i=0;i<AlarmActions.alarmActions.length;i++){
			filter.addAction(AlarmActions.alarmActions[i]);
		}
		
		filter.addAction("com.evrotia.gohua.intent.action.LOCKER_PREVIEW");
		context.registerReceiver(screenReceiver, filter, Context.RECEIVER_EXPORTED);
		initHomeHelper();

		SoundManager.getInstance().init(context);
	}

	/**
	 * Any existing cache is released first, which also calls MobileState.reset().
	 */
	private void initHomeHelper() {
		if (homeHelper != null)
			releaseHomeHelper();
		homeHelper = new ItemCache(context);
	}
	final void dismissLockScreen(){
		if(newLockScreenManager != null){
			newLockScreenManager.forceExit();
		}
	}

	private void releaseHomeHelper() {
		if (homeHelper != null)
			homeHelper.release();
		homeHelper = null;
		MobileState.reset();
	}

	/**
	 * Dispatches numeric command ids and always returns null; unknown ids, including 3, do
	 * nothing. arg is read only by commands 0 and 8, where 1 means force. obj is a Boolean for
	 * command 0 and an UnlockAction for commands 5 and 7.
	 */
	public final Object handleCommand(int CMD_ID, int arg, Object obj) {
		switch (CMD_ID) {
		default:
			break;
		case 0:
			// KeyguardService is started only when the mIsUseLock setting is on; arg 1 asks it to
			// force-disable the keyguard.
			if (SettingData.getInstance() != null && SettingData.getInstance().getAsBoolean("mIsUseLock")) {
				try {
					boolean inKeyguardRestricedInputMode = arg == 1;
					Intent intent = new Intent(context, KeyguardService.class);
					intent.putExtra("IS_FORCE_DISABLE_KEYGUARD", inKeyguardRestricedInputMode);
					context.startService(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// A Boolean true in obj also shows the lock screen at once; null or false only starts
			// the service.
			if (obj != null && obj instanceof Boolean) {
				boolean showLock = (Boolean) obj;
				if (showLock) {
					showLockScreen(context);
				}
			}
			break;
		case 1:
			try {
				String message = "stopKeyguardService ：：：： "
						+ SettingData.getInstance().getAsBoolean("mIsUseLock");
				Intent intent = new Intent(context, KeyguardService.class);
				context.stopService(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 2:
			registerScreenReceiver();
			break;
		// Teardown order: sound, cache and MobileState go first. The keyguard is then forcibly
		// re-enabled while keyguardLock still exists, and after that the receiver is unregistered
		// and the view exited. Nulling the handles afterwards makes the next setKeyguard call
		// create a fresh manager and lock.
		case 4:
			SoundManager.getInstance().release();
			releaseHomeHelper();
			setKeyguardEnabled(true);
			try {
				if (screenReceiver != null){
					context.unregisterReceiver(screenReceiver);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			if(newLockScreenManager != null){
				newLockScreenManager.forceExit();
			}
			
			screenReceiver = null;
			keyguardLock = null;
			keyguardManager = null;
			wakeLock = null;
			homeHelper = null;
			break;
		case 5:
			// A null action still finishes DismissActivity and may play the sound with a null key;
			// an action of type 6 skips both.
			UnlockAction temp = (UnlockAction) obj;
			String action = null;
			if(null != temp){
				action = temp.key;
				if(6 == temp.type){
					break;
				}
			}
			DismissActivity.finishIfRunning();
			Boolean playSound = SettingData.getInstance().getAsInteger("mCustomOnRingType") != 0;
			if (playSound) {
				SoundManager.getInstance().playAsync(context, 1, action);
			}
			break;
		case 6:
			initHomeHelper();
			break;
		case 7:
			
			// UnlockAction types: 0 is a named shortcut picked by the action string. 1 is a
			// launcher component, and 2 is an intent URI held in packageName. 4 and 5 are an
			// intent, started as a service when its startType extra is "service" and as a new-task
			// activity otherwise. 7 is a pending intent.
			UnlockAction ua = (UnlockAction) obj;
			if (ua.type == 0) {
				
				if (ua.action.equals("phone")) {
					LaunchUtil.startDialer(context);
				} else if (ua.action.equals("sms")) {
					// A messaging app saved in the default preferences is launched when both its
					// class and package names are non-empty; otherwise the platform default is
					// started.
					boolean startSms = false;
					SharedPreferences sPreferences = PreferenceManager.getDefaultSharedPreferences(context);
					final String set_sms_classname = sPreferences.getString("set_sms_classname", "");
					final String set_sms_pkgname = sPreferences.getString("set_sms_pkgname", "");
					if (!set_sms_classname.equals("") && !set_sms_pkgname.equals("")) {
						try {
							startSms = true;
							startLauncherActivity(set_sms_classname, set_sms_pkgname);
						} catch (Exception e) {
							startSms = false;
						}
					}
					if (!startSms) {
						LaunchUtil.startSms(context);
					}
				} else if (ua.action.equals("camera")) {
					Intent intent = new Intent();
					intent.setAction("android.media.action.STILL_IMAGE_CAMERA");
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					try {
						context.startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (ua.action.equals("browser")) {
					LaunchUtil.startBrowser(context, null);
				} else if (ua.action.indexOf("http") == 0) {
					LaunchUtil.startBrowser(context, ua.action);
				} else if (ua.action.equals("picture")) {
					LaunchUtil.startGallery(context);
				} else if (ua.action.equals("music")) {
					Intent musicIntent = new Intent(Intent.ACTION_VIEW);
					Uri uri = Uri.withAppendedPath(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, null);
					musicIntent.setDataAndType(uri, "audio/mp3");
					musicIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					try {
						context.startActivity(musicIntent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (ua.action.equals("godial")) {
					// godial and gosms fall back to the built-in dialer or messaging launcher when
					// their app cannot be started; golauncher only prints the failure.
					Intent intent = new Intent();
					intent.setClassName("com.jbapps.contactpro", "com.jbapps.contactpro.ui.MainEntry");
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					try {
						context.startActivity(intent);
					} catch (Exception e) {
						LaunchUtil.startDialer(context);
					}
				} else if (ua.action.equals("gosms")) {
					Intent intent = new Intent();
					intent.setClassName("com.jb.gosms", "com.jb.gosms.ui.mainscreen.GoSmsMainActivity");
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					try {
						context.startActivity(intent);
					} catch (Exception e) {
						LaunchUtil.startSms(context);
					}
				} else if (ua.action.equals("golauncher")) {
					Intent intent = new Intent();
					intent.setClassName("com.sytadex.go.launcherex", "com.evrotia.ggheart.apps.desks.diy.GoLauncher");
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					try {
						context.startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (!ua.action.equals("themepreview") && ua.action.startsWith("bigmsg")) {
					DeviceInfo.checkNumericSuffix(ua.action);
				}

			} else if (ua.type == 1) {
				startLauncherActivity(ua.packageName, ua.className);
			} else if (ua.type == 2) {
				try {
					// The string is parsed as an intent URI; a parse or start failure is printed.
					Intent intent = Intent.getIntent(ua.packageName);
					if (intent != null) {
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (ua.type == 4) {
				if (ua.intent != null)
					try {
						String type = ua.intent.getStringExtra("startType");
						if (type != null && type.equals("service")) {
							context.startService(ua.intent);
						} else {
							ua.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(ua.intent);
						}
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
			} else if (ua.type == 5 && ua.intent != null)
				try {
					String type = ua.intent.getStringExtra("startType");
					if (type != null && type.equals("service")) {
						context.startService(ua.intent);
					} else {
						ua.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(ua.intent);
					}
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}

			else if(ua.type == 7){
				if (ua.pendingIntent != null) {
					try {
						ua.pendingIntent.send();
					} catch (PendingIntent.CanceledException e) {
						e.printStackTrace();
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			break;
		// Example: handleCommand(8, 1, null) disables the keyguard even in restricted input mode,
		// while arg 0 acts only outside it.
		case 8:
			boolean isForceDisable = arg == 1;
			setKeyguardDisabled(isForceDisable);
			break;
		case 9:
			DismissActivity.finishIfRunning();
			dismissLockScreen();
			break;
		// Wakes the screen at full brightness through ACQUIRE_CAUSES_WAKEUP and holds it for 5000
		// ms.
		case 10:
			PowerManager pManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			wakeLock = pManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
					| PowerManager.ACQUIRE_CAUSES_WAKEUP, "goscreenlock WakeLock");
			wakeLock.acquire(5000);
			break;
		}
		return null;
	}

	/**
	 * True only when a lock view exists and reports that it is showing.
	 */
	public final boolean isLockScreenShowing() {
		if (newLockScreenManager != null && newLockScreenManager.isShowing()) {
			return true;
		}
		return false;
	}

	public final void pauseHomeHelper() {
		if (homeHelper != null)
			homeHelper.traverse();
	}
}

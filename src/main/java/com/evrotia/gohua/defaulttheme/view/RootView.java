/*
 * Root lock-screen view that lays a wallpaper under a two-page ViewPager and a page indicator.
 * init fills ThemeUtil's screen metrics and picks the next ad task, keeping it only if its image
 * is cached locally; otherwise it asks LockTaskService to fetch the image. Host lifecycle calls
 * update ThemeHolder.state and are forwarded to both pages and to LifecycleDispatcher. Swiping
 * between pages fades the wallpaper and the BounceLayout page.
 */
package com.evrotia.gohua.defaulttheme.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.evrotia.gohua.defaulttheme.ThemeHolder;
import com.evrotia.gohua.defaulttheme.ThemeUtil;
import com.evrotia.gohua.defaulttheme.abtest.ABTest;
import com.evrotia.gohua.defaulttheme.view.animation.AlphaCompat;
import com.evrotia.gohua.home.MoneyScreenView;
import com.evrotia.gohua.home.task.data.DataInitializer;
import com.evrotia.gohua.home.task.data.LockTaskService;
import com.evrotia.gohua.home.task.data.TaskDataHelper;
import com.evrotia.gohua.home.task.data.TaskInfo;
import com.evrotia.gohua.setting.SettingData;
import com.evrotia.gohua.util.BitmapLoader;
import com.evrotia.gohua.util.FileUtil;
import com.evrotia.gohua.util.TaskExecutor;
import com.evrotia.gohua.util.statistic.EventReporter;

import java.util.ArrayList;
import java.util.List;

public class RootView extends FrameLayout implements ViewPager.OnPageChangeListener, LifecycleListener {

    /**
     * Wallpaper behind the pager; onPageScrolled sets its alpha while the pager moves between
     * pages 0 and 1.
     */
    private WallpaperView lockContentView;
    private BounceLayout firstPage;
    private ViewPager viewPager;
    /**
     * Page order sets the indexes: 0 is MoneyScreenView, 1 is BounceLayout. onPageScrolled,
     * onPageSelected and the setCurrentItem(1) calls rely on this order.
     */
    List pages;
    private MoneyScreenView secondPage;
    private PageIndicator pageIndicator;
    /**
     * Static usable size set in onStart from ThemeUtil, with the status bar height removed unless
     * the theme is full screen.
     */
    public static int screenWidth;
    public static int screenHeight;
    public static int abTestGroup = 0;
    /**
     * Static, so it is shared by all instances. It is null when no ad task has a cached image, and
     * it is cleared in onDestroy.
     */
    public static TaskInfo currentTask;

    public RootView(Context context) {
		super(context);
		init();
	}
    
    public RootView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
    
    
    /**
     * Order matters: ThemeUtil's sizes and density must be set before dpToPx is used below and
     * before FirstTipsView reads them.
     */
    public void init() {
    	DisplayMetrics dm = getResources().getDisplayMetrics();
		ThemeUtil.screenWidth = dm.widthPixels;
		ThemeUtil.screenHeight = dm.heightPixels;
		ThemeUtil.realScreenHeight = dm.heightPixels;
		// From API 19, getRealSize includes the system bars, so navBarHeight is the real height
		// minus the app height. For example, 1920 minus 1794 gives 126. Before 19, navBarHeight
		// keeps its earlier value, 0 by default.
		if (Build.VERSION.SDK_INT >= 19) {
			WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
			Display d = wm.getDefaultDisplay();
			Point p = new Point();
			d.getRealSize(p);
			ThemeUtil.screenWidth = p.x;
			ThemeUtil.realScreenHeight = p.y;
			ThemeUtil.navBarHeight = ThemeUtil.realScreenHeight - dm.heightPixels;
		}
		ThemeUtil.loadDensity(getContext());
		ThemeUtil.loadStatusBarHeight(getContext());
		ScreenUtil.init(getContext());
		currentTask = TaskDataHelper.queryNextAdTask(getContext().getContentResolver());
		String localPath = DataInitializer.getCachedImagePath(getContext(), currentTask);
		// The task is kept only if a cached path exists and the file is present. If the path is
		// known but the file is missing, the service is asked to download the image. If the path
		// is empty, nothing is requested. In both cases currentTask becomes null, so the wallpaper
		// is built without a task.
		if (TextUtils.isEmpty(localPath) || !FileUtil.fileExists(localPath)) {
			if (!TextUtils.isEmpty(localPath)) {
				String url = null;
				if (currentTask != null) {
					// url stays "" for any other advType and stays null when there is no task.
					url = "";
					if (currentTask.advType == 1) {
						url = currentTask.shareInfo.img;
					} else if (currentTask.advType == 2) {
						url = currentTask.promotionPlan.img;
					} else if (currentTask.advType == 3) {
						url = currentTask.gameInfo.appImg;
					}
				}
				Intent intent = new Intent(getContext(), LockTaskService.class);
				intent.putExtra("task_type", 1);
				intent.putExtra("task_img_url", url);
				getContext().startService(intent);
			}
			currentTask = null;
		}
		// Display is reported, and SettingsSaveTask runs in the background, only when a task with
		// a cached image is shown.
		if (currentTask != null) {
			EventReporter.getInstance(getContext()).reportLockScreenDisplay(getContext(), 
					String.valueOf(currentTask.taskId), 
					String.valueOf(currentTask.entryId));
			TaskExecutor.execute(new SettingsSaveTask(this));
		}
		lockContentView = new WallpaperView(getContext(), currentTask);
		addView(lockContentView);
        // The call still runs, so a random value is stored under this key on first use.
        abTestGroup = ABTest.getAbTestValue(getContext(), "abtest_page_key");
        // the stored A/B value is overridden; group 1 is always used
        abTestGroup = 1;
		firstPage = new BounceLayout(getContext());
		viewPager = new ViewPager(getContext());
		viewPager.setOnPageChangeListener(this);
		pages = new ArrayList();
		secondPage = new MoneyScreenView(getContext());
		pages.add(secondPage);
		pages.add(firstPage);
        RootPagerAdapter rootPagerAdapter = new RootPagerAdapter(this);
        viewPager.setAdapter(rootPagerAdapter);
        addView(viewPager);
        pageIndicator = new PageIndicator(getContext());
        // Width -1 is MATCH_PARENT and gravity 80 is Gravity.BOTTOM. The bottom margin lifts the
        // indicator above the navigation bar plus 16 dp.
        FrameLayout.LayoutParams ipl = new FrameLayout.LayoutParams(-1, ThemeUtil.dpToPx(10.0F));
        ipl.gravity = 80;
        ipl.bottomMargin = ThemeUtil.navBarHeight + ThemeUtil.dpToPx(16.0F);
        addView(pageIndicator, ipl);
        
        // Tips are shown once, because the flag is cleared right after the view is added.
        if (SettingData.getInstance().getAsBoolean("first_lock")) {
        	FirstTipsView firstView = new FirstTipsView(getContext());
        	addView(firstView);
    		SettingData.getInstance().setBoolean("first_lock", false);
        }
    }
    
    @Override
    public void onDestroy() {
        // The null checks let onDestroy run again without failing, since viewPager is set to null
        // after removal.
        if (viewPager != null) {
            viewPager.removeAllViews();
            removeView(viewPager);
            viewPager = null;
        }
        if (pages != null) {
        	pages.clear();
        }
        if (firstPage != null) {
        	firstPage.onDestroy();
        }
        if (secondPage != null) {
        	secondPage.onDestroy();
        }
        // Clears the shared bitmap cache and the static task so a new RootView starts without
        // them.
        BitmapLoader.getInstance().clearCache();
        currentTask = null;
        LifecycleDispatcher.dispatchDestroy(this);
    }
    
    @Override
    public void onMonitor(Bundle b) {
		if (b != null) {
			String type = b.getString("type");
			// A non-null bundle must contain "type", since equals is called on it. Every event,
			// whatever its type, is also forwarded to both pages and the dispatcher below.
			if (type.equals("call")) {
				int v = b.getInt("param");
				ThemeHolder.state.setCallVolume(v);
			} else if (type.equals("sms")) {
				int v2 = b.getInt("param");
				ThemeHolder.state.setSmsVolume(v2);
			} else if (type.equals("batterystate")) {
				int v3 = b.getInt("param");
				ThemeHolder.state.setBatteryState(v3);
			} else if (type.equals("batterylevel")) {
				int v4 = b.getInt("param");
				ThemeHolder.state.setBatteryLevel(v4);
				// A battery level change also refreshes the clock before the page gets the event.
				if (firstPage != null) {
					firstPage.refreshClock();
				}
			}
			if (firstPage != null) {
				firstPage.onMonitor(b);
            }
			if (secondPage != null) {
				secondPage.onMonitor(b);
            }
			LifecycleDispatcher.dispatchMonitor(this, b);
		}
	}

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    	String message = "arg0:" + arg0 + " arg1:" + arg1 + " arg2:" + arg2;
        // At position 0, arg1 is the offset toward page 1. Wallpaper alpha falls from 255 at
        // offset 0 to 0 at offset 1; for example, 0.5 gives 127.
        if ((lockContentView != null) && (arg0 == 0)) {
        	lockContentView.setWallpaperAlpha((int) (255.0F * (1.0F - arg1)));
        }
        
        if (firstPage != null) {
        	if (arg0 == 0) {
        		secondPage.updateTotalButtonLayout(arg1);
                secondPage.updateListLayout(arg1);
                secondPage.updateButtonBarLayout(arg1);
				// The BounceLayout page stays transparent until offset 0.7, then fades in
				// linearly. For example, 0.85 gives about 0.5, and offset 1 gives about 1.
				if (arg1 > 0.7) {
					AlphaCompat.setViewAlpha(firstPage, 3.33f * (arg1 - 0.7f));
				} else {
					AlphaCompat.setViewAlpha(firstPage, 0f);
				}
			} else {
				AlphaCompat.setViewAlpha(firstPage, 1f);
			}
        }
    }

    @Override
	public void onPageSelected(int arg0) {
		// Selecting page 0 resumes MoneyScreenView and reports the left slide. This is the only
		// place secondPage is resumed.
		pageIndicator.setCurrentPage(arg0);
		if ((arg0 == 0) && (secondPage != null)) {
			secondPage.onResume();
			EventReporter.getInstance(getContext()).reportSlipLeftPage(getContext());
		}
	}
    
    @Override
    public void onPause() {
    	// Flag cleared here and set again in onResume.
    	ScreenUtil.initialized = false;
    	if (viewPager != null) {
    		// Resets to page 1, so the next display opens on the BounceLayout page.
    		viewPager.setCurrentItem(1);
    	}
        if (firstPage != null) {
            firstPage.onPause();
        }
        if (secondPage != null) {
            secondPage.onPause();
        }
		LifecycleDispatcher.dispatchPause(this);
    }
    
    @Override
    public void onResume() {
    	ScreenUtil.initialized = true;
    	if (viewPager != null) {
			viewPager.setCurrentItem(1);
		}
        // Only firstPage is resumed here; secondPage resumes when page 0 is selected.
        if (firstPage != null) {
            firstPage.onResume();
        }
        LifecycleDispatcher.dispatchResume(this);
    }
    
    @Override
    public void onStart(Bundle b) {
    	String message = "onStart b=" + b;
		// With a null bundle the view only becomes visible; no state changes and nothing is
		// forwarded.
		setVisibility(View.VISIBLE);
		if (b != null) {
			ThemeHolder.state.setEnabled(b.getBoolean("isdisplaydate"));
            ThemeHolder.state.setTitle(b.getString("name"));
            ThemeHolder.state.setLocked(b.getBoolean("islocksound"));
            ThemeHolder.state.setSound(b.getBoolean("isunlocksound"));
            ThemeHolder.state.setDateFormat(b.getString("dateformat"));
            ThemeHolder.state.setQuake(b.getBoolean("isquake"));
            ThemeHolder.state.setLockBackground(b.getInt("lockbg"));
            ThemeHolder.state.setCallVolume(b.getInt("call"));
            ThemeHolder.state.setSmsVolume(b.getInt("sms"));
            ThemeHolder.state.setBatteryState(b.getInt("batterystate"));
            ThemeHolder.state.setBatteryLevel(b.getInt("batterylevel"));
            ThemeHolder.state.setTimeFormat(b.getInt("istime24"));
            ThemeHolder.state.setFullScreen(b.getBoolean("isfullscreen"));
            // Missing keys read as false, 0 or null, except musicmode, which defaults to 1.
            ThemeHolder.state.setMusicMode(b.getInt("musicmode", 1));
            if (ThemeHolder.state.getFullScreen()) {
            	screenWidth = ThemeUtil.screenWidth;
            	screenHeight = ThemeUtil.screenHeight;
            } else {
            	screenWidth = ThemeUtil.screenWidth;
            	// The height comes from display metrics, not the real size. For example, 1280
            	// minus a 50 px status bar gives 1230.
            	screenHeight = ThemeUtil.screenHeight - ThemeUtil.statusBarHeight;
            }
            String sizeMessage = "X=" + screenWidth + " , Y=" + screenHeight;
			if (firstPage != null) {
				firstPage.onStart(b);
            }
			if (secondPage != null) {
				secondPage.onStart(b);
            }
			LifecycleDispatcher.dispatchStart(this, b);
		}
	}
    
    @Override
    public void onStop() {
        // Stop only forwards to the pages and the dispatcher; no fields are reset.
        if (firstPage != null) {
            firstPage.onStop();
        }
        if (secondPage != null) {
        	secondPage.onStop();
        }
        LifecycleDispatcher.dispatchStop(this);
    }
}

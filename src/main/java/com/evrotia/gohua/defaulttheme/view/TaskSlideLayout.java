/*
 * Hosts the unlock control: a draggable money circle and two ShakeMoneyView items that receive the
 * same touch events. onStart must run first because it builds the geometry and all three
 * components; onResume then resets them and starts a redraw loop. onTouchEvent moves bounds with
 * the finger and forwards events, dispatchDraw animates the snap back, refreshes the values and
 * draws, and onResult, the items' listener, unlocks, opens the chosen screen, reports the task and
 * starts LockTaskService. Once handled is set, drawing stops repeating until the next onResume.
 */
package com.evrotia.gohua.defaulttheme.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import com.evrotia.gohua.R;
import com.evrotia.gohua.defaulttheme.DisplaySettings;
import com.evrotia.gohua.defaulttheme.ThemeUtil;
import com.evrotia.gohua.defaulttheme.view.animation.BitmapHelper;
import com.evrotia.gohua.home.TaskDetailActivity;
import com.evrotia.gohua.home.task.data.DataInitializer;
import com.evrotia.gohua.home.task.data.LockTaskService;
import com.evrotia.gohua.home.task.data.RewardManager;
import com.evrotia.gohua.home.task.data.TaskInfo;
import com.evrotia.gohua.home.task.request.TaskRequestParams;
import com.evrotia.gohua.share.ShareActivity;
import com.evrotia.gohua.share.ShareInfo;
import com.evrotia.gohua.store.ProductDetailActivity;
import com.evrotia.gohua.util.NetworkUtil;
import com.evrotia.gohua.util.TaskExecutor;
import com.evrotia.gohua.util.statistic.EventReporter;

import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * <br>功能简述: 任务滑屏实现view类
 * <br>功能详细描述: 能实时更新余额。滑动到home可获奖励。
 */
public final class TaskSlideLayout extends FrameLayout implements LifecycleListener, ResultListener {

	/**
	 * Rest position of the circle, set once in onStart and handed by reference to both items.
	 */
	private final RectF originRect = new RectF();
	List tasks;
	private RectF bounds;
	/**
	 * Where the circle was dropped; the snap back animates from here to originRect.
	 */
	private RectF restRect;
	/**
	 * 0 idle, 1 dragging the circle, 2 press landed outside it.
	 */
	private int touchMode = 0;
	private ViewComponent homeItem;
	private ViewComponent leftItem;
	private Interpolator interpolator = new LinearInterpolator();
	private boolean pressed = false;
	/**
	 * Time of the last drop; non-zero only while a snap back is pending or running.
	 */
	private long lastReleaseTime = 0;
	private float downX;
	private float downY;
	private boolean visible = false;
	/**
	 * Set by onResult; it stops the redraw loop and the snap back and locks the circle until
	 * onResume.
	 */
	private boolean handled = false;
	private MoneyCircleView swipeBounds;
	private Bitmap shareIcon;
	private Bitmap lockIcon;
	private Bitmap shareIconDown;
	private Bitmap lockIconDown;

	private float scale = 1;
	private float centerX;
	private float baseY;

	private TaskInfo task;
	PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

	public TaskSlideLayout(Context context, float scale) {
		super(context);

		this.scale = scale;

		// The task is read once here. The left icon follows its operation: 31 to 33 use download,
		// 3 and 11 use share, and any other operation or no task uses the browser icon.
		this.task = RootView.currentTask;
		int leftDrawableResId = R.drawable.ic_browser;
		int leftDownResId = R.drawable.ic_browser_down;
		if (task != null) {
			int opId = task.operation.op;
			switch (opId) {
				case 31 :
				case 32 :
				case 33 :
					leftDrawableResId = R.drawable.ic_download;
					leftDownResId = R.drawable.ic_download_down;
					break;
				case 3 :
				case 11 :
					leftDrawableResId = R.drawable.ic_share;
					leftDownResId = R.drawable.ic_share_down;
				default :
					break;
			}
		}
		shareIcon = BitmapHelper.loadBitmap(context, leftDrawableResId);
		lockIcon = BitmapHelper.loadBitmap(context, R.drawable.ic_lock);

		shareIconDown = BitmapHelper.loadBitmap(context, leftDownResId);
		lockIconDown = BitmapHelper.loadBitmap(context, R.drawable.ic_lock_down);

		// Fills tasks for reportTask; until the runnable finishes, or when neither first-unlock
		// flag is set, tasks stays null and reportTask does nothing.
		TaskExecutor.execute(new LoadTasksRunnable(this));
	}

	/**
	 * <br>功能简述: 上报任务数据
	 */
	private void reportTask(final int actionType, final int taskType, final int rewardSide) {
		// Picks the first task whose operation equals actionType; info is reset after each miss,
		// so it stays null when nothing matches.
		if (tasks != null && tasks.size() > 0) {
			TaskInfo info = null;
			for (Iterator iterator = tasks.iterator(); iterator.hasNext();) {
				info = (TaskInfo) iterator.next();
				int opType = info.operation.op;
				if (opType == actionType) {
					break;
				}
				info = null;
			}
			if (info != null) {
				TaskRequestParams params = buildTaskRequest(info, taskType, rewardSide);
				RewardManager.INSTANCE.submitTask(params, getContext());
			}
		}
	}

	/**
	 * @param e_type 任务类型
	 */
	private static TaskRequestParams buildTaskRequest(TaskInfo info, int e_type, int rewardSide) {
		// The rd parameter is a fresh random int and may be negative, e.g. funid=12&rd=-42.
		String urlPrefix = "http://api.example/service/common?funid=";
		TaskRequestParams params = new TaskRequestParams();
		params.setPrice(Double.valueOf(info.price)).setTaskId(info.taskId).setGodId(info.sourceId).setEType(e_type).setAction(0x5002).setUrl(urlPrefix + 12 + "&rd=" + new Random().nextInt()).setOpId(info.operation.op).setRewardSide(rewardSide).setEntrid(info.entryId);
		// Only advType 4 carries a goodId.
		if (info.advType == 4) {
			params.setGoodId(info.goodId);
		}
		return params;
	}

	/**
	 * Any other component type is ignored.
	 */
	private static void applyProgress(ViewComponent component, double dValues) {
		if (component instanceof ShakeMoneyView) {
			((ShakeMoneyView) component).setValue(dValues);
		}
		if (component instanceof DragBubble) {
			((DragBubble) component).setLabelValue(dValues);
		}
	}

	private void dispatchTouch(MotionEvent event) {
		// Every event goes to both items and then to the circle, in that order.
		leftItem.onTouch(event);
		homeItem.onTouch(event);
		swipeBounds.handleTouch(event);
	}

	/**
	 * ResultListener回调方法
	 */
	@Override
	public final void onResult(String actionType) {
		// Set first, whatever branch runs, so dispatchDraw stops looping and the circle is locked
		// at the end.
		handled = true;
		if (actionType.equals("left")) {
			if (task != null) {
				EventReporter.getInstance(getContext()).reportSlipLeftDo(getContext(), task.statInfo.objectId, task.statInfo.tabId);
				EventReporter.getInstance(getContext()).reportC000(getContext(), task.statInfo.objectId, "2", task.statInfo.tabId, task.taskId + "");
			}
			// Only a task with status 1 or -1 opens a task screen; any other task, or no task,
			// just unlocks to home.
			if (task != null && (task.taskStatus == 1 || task.taskStatus == -1)) {
				TaskRequestParams request = buildTaskRequest(task, 1, 1);
				switch (task.operation.op) {
					case 1 :
					case 2 :
					case 3 :
						ThemeUtil.sendUnlockBroadcast(getContext(), "home", null);
						break;
					case 11 :
						// Falls back to shareText when shareUrl is null or empty.
						String shareUrl = "";
						if (!TextUtils.isEmpty(task.shareInfo.shareUrl)) {
							shareUrl = task.shareInfo.shareUrl;
						} else {
							shareUrl = task.shareInfo.shareText;
						}
						ShareInfo shareInfo = new ShareInfo();
						shareInfo.setTitle(task.name);
						shareInfo.setImagePath(task.shareInfo.shareImg);
						shareInfo.setContent(task.shareInfo.shareText);
						shareInfo.setUrl(shareUrl);

						Intent intent = new Intent(getContext(), ShareActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra("starttype", 2); // 启动类别
						intent.putExtra("shareinfo_key", shareInfo); // 分享信息
						intent.putExtra("task_args", request); // 任务参数
						ThemeUtil.sendUnlockBroadcast(getContext(), null, intent);
						break;
					case 21 :
						// With no browse url, this case just unlocks to home.
						if (task.promotionPlan.url != null) {
							Intent testIntent = new Intent(getContext(), TaskDetailActivity.class);
							testIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							testIntent.putExtra("task_args", request);
							ThemeUtil.sendUnlockBroadcast(getContext(), null, testIntent);
						} else {
							ThemeUtil.sendUnlockBroadcast(getContext(), "home", null);
						}
						break;
					case 41 :
						Intent intent41 = new Intent(getContext(), ProductDetailActivity.class);
						intent41.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent41.putExtra("task_args", request);
						ThemeUtil.sendUnlockBroadcast(getContext(), null, intent41);
						break;
					default : // 除上述之外的任务
						Intent intent1 = new Intent(getContext(), TaskDetailActivity.class);
						intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent1.putExtra("task_args", request);
						intent1.putExtra("entranceid", "2");
						ThemeUtil.sendUnlockBroadcast(getContext(), null, intent1);
						break;
				}
			} else {
				ThemeUtil.sendUnlockBroadcast(getContext(), "home", null);
			}
			// With a task, LockTaskService is told which one was used; without one,
			// DataInitializer runs instead.
			if (task != null) {
				Context context = getContext();
				Intent serviceIntent = new Intent(context, LockTaskService.class);
				serviceIntent.putExtra("task_type", 2);
				serviceIntent.putExtra("last_task_id", task.taskId);
				serviceIntent.putExtra("slide_type", 0);
				context.startService(serviceIntent);
			} else {
				DataInitializer.init(getContext());
			}
			// Reports the first loaded task with operation 1, if there is one.
			reportTask(1, 1, 1);
		} else if (actionType.equals("home")) {
			if (task != null) {
				EventReporter.getInstance(getContext()).reportSlipRightUnlock(getContext());
			}
			ThemeUtil.sendUnlockBroadcast(getContext(), "home", null);
			reportTask(2, 2, 2);
			// A positive realPrice is sent as a separate reward request with funid 24, in addition
			// to the reportTask call above.
			if (task != null && task.realPrice > 0) {
				TaskInfo homeTask = task;
				double reward = task.realPrice;
				TaskRequestParams params = new TaskRequestParams();
				params.setPrice(Double.valueOf(reward)).setTaskId(homeTask.taskId).setGodId(homeTask.sourceId).setEType(2).setAction(20501)
						.setUrl("http://api.example/service/common?funid=24&rd=" + new Random().nextInt()).setOpId(homeTask.operation.op)
						.setRewardSide(2).setEntrid(homeTask.entryId);
				if (homeTask.advType == 4) {
					params.setGoodId(homeTask.goodId);
				}
				RewardManager.INSTANCE.submitTask(params, getContext());
			}
			Context context = getContext();
			Intent homeIntent = new Intent(context, LockTaskService.class);
			homeIntent.putExtra("task_type", 3);
			context.startService(homeIntent);
		} else {
			// Any other action string also unlocks to home.
			ThemeUtil.sendUnlockBroadcast(getContext(), "home", null);
		}
		if (swipeBounds != null) {
			swipeBounds.setTouchLocked(handled);
		}
	}

	/**
	 * Tests against the current bounds, which may have been dragged.
	 */
	public final boolean isInside(MotionEvent event) {
		return bounds.contains(event.getX(), event.getY());
	}

	@Override
	protected final void dispatchDraw(Canvas canvas) {
		canvas.setDrawFilter(drawFilter);
		float scale = 1;
		// The snap back runs only after a drop, while not dragging and before any result.
		// LinearInterpolator returns the elapsed fraction of 180 ms, so 90 ms in gives 0.5 and
		// bounds sit halfway from restRect to originRect; past 180 ms scale stays 1, bounds land
		// exactly on originRect and both items get release.
		if (lastReleaseTime > 0 && touchMode == 0 && !handled) {
			float runningTime = (System.currentTimeMillis() - lastReleaseTime) / 180.0F;
			float interpolation = interpolator.getInterpolation(runningTime);
			if (interpolation > 1) {
				lastReleaseTime = 0;
				leftItem.release();
				homeItem.release();
			} else {
				scale = interpolation;
			}
			float dx = restRect.centerX() - originRect.centerX();
			float dy = restRect.centerY() - originRect.centerY();
			bounds.left = restRect.left - scale * dx;
			bounds.right = restRect.right - scale * dx;
			bounds.top = restRect.top - scale * dy;
			bounds.bottom = restRect.bottom - scale * dy;
		} else {
			// A new drag or a result cancels any pending snap back.
			lastReleaseTime = 0;
		}

		// 填充数值
		if (task != null) {
			// Refreshed every frame from the task: the circle shows price plus realPrice, left
			// shows price, home shows realPrice.
			swipeBounds.setValue(task.price + task.realPrice);
			applyProgress(leftItem, task.price);
			applyProgress(homeItem, task.realPrice);
		}
		// The circle is drawn first and the home item last, so home ends up on top; both items are
		// laid out against the same bounds on each frame.
		swipeBounds.setBounds(bounds);
		swipeBounds.draw(canvas);
		leftItem.layout(bounds);
		homeItem.layout(bounds);
		leftItem.draw(canvas);
		homeItem.draw(canvas);

		// Keeps requesting frames while the view is shown and unresolved, which is what drives
		// every timed animation here and in the items.
		if (visible && !handled) {
			invalidate();
		}
	}

	@Override
	public final void onDestroy() {
		// Nulling task stops dispatchDraw from pushing values.
		BitmapHelper.recycle(shareIcon);
		BitmapHelper.recycle(lockIcon);
		BitmapHelper.recycle(shareIconDown);
		BitmapHelper.recycle(lockIconDown);
		task = null;
		LifecycleDispatcher.destroy(this);
	}

	@Override
	public final void onMonitor(Bundle state) {
		LifecycleDispatcher.monitor(this, state);
	}

	@Override
	public final void onPause() {
		visible = false;
		LifecycleDispatcher.pause(this);
	}

	@Override
	public final void onResume() {
		handled = false;
		visible = true;
		// A copy, so dragging never moves originRect.
		bounds = new RectF(originRect);
		leftItem.update();
		homeItem.update();

		swipeBounds.onResume();
		invalidate();

		LifecycleDispatcher.resume(this);
	}

	@Override
	public final void onStart(Bundle state) {
		// 圆半径
		float radius = ThemeUtil.dpToPx(80f * scale / 2.0F);
		// ThemeUtil.screenWidth of 600 at density 1 adds an extra 30dp of bottom margin.
		boolean highRes = ThemeUtil.screenWidth == 600 && ThemeUtil.density == 1f;
		centerX = RootView.screenWidth / 2F;
		// The circle center sits radius plus 30dp (60dp in that case) above the bottom, and 38dp
		// higher when a network is available.
		baseY = RootView.screenHeight - radius - ThemeUtil.dpToPx((highRes ? 30 : 0) + 30)
				- (NetworkUtil.isNetworkAvailable() ? ThemeUtil.dpToPx(38) : 0);
		// 滑动域范围
		bounds = new RectF(centerX - radius, baseY - radius, centerX + radius, baseY + radius);
		// originRect and restRect start as copies of bounds, so the snap back has no distance to
		// cover until the first drop.
		originRect.set(bounds);
		restRect = new RectF(bounds);

		swipeBounds = new MoneyCircleView(bounds);
		// Both items get originRect itself, at angles 270 and 90; onResult checks for "left" and
		// "home".
		leftItem = new ShakeMoneyView(getContext(), shareIcon, shareIconDown, originRect, 270, "left");
		homeItem = new ShakeMoneyView(getContext(), lockIcon, lockIconDown, originRect, 90, "home");
		swipeBounds.setDisplayMode(DisplayMode.SHOW_MONEY);
		leftItem.listener = this;
		homeItem.listener = this;

		LifecycleDispatcher.start(this, state);
	}

	@Override
	public final void onStop() {
		LifecycleDispatcher.stop(this);
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		float dx, dy;
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN :
				downX = event.getX();
				downY = event.getY();
				if (bounds.contains(downX, downY)) {
					// Keeps parent views from taking over the gesture once the press lands on the
					// circle.
					getParent().requestDisallowInterceptTouchEvent(true);
					touchMode = 1; // 移动矩形
					dispatchTouch(event);
					// 震动
					if (DisplaySettings.isVibrateEnabled()) {
						ThemeUtil.vibrate2(getContext());
					}
					pressed = true;
				} else {// 如果没点在滑动域范围
					touchMode = 2;
					// Returning false for the down event means this view receives no more events
					// of this gesture.
					return false;
				}
				break;
			case MotionEvent.ACTION_UP :
			case MotionEvent.ACTION_CANCEL :
				switch (touchMode) {
					case 1 :
						// Records the drop point and starts the snap back that dispatchDraw
						// animates.
						restRect = new RectF(bounds);
						lastReleaseTime = System.currentTimeMillis();
						dispatchTouch(event);
						break;
					default :
						break;
				}
				touchMode = 0; // 停止拖动
				pressed = false;

				invalidate();
				break;
			case MotionEvent.ACTION_MOVE :
				dx = event.getX() - downX;
				dy = event.getY() - downY;

				switch (touchMode) {
					case 1 : // 中心矩形移动
						// The finger's offset from the press point is applied to originRect, not
						// to where bounds was at the press.
						bounds.left = originRect.left + dx;
						bounds.right = originRect.right + dx;
						bounds.top = originRect.top + dy;
						bounds.bottom = originRect.bottom + dy;
						dispatchTouch(event);
						break;
					case 2 : // 空白区移动
						break;
					default :
						break;
				}
				invalidate();
				break;
		}
		return true;
	}
}

/*
 * Runs scheduled listeners on its own thread. Every 10 ms, unless paused, it adds 10 ms to each
 * queued task in turn. It calls the first task whose elapsed time reaches its duration and resets
 * that task's counter; tasks after it do not advance that tick. Tasks repeat until cancelled.
 * schedule() and cancel() share the queue under one lock, and shutdown() ends the loop.
 */
package com.evrotia.gohua.engine;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TaskScheduler extends Thread {

	private volatile boolean paused = false;
	private volatile boolean stopped = false;

	private int nextId = 0;
	private Object lock = new Object();

	private List queue = new ArrayList();

	/**
	 * Every task gets state 1, and only one task per state may be queued, so a call made while one
	 * is queued returns -1. The id counter still advances, and ids wrap to 0 after 1000000.
	 */
	public final int schedule(FlipIndexListener task, int duration) {

		ScheduledTask t = new ScheduledTask();
		t.task = task;
		t.state = 1;
		t.duration = duration;
		t.id = nextId++;
		if (nextId > 1000000) {
			nextId = 0;
		}

		// 确保相同状态的任务唯一性。
		synchronized (lock) {
			for (Iterator it = queue.iterator(); it.hasNext();) {
				ScheduledTask e = (ScheduledTask) it.next();
				if (e.state == t.state) {
					t = null;
					break;
				}
			}
			if (t != null) {
				queue.add(t);
				if (queue.size() == 1) {
					// 如果是队列为0时插入新任务，则恢复执行。
					unpause();
				}
			}
		}

		return t != null ? t.id : -1;
	}

	public final void shutdown() {
		stopped = true;
	}

	/**
	 * Negative ids, including the -1 from a rejected schedule(), return false without taking the
	 * lock.
	 */
	public final boolean cancel(int taskId) {
		if (taskId < 0) {
			return false;
		}
		boolean res = false;
		synchronized (lock) {
			for (Iterator it = queue.iterator(); it.hasNext();) {
				ScheduledTask t = (ScheduledTask) it.next();
				if (t.id == taskId) {
					queue.remove(t);
					res = true;
					break;
				}
			}
		}

		return res;
	}

	public final void pause() {
		assert stopped == false;

		paused = true;
	}

	public final void unpause() {
		assert stopped == false;

		paused = false;
	}

	@Override
	public void run() {
		while (!stopped) {
			try {
				// The elapsed counts assume this 10 ms sleep as their tick; an interrupt is only
				// logged.
				sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (paused) {
				continue;
			}
			ScheduledTask t = null;
			synchronized (lock) {
				for (Iterator it = queue.iterator(); it.hasNext();) {
					t = (ScheduledTask) it.next();
					t.elapsed += 10;
					if (t.elapsed >= t.duration) {
						t.elapsed = 0;
						break;
					}
					t = null;
				}
			}
			// The listener runs outside the lock, so schedule() and cancel() from other threads
			// are not held up while it runs.
			if (t != null) {
				t.task.onIndexChanged(t.state);
			}
		}
	}
}

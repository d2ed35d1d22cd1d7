package com.evrotia.gohua.store.core;

import com.evrotia.gohua.util.PoolThreadFactory;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Executors of the store loader.
 */
public final class ExecutorFactory {

	/**
	 * A fixed pool of poolSize threads of the given priority; LIFO runs the newest task first (a
	 * StackDeque), so the rows on screen load before the ones scrolled past.
	 */
	public static Executor createExecutor(int poolSize, int priority, QueueProcessingType order) {
		BlockingQueue<Runnable> queue = order == QueueProcessingType.LIFO ? new StackDeque<Runnable>()
				: new LinkedBlockingQueue<Runnable>();
		return new ThreadPoolExecutor(poolSize, poolSize, 0L, TimeUnit.MILLISECONDS, queue,
				new PriorityThreadFactory(priority));
	}

	/** The executor for list loads: one thread per task, idle threads reused. */
	public static Executor createTaskExecutor() {
		ExecutorService executor = Executors.newCachedThreadPool(new PriorityThreadFactory(Thread.NORM_PRIORITY));
		return executor;
	}

	private static final class PriorityThreadFactory implements ThreadFactory {
		private final ThreadFactory factory = new PoolThreadFactory();
		private final int priority;

		PriorityThreadFactory(int priority) {
			this.priority = priority;
		}

		@Override
		public Thread newThread(Runnable r) {
			Thread t = factory.newThread(r);
			t.setDaemon(true);
			t.setPriority(priority);
			return t;
		}
	}
}

package com.go.util.queue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class LinkedQueueTest {

	@Test
	public void takesInOrderAcrossThreads() throws Exception {
		final SyncQueue queue = new LinkedQueue();
		final int perThread = 500;
		final List<Object> taken = Collections.synchronizedList(new ArrayList<Object>());
		Thread consumer = new Thread(new Runnable() {
			public void run() {
				try {
					for (int i = 0; i < 3 * perThread; i++) {
						taken.add(queue.take());
					}
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
		});
		consumer.start();
		Thread[] producers = new Thread[3];
		for (int p = 0; p < producers.length; p++) {
			final int id = p;
			producers[p] = new Thread(new Runnable() {
				public void run() {
					for (int i = 0; i < perThread; i++) {
						queue.offer(id * 10000 + i);
					}
				}
			});
			producers[p].start();
		}
		for (Thread t : producers) {
			t.join();
		}
		consumer.join(10000);
		assertEquals(3 * perThread, taken.size());
		// each producer's items come out in the order it put them in
		int[] last = {-1, -1, -1};
		for (Object o : taken) {
			int v = (Integer) o;
			assertTrue(v % 10000 > last[v / 10000]);
			last[v / 10000] = v % 10000;
		}
		assertNull(queue.poll(50, TimeUnit.MILLISECONDS));
		assertNull(queue.remove());
	}

	@Test
	public void removesAndIterates() {
		LinkedQueue queue = new LinkedQueue();
		for (String s : new String[] {"a", "b", "c", "d"}) {
			queue.offer(s);
		}
		assertTrue(queue.remove((Object) "c"));
		assertFalse(queue.remove((Object) "x"));
		assertEquals("a", queue.remove());
		Iterator it = queue.iterator();
		assertEquals("b", it.next());
		it.remove();
		assertEquals("d", it.next());
		assertFalse(it.hasNext());
		assertEquals(1, queue.size());
		assertEquals("d", queue.peek());
		// an iterator made before the head is taken still ends cleanly
		queue.offer("e");
		Iterator it2 = queue.iterator();
		assertEquals("d", queue.poll());
		List<Object> rest = new ArrayList<Object>();
		while (it2.hasNext()) {
			rest.add(it2.next());
		}
		assertEquals("e", rest.get(rest.size() - 1));
	}
}

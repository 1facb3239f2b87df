/*
 * Runs one daemon thread that takes posted events from a queue in arrival order, passes each
 * through the registered filters and then the listeners, and stops early once an event's
 * propagating flag is cleared. The add and remove methods lock the live lists and set a changed
 * flag. The dispatch thread rebuilds its own snapshot from those lists only when the flag is set,
 * so callbacks run without holding the lock. Events posted before start are only queued.
 */
package com.wiyun.offer.event;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public final class EventDispatcher implements Runnable {

	private static EventDispatcher instance;

	private List<EventListener> listeners = new LinkedList<>();

	private boolean listenersChanged;

	private List<EventListener> listenerSnapshot = new LinkedList<>();

	private Queue<EventFilter> filters = new LinkedList<>();

	private boolean filtersChanged;

	private List<EventFilter> filterSnapshot = new LinkedList<>();

	private Queue<Event> eventQueue = new LinkedList<>();

	private boolean stopped;

	public static EventDispatcher getInstance() {
		if (null == instance)
			instance = new EventDispatcher();
		return instance;
	}

	private EventDispatcher() {
	}

	public final void start() {
		stopped = false;
		Thread th = new Thread(this);
		th.setName("WiOffer Event Dispatcher");
		th.setDaemon(true);
		th.start();
	}

	/**
	 * Sleeps on the queue monitor while it is empty; the notify in postEvent wakes it, and stopped
	 * is checked again before polling.
	 */
	public final void run() {
		while (!stopped) {
			Event e;
			synchronized (eventQueue) {
				if (eventQueue.isEmpty()) {
					try {
						eventQueue.wait();
					}
					catch (InterruptedException ignored) {
					}
				}
				if (stopped)
					e = null;
				else
					e = eventQueue.poll();
			}
			if (null != e) {
				if (filtersChanged) {
					synchronized (filters) {
						filterSnapshot.clear();
						filterSnapshot.addAll(filters);
						filtersChanged = false;
					}
				}
				final int filterCount = filterSnapshot.size();
				// A filter that clears propagating keeps the event from later filters and from
				// every listener.
				for (int i = 0; i < filterCount && e.propagating; i++) {
					filterSnapshot.get(i).apply(e);
				}
				if (e.propagating) {
					if (listenersChanged) {
						synchronized (listeners) {
							listenerSnapshot.clear();
							listenerSnapshot.addAll(listeners);
							listenersChanged = false;
						}
					}
					final int listenerCount = listenerSnapshot.size();
					for (int i = 0; i < listenerCount && e.propagating; i++) {
						listenerSnapshot.get(i).onEvent(e);
					}
				}
			}
		}
	}

	public final void addListener(EventListener l) {
		synchronized (listeners) {
			// Inserting at index 0 makes the most recently added listener the first one called.
			listeners.add(0, l);
			listenersChanged = true;
		}
	}

	public final void removeListener(EventListener l) {
		synchronized (listeners) {
			if (!listeners.isEmpty()) {
				listeners.remove(l);
				listenersChanged = true;
			}
		}
	}

	public final void addFilter(EventFilter f) {
		synchronized (filters) {
			filters.offer(f);
			filtersChanged = true;
		}
	}

	public final void postEvent(Event e) {
		synchronized (eventQueue) {
			eventQueue.offer(e);
			eventQueue.notify();
		}
	}
}

/*
 * Callback the dispatcher calls for each event that gets past all filters.
 */
package com.wiyun.offer.event;

public interface EventListener {
	void onEvent(Event e);
}

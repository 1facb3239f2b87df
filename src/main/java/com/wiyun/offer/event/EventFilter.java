/*
 * One-method hook handed an Event it may inspect or alter, such as clearing its propagating flag.
 */
package com.wiyun.offer.event;

public interface EventFilter {
	void apply(Event e);
}

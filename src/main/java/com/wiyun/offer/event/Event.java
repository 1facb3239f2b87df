/*
 * Mutable message passed through EventDispatcher; producers set fields after construction, e.g.
 * progress on type 3, data and error on type 1.
 */
package com.wiyun.offer.event;

/**
 * An event of the wall: 1 the offers (data: List of model.Offer), 3 download progress, 6 init done.
 * A filter or listener that clears propagating stops its delivery.
 */
public final class Event {

	public int type;
	public boolean error;
	public Object data;
	public int progress;
	/**
	 * Starts true, so an event is delivered until something clears it.
	 */
	public boolean propagating = true;

	public Event(int type) {
		this.type = type;
	}
}

/*
 * Single-method callback through which a TaskResult is handed back to the caller.
 */
package net.cyneza.ad.wall.task;

public interface ResultCallback {
	public void onResult(TaskResult result);
}

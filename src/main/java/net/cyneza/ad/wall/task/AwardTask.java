/*
 * Fetches the result of a spend-points request in the background step, then gives the callback
 * either the user id with the committed plus pending total, or a failure. The callback runs on the
 * main thread, or on the caller's thread when the task runs synchronously.
 */
package net.cyneza.ad.wall.task;

import android.content.Context;

import net.cyneza.ad.wall.AwardCallback;
import net.cyneza.ad.wall.util.NetworkUtil;
import net.cyneza.ad.wall.util.PointsStore;

/** Sends the points awarded on the device to the server, as SpendPointsTask does, and reports the total. */
public final class AwardTask extends BaseTask {

	private AwardCallback listener;

	public AwardTask(Context ctx, AwardCallback listener) {
		this.context = ctx;
		this.listener = listener;
	}

	@Override
	protected TaskResult doInBackground() {
		// Calls SpendPointsTask's doInBackground directly, so its request runs on this task's
		// thread and this call does not run that task's onPostExecute.
		return new SpendPointsTask(context, null).doInBackground();
	}

	@Override
	protected void onPostExecute(TaskResult result) {
		if (listener != null) {
			// A null result counts as a failure, just like any code other than OK.
			if (result != null && result.resultCode == TaskResult.OK) {
				NetworkUtil.refresh();
				listener.onAwardPoints(NetworkUtil.userId,
						PointsStore.getCommittedPoints(context) + PointsStore.getPendingPoints(context));
			} else listener.onFailAwardPoints();
		}
	}
}

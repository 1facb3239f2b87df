/*
 * Reads the balance with a zero-point PointsRequest on this task's thread and stores it as the
 * committed points. It then gives the callback either the committed plus pending total or a
 * failure.
 */
package net.cyneza.ad.wall.task;

import android.content.Context;

import net.cyneza.ad.wall.ReceiveCallback;
import net.cyneza.ad.wall.util.NetworkUtil;
import net.cyneza.ad.wall.util.PointsStore;

/** Reads the user's balance from the server and reports it with the points not yet sent. */
public final class ReceiveTask extends BaseTask {

	private ReceiveCallback listener;

	public ReceiveTask(Context ctx, ReceiveCallback listener) {
		this.context = ctx;
		this.listener = listener;
	}

	@Override
	protected TaskResult doInBackground() {
		TaskResult result = new PointsRequest(context, 0).doInBackground();
		if (result.resultCode == TaskResult.OK) {
			// The server's balance replaces the stored committed value, and the pending points are
			// left alone.
			PointsStore.setCommittedPoints(context, ((Integer) result.data).intValue());
		}
		return result;
	}

	@Override
	protected void onPostExecute(TaskResult result) {
		if (listener != null) {
			// No null check is needed here, because doInBackground always returns the non-null
			// result object that PointsRequest builds.
			if (result.resultCode == TaskResult.OK) {
				NetworkUtil.refresh();
				// For example, a balance of 120 with 30 points pending reports 150.
				listener.onReceivePoints(NetworkUtil.userId,
						PointsStore.getCommittedPoints(context) + PointsStore.getPendingPoints(context));
			} else listener.onFailReceivePoints();
		}
	}
}

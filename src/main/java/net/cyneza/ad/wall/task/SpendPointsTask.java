/*
 * Sends locally pending points to the server and keeps the committed balance in PointsStore. When
 * offline or when nothing is pending, the background step returns OK with the stored committed
 * total. Otherwise it zeroes pending, sends a PointsRequest, adds the amount back on failure and
 * stores the server's returned total as committed on success. onPostExecute then reports committed
 * plus pending to the listener, or reports failure.
 */
package net.cyneza.ad.wall.task;

import android.content.Context;

import net.cyneza.ad.wall.SpendCallback;
import net.cyneza.ad.wall.util.ConnectionChecker;
import net.cyneza.ad.wall.util.NetworkUtil;
import net.cyneza.ad.wall.util.PointsStore;

public final class SpendPointsTask extends BaseTask {
	
	private SpendCallback listener = null;
	
	public  SpendPointsTask(Context ctx, SpendCallback listener) {
		this.context = ctx;
		this.listener = listener;
	}

	@Override
	protected TaskResult doInBackground() {
		TaskResult result = null;
		
		ConnectionChecker checker = new ConnectionChecker( this.context );
		
		if (checker.isConnected()) {
			int pendingPoints = PointsStore.getPendingPoints(this.context);
			if( pendingPoints == 0 ) {
				result = new TaskResult();
				result.resultCode = TaskResult.OK;
				int points = PointsStore.getCommittedPoints(this.context);
				result.data = new Integer( points );
				return result;
			}
			
			// reset pending points
			PointsStore.setPendingPoints(this.context, 0);
			// Pending is zeroed before sending, and a failure adds the amount back onto the
			// current value rather than overwriting it. For example, with 50 sent and 5 added
			// meanwhile, a failure leaves 5+50 = 55.
			PointsRequest request = new PointsRequest( this.context, pendingPoints );
			
			result = request.doInBackground();
			if( result==null || result.resultCode != TaskResult.OK ) {
				// restore pending points, if this request failed
				int points = PointsStore.getPendingPoints( this.context );
				PointsStore.setPendingPoints( this.context, points+pendingPoints );
			} else {
				// On success, result.data must hold an Integer, and it replaces the committed
				// value rather than adding to it.
				int points = ((Integer)result.data).intValue();
				PointsStore.setCommittedPoints(this.context, points);
			}
		} else {
			result = new TaskResult();
			result.resultCode = TaskResult.OK;
			int points = PointsStore.getCommittedPoints(this.context);
			result.data = new Integer( points );
			return result;
		}
		
		return result;
	}
	
	@Override
	protected void onPostExecute(TaskResult result) {
		super.onPostExecute( result );
		if( this.listener != null ) {
			if( result!=null && result.resultCode==TaskResult.OK ) {
				int committed = PointsStore.getCommittedPoints(this.context);
				int pending = PointsStore.getPendingPoints(this.context);
				// Refreshes NetworkUtil before its userId is read for the callback.
				NetworkUtil.refresh();
				this.listener.onSpendPoints( NetworkUtil.userId, committed+pending );
			} else this.listener.onFailSpendPoints();
		}
		
	}

}

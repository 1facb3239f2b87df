/*
 * Sends the point change as a query parameter to points.bin within the user's session, and parses
 * the plain-number answer as the balance; passing 0 points only reads the balance, as ReceiveTask
 * does.
 */
package net.cyneza.ad.wall.task;

import android.content.Context;

/**
 * Adds the points (a negative number spends) to the user's balance on the server; the result's data
 * is the new balance.
 */
final class PointsRequest extends BaseTask {

	private int points;

	PointsRequest(Context ctx, int points) {
		this.context = ctx;
		this.points = points;
	}

	@Override
	protected TaskResult doInBackground() {
		TaskResult result = new TaskResult();
		String answer = request(ServerUrls.buildServerUrl() + "/points.bin?" + QueryBuilder.session(context)
				+ "&points=" + points, null);
		if (answer != null) {
			try {
				// Surrounding whitespace is trimmed, so an answer of 120 followed by a newline
				// gives 120; any other text is left in message without OK.
				result.data = Integer.valueOf(answer.trim());
				result.resultCode = TaskResult.OK;
			} catch (NumberFormatException e) {
				result.message = answer;
			}
		}
		return result;
	}
}

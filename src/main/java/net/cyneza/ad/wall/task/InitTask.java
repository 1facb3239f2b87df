/*
 * Requests init.bin with the encoded product id and the test flag. On a JSON answer it stores the
 * app id in AdWallSettings and the session and user ids in AdWallState, which later session
 * queries read.
 */
package net.cyneza.ad.wall.task;

import android.content.Context;
import android.net.Uri;

import net.cyneza.ad.wall.util.AdWallSettings;
import net.cyneza.ad.wall.util.AdWallState;

import org.json.JSONException;
import org.json.JSONObject;

/** Fetches the app's configuration and the user's session from the wall server. */
public final class InitTask extends BaseTask {

	public InitTask(Context ctx) {
		this.context = ctx;
	}

	@Override
	protected TaskResult doInBackground() {
		TaskResult result = new TaskResult();
		AdWallState state = AdWallState.getInstance();
		String answer = request(ServerUrls.buildServerUrl() + "/init.bin?" + QueryBuilder.encode(context,
				"prodid=" + Uri.encode(state.productId) + "&test=" + state.testMode), null);
		// A null answer leaves the result without OK and without a message.
		if (answer != null) {
			try {
				JSONObject json = new JSONObject(answer);
				// The keys are read one by one, so if a later key is missing, the values stored
				// before it stay set although the result is not OK.
				AdWallSettings.getInstance().appId = json.getString("appId");
				state.sessionId = json.getString("sessionId");
				state.setUserId(json.getString("userId"));
				result.resultCode = TaskResult.OK;
			} catch (JSONException e) {
				result.message = answer;
			}
		}
		return result;
	}
}

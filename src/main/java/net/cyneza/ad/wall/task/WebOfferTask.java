/*
 * Opens the web offer page. The background step only checks connectivity and returns USER_OFFLINE
 * or OK. On OK, onPostExecute stores the listener in AdWallState and starts AdWallActivity. The
 * activity gets a URL made of the decoded server address, "/webofferview.bin" and a signed,
 * encoded query. On USER_OFFLINE it shows the checker's error dialog instead.
 */
package net.cyneza.ad.wall.task;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import net.cyneza.ad.wall.AdWallActivity;
import net.cyneza.ad.wall.AppsListener;
import net.cyneza.ad.wall.Signer;
import net.cyneza.ad.wall.util.AdWallSettings;
import net.cyneza.ad.wall.util.AdWallState;
import net.cyneza.ad.wall.util.ConnectionChecker;

public final class WebOfferTask extends BaseTask {
	
	/**
	 * Computed once, when the class initializes, by decrypting ConfigTable row 0 through
	 * ServerUrls.
	 */
	private static final String OFFER_VIEW_URL = ServerUrls.buildServerUrl()+"/webofferview.bin";
	
	private AppsListener listener = null;
	
	public WebOfferTask( Context ctx, AppsListener listener ) {
		this.context = ctx;
		this.listener = listener;
	}

	@Override
	protected TaskResult doInBackground() {
		TaskResult result = null;
		ConnectionChecker checker = new ConnectionChecker( this.context );
		if (!checker.isConnected()) {
			result = new TaskResult();
			result.resultCode = TaskResult.USER_OFFLINE;
			return result;
		}
		result = new TaskResult();
		result.resultCode = TaskResult.OK;
		return result;
	}
	
	@Override
	protected void onPostExecute( TaskResult result ) {
		super.onPostExecute( result );
		if( result.resultCode == TaskResult.OK ) {
			final AdWallState state = AdWallState.getInstance();
			// The listener is put into shared state before the activity starts.
			state.appsListener = this.listener;
			// launch webview
			Context ctx = this.context;
			Intent intent = new Intent(ctx, AdWallActivity.class);
			intent.putExtra( "activity_triggertype", 2 );
			// Starting an activity from a context that is not an Activity requires
			// FLAG_ACTIVITY_NEW_TASK.
			intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
			// The string signed from appId, userId and sessionId is encoded by QueryBuilder and
			// appended after "?".
			String baseStr = Signer.signWithSdk(AdWallSettings.getInstance().appId,
					state.userId, state.sessionId);
			intent.setData( Uri.parse( OFFER_VIEW_URL +"?"+ QueryBuilder.encode(this.context, baseStr) ) );
			this.context.startActivity( intent );
		} else if( result.resultCode == TaskResult.USER_OFFLINE ) {
			ConnectionChecker checker = new ConnectionChecker( this.context );
			checker.showErrorDialog();
		}
	}

}

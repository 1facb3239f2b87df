/*
 * Confirms one completed offer with the server and, on a reply of 1, credits its points, appends
 * pid|params[2] to validlog and removes the pid's PointPrefs entry. params[0] is the request url
 * and params[1] the points text.
 */
package com.calvidor.appoffer;

import android.content.Context;

import java.util.List;

final class ValidLogTask implements Runnable {
	private final Context context;
	private final String pid;
	private final List params;

	ValidLogTask(List params, Context context,String pid) {
		this.params = params;
		this.context = context;
		this.pid = pid;
	}

	@Override
	public final void run() {

		int ret = NetworkUtil.fetchIntFromUrl(AdInfo.normalizeString((String)params.get(0)) + "&eventid=5");
				if (ret == 1) {
					PointPrefs.getInstance(context);
					PointPrefs.addPointsFromString((String)params.get(1));
					NetworkUtil.appendLine("validlog",
							(pid + "|" + (String)params.get(2)));
					PointPrefs.getInstance(context);
					PointPrefs.removeKey(pid);																				
				} 
	}
}

/*
 * A Runnable that tells the owner's handler to show the detail page by sending message what 1; if
 * sending fails, it logs the error and sends an empty -1 message.
 */
package net.bradavo.show;

import static com.adsmogo.offers.util.MogoOffersUtil.ADSMOGO;

import android.os.Message;

import net.bradavo.show.util.DebugLog;

final class ShowDetailTask implements Runnable {
	final ScoreClient owner;
	ShowDetailTask(ScoreClient client) {
		super();
		owner = client;
	}

	public final void run() {
		Message msgs = new Message();
		// The -1 defaults are replaced before sending, so the handler only ever gets what 1 from
		// this path.
		msgs.what =  -1;
		msgs.arg1 = -1;
		msgs.obj = null;
		try {
			msgs.what = 1;
			owner.handler.sendMessage(msgs);
		} catch (Exception e) {
			DebugLog.errorTagged(ADSMOGO, "乐豆 通用积分墙 展示详细页 失败" + e.getMessage()+"  StackTrace:  ");
			owner.handler.sendEmptyMessage(-1);
			e.printStackTrace();
		}
	}
}

/*
 * Fetches the current score from a new ScoreClient on a worker thread and stores it in the static
 * ScoreClient.score, which ScoreManager.refreshScore returns. On failure that field keeps its
 * earlier value and the exception message is logged.
 */
package net.bradavo.show;

import android.os.Message;

import com.adsmogo.offers.util.MogoOffersUtil;

import net.bradavo.show.util.DebugLog;

final class ScoreFetchTask implements Runnable {
    final ScoreManager owner;

    ScoreFetchTask(ScoreManager owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void run() {
        Message msg = Message.obtain();
        msg.what = 2;
        try {
            ScoreClient.score = new ScoreClient(this.owner.context, null).fetchScore();
            msg.obj = ScoreClient.score;
        } catch (Exception e) {
            msg.obj = 0;
            DebugLog.errorTagged(MogoOffersUtil.ADSMOGO, new StringBuilder("\u6613\u79ef\u5206 \u79ef\u5206\u5899,\u83b7\u53d6  \u79ef\u5206\u5931\u8d25\uff1a").append(e.getMessage()).append("  StackTrace:  ").append(e.getStackTrace()).toString());
        }
    }
}

/*
 * Adapts the YjfSDK offer wall to MogoOfferAdapter, passing this adapter as the
 * UpdateScordNotifier for setup and balance queries. Setup runs once per Context, tracked in
 * static fields. A successful score update is reported through MogoOffer.pointChange; failures are
 * only logged, and spendPoints, addPoints and handle do nothing.
 */
package com.adsmogo.offers.adapters;

import android.content.Context;

import com.adsmogo.offers.MogoOffer;
import com.adsmogo.offers.obj.Offer;
import com.adsmogo.offers.util.MogoOffersUtil;
import com.yjfsdk.sdk.YjfSDK;
import com.yjfsdk.sdk.wall.widget.UpdateScordNotifier;
import net.bradavo.show.util.DebugLog;

public class YiJiFenSDKOfferAdapter extends MogoOfferAdapter implements UpdateScordNotifier {

	private Offer offer;
	/**
	 * Static, so it holds the Context of the most recently constructed instance with a new
	 * Context; updateScoreSuccess reports with it rather than the per-instance context.
	 */
	private static Context context;
	public static int yijifenPoints;
	private static Boolean yijifenFlag = false;
	public YiJiFenSDKOfferAdapter(Context ctx, Offer o) {
		super(ctx, o);
		DebugLog.infoTagged(MogoOffersUtil.ADSMOGO, "midi积分墙 loaded");
		this.offer = o;
		// A first or different Context clears the flag so the SDK is initialised again for it;
		// constructing with the same Context reuses the earlier setup.
		if (context == null || ctx != context) {
			context = ctx;
			yijifenFlag = false;

		}
		if (!yijifenFlag) {
			yijifenFlag = true;
			DebugLog.errorTagged("YjfSDK.getInstance(context).initInstance(this);",
					"YjfSDK.getInstance(context).initInstance(this);");
			YjfSDK.getInstance(context).initInstance(this);
		}
	}

	@Override
	public void showOffer(Context ctx) {
		DebugLog.infoTagged(MogoOffersUtil.ADSMOGO, "yijifen 积分墙 展示积分墙");
		try {
			YjfSDK.getInstance(ctx).showAdWall(ctx);
		} catch (Exception e) {
			DebugLog.errorTagged(MogoOffersUtil.ADSMOGO, "yijifen积分墙 展示积分墙失败"
					+ e.getMessage());
		}
	}

	@Override
	public long getPoints(Context ctx, int type) {
		DebugLog.infoTagged(MogoOffersUtil.ADSMOGO, "yijifen 积分墙 获取积分");
		try {
			YjfSDK.getInstance(ctx).querryBalance(this);
		} catch (Exception e) {
			DebugLog.errorTagged(MogoOffersUtil.ADSMOGO, "yijifen 积分墙 获取积分失败："
					+ e.getMessage());
		}
		return yijifenPoints;
	}

	@Override
	public void spendPoints(Context context, int points) {

	}

	@Override
	public void addPoints(Context context, int points) {

	}

	@Override
	public void handle(Context context) {

	}

	public void finish(Context ctx) {
		YjfSDK.getInstance(ctx).recordAppClose();
	}

	public void updateScoreSuccess(int code, int points, int value, String message) {
		DebugLog.error("yijifen, update score success/" + points);
		MogoOffer.pointChange(context, this, offer.type, points);
	}

	public void updateScoreFailed(int code, int value, String message) {
		DebugLog.error("yijifen, update score failed");
	}

	public void onFailSpendPoints() {

	}

}

/*
 * Adapts a callback-based offer-wall SDK. The first instance parses offer.key as JSON and
 * initializes the SDK. Add, receive and spend requests go to PointsApi with this object as the
 * callback. Each success callback stores the reported balance in the static midiPoints and
 * forwards it through MogoOffer.pointChange, while the failure and app-list callbacks do nothing.
 */
package com.adsmogo.offers.adapters;

import android.content.Context;

import com.adsmogo.offers.MogoOffer;
import com.adsmogo.offers.obj.Offer;
import com.adsmogo.offers.util.MogoOffersUtil;

import net.bradavo.show.util.DebugLog;
import net.cyneza.ad.wall.PointsApi;
import net.cyneza.ad.wall.AdWallInitializer;
import net.cyneza.ad.wall.AwardCallback;
import net.cyneza.ad.wall.ReceiveCallback;
import net.cyneza.ad.wall.AppsListener;
import net.cyneza.ad.wall.SpendCallback;

import org.json.JSONObject;

/**
 * Midi积分墙
 * @Package com.adsmogo.offers.adapters
 */

public class MiDiOfferAdapter extends MogoOfferAdapter implements AwardCallback,
		ReceiveCallback, AppsListener, SpendCallback {
	private Offer offer;
	/**
	 * Static and set before parsing, so only the first instance parses and initializes. If that
	 * attempt fails, later instances do not retry it.
	 */
	private static boolean midiFlag = false;

	public MiDiOfferAdapter(Context context, Offer offer) {
		super(context, offer);
		DebugLog.infoTagged(MogoOffersUtil.ADSMOGO, "midi积分墙 loaded");
		this.offer = offer;
		try {
			if (!midiFlag) {
				midiFlag = true;
				JSONObject json = new JSONObject(this.offer.key);
				// Replaces the JSON in offer.key with its ProductId field; e.g.
				// {"ProductId":"p","PasswordId":"w"} leaves key "p" and key2 "w".
				this.offer.key = json.getString("ProductId");
				this.offer.key2 = json.getString("PasswordId");
				AdWallInitializer.init(context, this.offer.key,
						this.offer.key2);
			}
		} catch (Throwable e) {
			DebugLog.errorTagged(MogoOffersUtil.ADSMOGO, "midi积分墙 初始化失败："
					+ e.getMessage());
		}
	}

	@Override
	public void addPoints(Context context, int point) {
		PointsApi.awardPoints(point, this);

	}

	@Override
	public long getPoints(Context context, int type) {
		DebugLog.infoTagged(MogoOffersUtil.ADSMOGO, "midi积分墙 获取积分");
		try {
			PointsApi.receivePoints(this);

		} catch (Exception e) {
			DebugLog.errorTagged(MogoOffersUtil.ADSMOGO, "midi积分墙 获取积分失败："
					+ e.getMessage());
		}
		// The balance requested above comes back through onReceivePoints, so this may still hold
		// the value from an earlier callback.
		return midiPoints;
	}

	@Override
	public void handle(Context context) {

	}

	/**
	 * midiPoints Midi积分墙获取到的积分 公用静态
	 */
	public static int midiPoints;

	@Override
	public void onAwardPoints(String result, int point) {
		// midiPoints is static, so every instance sees the balance from whichever callback ran
		// last.
		midiPoints = point;
		MogoOffer.pointChange(context, this, offer.type, point);

	}

	@Override
	public void onDismissApps() {

	}

	@Override
	public void onFailAwardPoints() {

	}

	@Override
	public void onFailReceivePoints() {

	}

	@Override
	public void onFailSpendPoints() {

	}

	@Override
	public void onReceivePoints(String result, int point) {
		midiPoints = point;
		MogoOffer.pointChange(context, this, offer.type, point);
	}

	@Override
	public void onShowApps() {

	}

	@Override
	public void onSpendPoints(String result, int point) {
		midiPoints = point;
		MogoOffer.pointChange(context, this, offer.type, point);
	}

	@Override
	public void showOffer(Context context) {
		DebugLog.infoTagged(MogoOffersUtil.ADSMOGO, "midi积分墙 展示积分墙");
		try {
			PointsApi.showAppsWall(this);
		} catch (Exception e) {
			DebugLog.errorTagged(MogoOffersUtil.ADSMOGO, "midi积分墙 展示积分墙失败"
					+ e.getMessage());
		}

	}

	@Override
	public void spendPoints(Context context, int point) {
		// Compared against the cached balance, so a spend is skipped until a callback has recorded
		// enough points; e.g. with midiPoints 50, spending 60 sends nothing and reports nothing.
		if (point <= midiPoints) {
			PointsApi.spendPoints(point, this);//积分足够时执行积分消耗
		}

	}

}

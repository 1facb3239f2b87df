package com.adsmogo.offers.adapters;

import android.content.Context;

import com.adsmogo.offers.MogoOffer;
import com.adsmogo.offers.obj.Offer;
import com.adsmogo.offers.util.MogoOffersUtil;

import net.bradavo.show.util.DebugLog;
import net.cyneza.ad.wall.a_2;
import net.cyneza.ad.wall.b_2;
import net.cyneza.ad.wall.c_2;
import net.cyneza.ad.wall.e_2;
import net.cyneza.ad.wall.f;
import net.cyneza.ad.wall.g;

import org.json.JSONObject;

/**
 * Midi积分墙
 * @Package com.adsmogo.offers.adapters
 */

public class MiDiOfferAdapter extends MogoOfferAdapter implements c_2,
		e_2, f, g {
	private Offer offer;
	/**
	 * Static, so only the first instance in the process runs SDK setup; later instances keep
	 * offer.key unchanged.
	 */
	private static boolean midiFlag = false;

	public MiDiOfferAdapter(Context context, Offer offer) {
		super(context, offer);
		DebugLog.infoTagged(MogoOffersUtil.ADSMOGO, "midi积分墙 loaded");
		this.offer = offer;
		try {
			if (!midiFlag) {
				// Set before parsing, so a failed parse or init is not retried in this process.
				midiFlag = true;
				JSONObject json = new JSONObject(this.offer.key);
				// Overwrites offer.key in place, so the shared Offer no longer holds the JSON
				// after this.
				this.offer.key = json.getString("ProductId");
				this.offer.key2 = json.getString("PasswordId");
				b_2.a(context, this.offer.key,
						this.offer.key2);
			}
		} catch (Throwable e) {
			DebugLog.errorTagged(MogoOffersUtil.ADSMOGO, "midi积分墙 初始化失败："
					+ e.getMessage());
		}
	}

	@Override
	public void addPoints(Context context, int point) {
		// Unlike the other calls, this has no try block, so exceptions reach the caller.
		a_2.a(point, (c_2) MiDiOfferAdapter.this);

	}

	@Override
	public long getPoints(Context context, int type) {
		DebugLog.infoTagged(MogoOffersUtil.ADSMOGO, "midi积分墙 获取积分");
		try {
			a_2.a((e_2) this);

		} catch (Exception e) {
			DebugLog.errorTagged(MogoOffersUtil.ADSMOGO, "midi积分墙 获取积分失败："
					+ e.getMessage());
		}
		// Returns the value cached by an earlier callback, not the result of this request;
		// callbacks update midiPoints later.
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
		// midiPoints is static and shared by every instance.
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
			a_2.a((f) MiDiOfferAdapter.this);
		} catch (Exception e) {
			DebugLog.errorTagged(MogoOffersUtil.ADSMOGO, "midi积分墙 展示积分墙失败"
					+ e.getMessage());
		}

	}

	@Override
	public void spendPoints(Context context, int point) {
		// Uses the cached balance, which may be stale; when point exceeds it the request is
		// dropped without notice.
		if (point <= midiPoints) {
			a_2.a(point, (g) MiDiOfferAdapter.this);//积分足够时执行积分消耗
		}

	}

}

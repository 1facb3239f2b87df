/*
 * Wraps the WiYun OfferSdk as a MogoOfferAdapter: the constructor reads AppKey and SecretKey from
 * the offer's JSON key string, initialises the SDK and registers a WiYunOfferListener, which
 * reports coin totals back. showOffer and getPoints only call into the SDK; spendPoints, addPoints
 * and handle do nothing.
 */
package com.adsmogo.offers.adapters;

import android.content.Context;

import com.adsmogo.offers.obj.Offer;
import com.adsmogo.offers.util.MogoOffersUtil;
import com.wiyun.offer.OfferSdk;
import net.bradavo.show.util.DebugLog;

import org.json.JSONObject;

/**
 * 微云积分墙
 */
public class WiYunOfferAdapter extends MogoOfferAdapter {

	private String AppKey, SecretKey;

	public WiYunOfferAdapter(Context context, Offer offer) {
		super(context, offer);
		DebugLog.infoTagged(MogoOffersUtil.ADSMOGO, "微云积分墙 loaded");
		AppKey = getIdOrKey(offer.key, "AppKey");
		SecretKey = getIdOrKey(offer.key, "SecretKey");
		try {
			OfferSdk.init(context, AppKey, SecretKey);
			OfferSdk.setListener(new WiYunOfferListener(this));
		} catch (Exception e) {
			DebugLog.errorTagged(MogoOffersUtil.ADSMOGO, "微云积分墙 初始化失败："
					+ e.getMessage());
		}
	}

	/**
	 * Parses json as a JSON object and returns its string under key; malformed JSON or a missing
	 * key is logged and yields an empty string, which the constructor still passes to init.
	 */
	public String getIdOrKey(String json, String key) {
		String id = "";
		try {
			JSONObject obj = new JSONObject(json);
			id = obj.getString(key);
		} catch (Exception e) {
			DebugLog.errorTagged(MogoOffersUtil.ADSMOGO, "请检查您点微云积分墙ID填写是否正确; "
					+ e.getMessage());
		}
		return id;
	}

	@Override
	public void showOffer(Context c) {
		DebugLog.infoTagged(MogoOffersUtil.ADSMOGO, "微云积分墙 展示积分墙");
		try {
			OfferSdk.showOffers();
		} catch (Exception e) {
			DebugLog.errorTagged(MogoOffersUtil.ADSMOGO, "微云积分墙展示失败："
					+ e.getMessage());
		}
	}

	@Override
	public long getPoints(Context c, int type) {
		DebugLog.infoTagged(MogoOffersUtil.ADSMOGO, "微云积分墙 获取积分");
		try {
			OfferSdk.requestCoins();
		} catch (Exception e) {
			DebugLog.errorTagged(MogoOffersUtil.ADSMOGO, "微云积分墙获取积分失败："
					+ e.getMessage());
		}
		// Always returns 0; any balance is reported through WiYunOfferListener instead of this
		// return value.
		return 0;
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

}

/*
 * Wraps a third-party offer-wall SDK in the MogoOfferAdapter contract. The constructor builds the
 * SDK object from offer.key. showOffer opens the wall, and getPoints reads the total at once and
 * reports it through MogoOffer.pointChange. addPoints, spendPoints and handle do nothing, and each
 * SDK call is wrapped so an exception is only logged.
 */
package com.adsmogo.offers.adapters;

import android.content.Context;

import com.adsmogo.offers.MogoOffer;
import com.adsmogo.offers.obj.Offer;
import com.adsmogo.offers.util.MogoOffersUtil;
import com.calvidor.appoffer.OfferSdk;

import net.bradavo.show.util.DebugLog;

/**
 * Adwo 安沃积分墙广告
 * @Package com.adsmogo.offers.adapters
 */

public class AdwoOfferAdapter extends MogoOfferAdapter {
	/**
	 * Stays null if init throws; later calls on it then fail inside their try blocks and are only
	 * logged.
	 */
	private OfferSdk appOffer;
	public AdwoOfferAdapter(Context context, Offer offer) {
		super(context, offer);
		DebugLog.infoTagged(MogoOffersUtil.ADSMOGO, "Adwo（安沃）积分墙 loaded");		
		try {
			if(appOffer == null){			
			appOffer = OfferSdk.init(context,offer.key);			
			}
		} catch (Exception e) {
			DebugLog.errorTagged(MogoOffersUtil.ADSMOGO, "Adwo（安沃）积分墙，初始化错误："	+ e.getMessage());
		}
	}

	@Override
	public void addPoints(Context context, int point) {		
	}

	@Override
	public long getPoints(Context context, int type) {
		DebugLog.infoTagged(MogoOffersUtil.ADSMOGO, "Adwo（安沃）积分墙 获取积分");
		/**
		 * 获取到的积分值
		 */
		int point = 0;
		try {			
			point = appOffer.getTotalPoints();
			// Reached only when getTotalPoints returns; on failure the method returns 0 without
			// calling pointChange.
			MogoOffer.pointChange(context, this, offer.type, point);
		} catch (Exception e) {
			DebugLog.errorTagged(MogoOffersUtil.ADSMOGO, "Adwo（安沃）积分墙，获取积分失败：" + e.getMessage());
		}
		return point;
	}

	@Override
	public void handle(Context context) {		
	}

	@Override
	public void showOffer(Context context) {
		DebugLog.infoTagged(MogoOffersUtil.ADSMOGO, "Adwo（安沃）积分墙 展示积分墙");
		try {			
			appOffer.showOffer(context);
		} catch (Exception e) {
			DebugLog.errorTagged(MogoOffersUtil.ADSMOGO, "Adwo（安沃）积分墙，展示失败："	+ e.getMessage());
		}
	}

	@Override
	public void spendPoints(Context context, int point) {		
	}

}

/*
 * Adapter for the platform's own offer wall, backed by AppConfig. showOffer opens the wall.
 * Adding, spending and reading points go through AppConfig, then the balance read back is cached
 * in the static mogoPoint and reported with MogoOffer.pointChange. Every instance resets
 * AppConfig.points to 0, but only the first one sets the key.
 */
package com.adsmogo.offers.adapters;

import android.content.Context;
import android.util.Log;

import com.adsmogo.offers.MogoOffer;
import com.adsmogo.offers.MogoOffersManager;
import com.adsmogo.offers.obj.Offer;
import com.adsmogo.offers.util.MogoOffersUtil;

import net.bradavo.show.AppConfig;

/**
*@Package com.adsmogo.offers.adapters
*@Description: 自身广告
*/

public class MogoOffersAdapter extends MogoOfferAdapter {
	/**
	 * MogoOfferAdapter mogo自己的积分
	 * @param context
     * @param offer
	 */
	public MogoOffersAdapter(Context context, Offer offer) {
		super(context, offer);
		AppConfig.points = 0;
		if(!mogoFlag){
			// Flipped before setKey, so a failed key setup is not retried by later instances.
			mogoFlag = !mogoFlag;
			try{
				if(MogoOffer.mogoOffersManager != null){
					AppConfig.setKey(MogoOffersManager.keyAdMogo);
				}
			}catch(Exception ex){
				Log.w(MogoOffersUtil.ADSMOGO, "请检查您MogoID填写是否正确");
			}

		}
		
	}
	private static boolean mogoFlag = false;
	
	/**
	 * mogoPoint 静态公用；专用于MogoOffers自身
	 */
	public static int mogoPoint;

	@Override
	public void addPoints(Context context, int point) {
		AppConfig.addPoints(context, point);
		// The assignment inside the call caches the balance read back after the add and passes
		// that same value to pointChange.
		MogoOffer.pointChange(context, this, offer.type, mogoPoint = AppConfig.getPoints(context));		
	}

	@Override
	public void showOffer(Context context) {
		AppConfig.showOffers(context);
	}

	@Override
	public void spendPoints(Context context, int point) {
		System.out.println("Mogo消费积分 外" + point);
		// mogoPoint is refreshed by getPoints, addPoints and each spend; a larger point is ignored.
		if (point <= mogoPoint) {
			System.out.println("Mogo消费积分 内");
			AppConfig.spendPoints(context, point);
			MogoOffer.pointChange(context, this, offer.type, mogoPoint = AppConfig.getPoints(context));
		}

	}

	@Override
	public long getPoints(Context context, int type) {
		int point = AppConfig.getPoints(context);
		mogoPoint = point;
		MogoOffer.pointChange(context, this, offer.type, point);
		return point;
	}

	@Override
	public void handle(Context context) {
		
	}
}

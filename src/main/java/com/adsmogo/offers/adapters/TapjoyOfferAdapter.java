package com.adsmogo.offers.adapters;

import android.content.Context;

import com.adsmogo.offers.obj.Offer;
import com.adsmogo.offers.util.MogoOffersUtil;

import net.bradavo.show.util.DebugLog;

import org.json.JSONObject;

/**
 * Wraps an offer-wall SDK whose key is JSON with appID, secretKey and currencyID fields. The
 * constructor extracts them with getIdOrKey and passes appID and secretKey with the context to
 * com.tapjoy.e.a. showOffer picks one of two call sequences depending on whether currencyID is
 * empty. getPoints registers a TapjoyPointsListener and returns 0, so the balance is never in the
 * return value.
 */
public class TapjoyOfferAdapter extends MogoOfferAdapter {
	/**
     * Tapjoy积分墙
	 */
	private String currencyID;
	private String appID;
	private String secretKey;
	public TapjoyOfferAdapter(Context context, Offer offer) {
		super(context, offer);
		DebugLog.infoTagged(MogoOffersUtil.ADSMOGO, "Tapjoy积分墙 loaded ");
		// A missing field or an unparsable key leaves each value as the empty string, which
		// showOffer treats as no currency.
		appID=getIdOrKey(offer.key, "appID");
		secretKey=getIdOrKey(offer.key, "secretKey");
		currencyID=getIdOrKey(offer.key, "currencyID");
		try {			
			com.tapjoy.e.a(context, appID, secretKey);
		} catch (Exception e) {
			DebugLog.errorTagged(MogoOffersUtil.ADSMOGO, "Tapjoy积分墙 初始化失败： " + e.getMessage());
		}
		
	}

	@Override
	public void addPoints(Context context, int point) {
		
	}

	@Override
	public void showOffer(Context context) {
		DebugLog.infoTagged(MogoOffersUtil.ADSMOGO, "Tapjoy积分墙 展示积分墙");
		try{
			// An empty currencyID, including one that failed to parse, takes this branch; any
			// other value is passed to the SDK unchanged.
			if("".equals(currencyID)){
				com.tapjoy.e.a();
				com.tapjoy.e.b();
			}else{
				com.tapjoy.e.a();
				com.tapjoy.e.a(currencyID);
			}
		}catch(Exception ex){
			DebugLog.errorTagged(MogoOffersUtil.ADSMOGO, "Tapjoy积分墙 展示积分墙失败：" + ex.getMessage());
		}			
	}

	@Override
	public void spendPoints(Context context, int point) {
		
	}

	@Override
	public long getPoints(Context context, int type) {
		DebugLog.infoTagged(MogoOffersUtil.ADSMOGO, "Tapjoy积分墙 获取积分");
		try {
			com.tapjoy.e.a();
			com.tapjoy.e.a(new TapjoyPointsListener(this));				
		} catch (Exception e) {
			DebugLog.errorTagged(MogoOffersUtil.ADSMOGO, "Tapjoy积分墙 获取积分失败："
					+ e.getMessage());
		}
		// Always 0, so getSinglePoints sees 0 for this adapter whatever the balance.
		return 0;
	}

	@Override
	public void handle(Context context) {
		
	}
	/**
	 * 从 JSON 格式的 key 中取出指定字段，如
	 *  { "appID":"..." , "secretKey":"..." , "currencyID":"..."}
	 */
	public String getIdOrKey(String key,String name) {
		// Returns "" on any failure; e.g. {"appID":"a"} asked for "secretKey" logs the error and
		// yields "".
		String value="";
		try {
			JSONObject object=new JSONObject(key);
			value=object.getString(name);
		} catch (Exception e) {
			DebugLog.errorTagged(MogoOffersUtil.ADSMOGO, "请检查您Tapjoy积分墙ID填写是否正确; " + e.getMessage());
		}
		return value;
		
	}

}

package com.adsmogo.offers.adapters;

import android.content.Context;

import com.adsmogo.offers.obj.Offer;
import com.adsmogo.offers.util.MogoOffersUtil;
import com.nd.dianjin.DianJinPlatform;

import net.bradavo.show.util.DebugLog;

import org.json.JSONObject;

/**
 * 点金积分墙广告
 * @Package com.adsmogo.offers.adapters
 */

public class DianJinOfferAdapter extends MogoOfferAdapter {
	/**
	 * Hides the inherited public offer field; after the constructor both refer to the same Offer.
	 */
	private Offer offer;
	/**
	 * DianJinOfferAdapter 点金
	 * @param context
	 * @param offer
	 */
	public DianJinOfferAdapter(Context context, Offer offer) {
		super(context, offer);
		DebugLog.infoTagged(MogoOffersUtil.ADSMOGO, "金积分墙 loaded");	
		this.offer = offer;
		
		/**
		 * offer.key 为包含 AppId 和 AppKey 的 JSON
		 */
		int dianJinAppId = -1;
		String dianJinAppKey = "";
		try {
			// A missing or non-numeric AppId makes parseInt throw here, which is logged, and
			// initialization still runs with -1.
			dianJinAppId = Integer.parseInt(getIdOrKey(offer.key, "AppId"));
		} catch (Exception e) {
			DebugLog.errorTagged(MogoOffersUtil.ADSMOGO, "请检查您点金积分墙AppId:" + e.getMessage());
		}
		try {		
			// A missing AppKey gives the empty fallback from getIdOrKey, and initialization is
			// still attempted.
			dianJinAppKey = getIdOrKey(offer.key, "AppKey");
			DianJinPlatform
					.initialize(context, dianJinAppId, dianJinAppKey);
		} catch (Exception e) {
			DebugLog.errorTagged(MogoOffersUtil.ADSMOGO, "请检查您点金积分墙初始化失败:" + e.getMessage());

		}
		
	}

	@Override
	public void addPoints(Context context, int point) {

	}
	/**
	 * 从 JSON 格式的 key 中取出指定字段
	 * @param key JSON 字符串，如 { "AppId":"...", "AppKey":"..." }
	 * @param name 字段名
	 * @return 字段值，解析失败时为空字符串
	 */
	public String getIdOrKey(String key, String name) {
		// Parse and lookup errors are logged, not thrown, so callers get the fallback value
		// instead of an exception.
		String value = "";
		try {
			JSONObject object = new JSONObject(key);
			value = object.getString(name);
		} catch (Exception e) {
			DebugLog.errorTagged(MogoOffersUtil.ADSMOGO,
					"请检查您点金积分墙ID填写是否正确; " + e);
		}
		return value;

	}

	@Override
	public long getPoints(Context context, int type) {
		DebugLog.infoTagged(MogoOffersUtil.ADSMOGO, "点金 获得 当前积分");
		/**
		 * 积分通过回调异步返回
		 */
		DianJinPlatform.getBalance(context, new DianJinWebServiceListener(
				this, context));		
		// Always 0. Callers must not take this as the balance; DianJinWebServiceListener receives
		// it later.
		return 0;
	}

	@Override
	public void handle(Context context) {
		
	}

	
	@Override
	public void showOffer(Context context) {
		DebugLog.infoTagged(MogoOffersUtil.ADSMOGO, "点金 展示积分墙");
		try {
			DianJinPlatform.showOfferWall(context,
					DianJinPlatform.Oriention.SENSOR,
					DianJinPlatform.OfferWallStyle.BROWN);			
		} catch (Exception e) {
			DebugLog.errorTagged(MogoOffersUtil.ADSMOGO, "点金 展示积分墙失败："	+ e.getMessage());
		}

	}

	@Override
	public void spendPoints(Context context, int point) {
		

	}

	/**
	 * dianjinPoints 点金获得积分 public static 公用
	 */
	public static int dianjinPoints = 0;
	

	

}

/*
 * Base class for offer-wall adapters and the static entry point that picks one. The static
 * handle(Context, Offer) builds the adapter for offer.type, stores it in the static adapter field,
 * counts an impression, records the type in shared preferences and shows the wall. The other
 * static methods forward to that stored adapter, so handle must run first. getAdapter probes for a
 * class of the network's SDK and then creates the adapter by reflection through its (Context,
 * Offer) constructor. It returns null for unsupported or unavailable types.
 */
package com.adsmogo.offers.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.Log;

import com.adsmogo.offers.MogoOffer;
import com.adsmogo.offers.obj.Offer;
import com.adsmogo.offers.util.MogoOffersUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import lombok.SneakyThrows;

public abstract class MogoOfferAdapter {
	/**
	 * context		上下文
	 * Offer offer	融合设置
	 * ScheduledExecutorService scheduler 用；主要用于在给定的延迟后运行命令，或者定期执行命令。
	 */
	protected Context context;
	public Offer offer;
	protected final ScheduledExecutorService scheduler = Executors
			.newScheduledThreadPool(1);
	/**
	 * Set by each handle(Context, Offer) call; one stored adapter serves all the static forwarding
	 * methods.
	 */
	static MogoOfferAdapter adapter;

	/**
	 * 获取积分
	 * @param context
	 * @return  当前适配器的积分
	 */
	public static int getSinglePoints(Context context) {
		// Needs an adapter stored by handle; the long balance is cast to int, and adapters that
		// deliver their balance later return 0 here.
		return (int) adapter.getPoints(context, 0);
	}
	
	/**
	 * 展示当前适配器的积分墙
	 * @param context
	 */
	@SneakyThrows
	public static void showSingleOffer(Context context) {
		// With @SneakyThrows this checked Exception reaches the caller even though the method
		// declares no throws clause.
		if (adapter == null) {
			throw new Exception("Invalid adapter");
		}
		adapter.showOffer(context);
	}
	
	/**
	 * 为当前适配器增加积分
	 * @param context
	 * @param int point
	 */
	@SneakyThrows
	public static void addSinglePoints(Context context, int point) {
		if (adapter == null) {
			throw new Exception("Invalid adapter");
		}
		adapter.addPoints(context, point);
	}
	
	/**
	 * 消耗当前适配器的积分
	 * @param context
	 * @param int point
	 */
	@SneakyThrows
	public static void spendSinglePoints(Context context, int point) {
		if (adapter == null) {
			throw new Exception("Invalid adapter");
		}
		adapter.spendPoints(context, point);
	}

	public abstract void addPoints(Context context, int point);

	public abstract void showOffer(Context context);

	public abstract void spendPoints(Context context, int point);

	/**
	 * handle passes offer.type here and getSinglePoints passes 0; implementations either return
	 * the balance or return 0 and report it later through MogoOffer.pointChange.
	 */
	public abstract long getPoints(Context context, int type);

	/**
	 * Per-instance hook that the static handle runs before counting the impression and showing the
	 * wall.
	 */
	public abstract void handle(Context context);

	/**
	 * 适配器类的基类构造函数。
	 * @param context
	 * @param offer
	 */
	public MogoOfferAdapter(Context context, Offer offer) {
		this.context = context;
		this.offer = offer;
	}

	/**
	 * 创建适配器，统计展示次数，记录打开过的 offer 类型并展示积分墙
	 * @param context
	 * @param offer
	 */
	@SneakyThrows
	public static void handle(Context context, Offer offer) {
		// Assigned before the null check, so a failed build also clears the adapter stored by an
		// earlier call.
		adapter = getAdapter(context, offer);

		if (adapter == null) {
			throw new Exception("Invalid adapter");
		}

		Log.d(MogoOffersUtil.ADSMOGO, "Valid adapter, calling handle()");
		adapter.handle(context);			
		String type = "" + offer.type;

		/**
		 * 该 offer 展示次数加一
		 */
		MogoOffer.mogoOffersManager.countImpression(adapter.offer);
		SharedPreferences sp = context.getSharedPreferences("opened_offer",Activity.MODE_PRIVATE);
		Editor editor = sp.edit();
		// data is a |-separated list of types, e.g. "261|257". The test below searches "|261|257|"
		// for "|26|", so type 26 does not match inside 261 and gets appended as "261|257|26".
		String data = sp.getString("offers", "");
		/**
		 * 记录打开过的 offer 类型，以 | 分隔，已记录的不重复写入
		 */
		if(!("|" + data + "|").contains( "|" + type + "|")){
			// The first entry is written without a separator, so an empty list becomes just the
			// type, e.g. "263".
			if(data.length() == 0){
				data = data + type;
			}else {
				data = data + "|" + type;
			}
			editor.putString("offers", data);
			// Written only when a new type was added; commit writes synchronously.
			editor.commit();
		}
		adapter.showOffer(context);
		// Type 269 also requests its balance right after the wall is shown.
		if(offer.type == 269){
			adapter.getPoints(context, offer.type);
		}			
	}
	/**
	 * 类型为 269 时结束 YiJiFenSDK 适配器
	 * @param context
	 * @param offer
	 */
	public static void clear(Context context,Offer offer){
		// Only type 269 does anything. It builds a new adapter by reflection just to call finish,
		// and the empty catch absorbs any failure.
		try {			
			if(offer.type == 269){
				// Class.forName throws ClassNotFoundException for a missing class, which the empty
				// catch takes, so no adapter is built without the SDK.
				if(Class.forName("com.yjfsdk.sdk.YjfSDK") != null){
					YiJiFenSDKOfferAdapter offerAdapter = (YiJiFenSDKOfferAdapter) getOfferAdapter(
							"com.adsmogo.offers.adapters.YiJiFenSDKOfferAdapter",context, offer);	// 适配器对象
					offerAdapter.finish(context);
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Each case probes one class before building its adapter. Class.forName throws rather than
	 * return null, so a missing class reaches the ClassNotFoundException catch and yields null.
	 * Type 270 skips the probe and constructs MogoOffersAdapter directly.
	 */
	public static MogoOfferAdapter getAdapter(Context context, Offer offer) {		
		try {
			MogoOfferAdapter offerAdapter = null;// 适配器对象
			/**
			 * 根据 offer.type 检查对应 SDK 类是否存在，存在则创建相应适配器
			 */
			switch (offer.type) {
			case 247:
				if (Class.forName("com.zestadz.android.ZestADZAdView") != null)
					offerAdapter = getOfferAdapter(
							"com.admogo.adapters.ZestAdzAdapter",context, offer);
				else
					offerAdapter = unknownOffer(offer);
				break;
			case -1:
				if (Class.forName("com.adsmogo.offers.adapters.YJFOfferAdapter") != null)
					offerAdapter = getOfferAdapter(
							"com.adsmogo.offers.adapters.YJFOfferAdapter",
							context, offer);
				else
					offerAdapter = unknownOffer(offer);
				break;
			case 222:
				if (Class.forName("com.wiyun.offer.OfferList") != null)
					offerAdapter = getOfferAdapter(
							"com.adsmogo.offers.adapters.WiYunOfferAdapter",
							context, offer);
				else
					offerAdapter = unknownOffer(offer);
				break;
			case 224:
				if (Class.forName("net.youmi.android.appoffers.YoumiOffersActivity") != null)
					offerAdapter = getOfferAdapter(
							"com.adsmogo.offers.adapters.YoumiOfferAdapter",
							context, offer);
				else
					offerAdapter = unknownOffer(offer);
				break;
			case 258:
				if (Class.forName("com.adsmogo.offers.adapters.WanpuAdView") != null)
					offerAdapter = getOfferAdapter(
							"com.adsmogo.offers.adapters.WanpuOfferAdapter",
							context, offer);
				else
					offerAdapter = unknownOffer(offer);
				break;
			case 261:
				if (Class.forName("com.nd.dianjin.activity.OfferAppActivity") != null)
					offerAdapter = getOfferAdapter(
							"com.adsmogo.offers.adapters.DianJinOfferAdapter",
							context, offer);
				else
					offerAdapter = unknownOffer(offer);
				break;
			case 262:
				if (Class.forName("cn.immob.sdk.util.LMActionHandler") != null)
					offerAdapter = getOfferAdapter(
							"com.adsmogo.offers.adapters.LmmobOfferAdapter",
							context, offer);
				else
					offerAdapter = unknownOffer(offer);
				break;
			case 263:
				if (Class.forName("com.calvidor.appoffer.AdActivity") != null)
					offerAdapter = getOfferAdapter(
							"com.adsmogo.offers.adapters.AdwoOfferAdapter",
							context, offer);
				else
					offerAdapter = unknownOffer(offer);
				break;
			case 264:
				if (Class.forName("net.adways.appdriver.sdk.AppDriverPromotionActivity") != null)
					offerAdapter = getOfferAdapter(
							"com.adsmogo.offers.adapters.AppDriverOfferAdapter",
							context, offer);
				else
					offerAdapter = unknownOffer(offer);
				break;
			case 265:
				if (Class.forName("com.tapjoy.TJCOffersWebView") != null)
					offerAdapter = getOfferAdapter(
							"com.adsmogo.offers.adapters.TapjoyOfferAdapter",
							context, offer);
				else
					offerAdapter = unknownOffer(offer);
				break;
			case 266:
				if (Class.forName("cn.momark.sdk.wall.control.activity.MomarkAppWallActivity") != null)
					offerAdapter = getOfferAdapter(
							"com.adsmogo.offers.adapters.MomarkOfferAdapter",
							context, offer);
				else
					offerAdapter = unknownOffer(offer);
				break;
			case 267:
				if (Class.forName("com.adsmogo.offers.adapters.AduuOfferAdapter") != null)
					offerAdapter = getOfferAdapter(
							"com.adsmogo.offers.adapters.AduuOfferAdapter",
							context, offer);
				else
					offerAdapter = unknownOffer(offer);
				break;
			case 257:
				if (Class.forName("net.cyneza.ad.wall.AdWallActivity") != null)
					offerAdapter = getOfferAdapter(
							"com.adsmogo.offers.adapters.MiDiOfferAdapter",
							context, offer);
				else
					offerAdapter = unknownOffer(offer);				
				break;
			case 269:
				if (Class.forName("com.yjfsdk.sdk.YjfSDK") != null)
					offerAdapter = getOfferAdapter(
							"com.adsmogo.offers.adapters.YiJiFenSDKOfferAdapter",
							context, offer);
				else
					offerAdapter = unknownOffer(offer);
				break;
			case 234:
				if (Class.forName("com.l.adlib_android.AdBrowseActivity") != null)
					offerAdapter = getOfferAdapter(
							"com.adsmogo.offers.adapters.BaifenOfferAdapter",
							context, offer);
				else
					offerAdapter = unknownOffer(offer);
				break;
			case 270:
				offerAdapter = new MogoOffersAdapter(context,offer);
				break;
			default:
				offerAdapter = unknownOffer(offer);
				break;
			}

			return offerAdapter;

		} catch (ClassNotFoundException cnfe) {
			return unknownOffer(offer);
		} catch (VerifyError ve) {
			Log.e(MogoOffersUtil.ADSMOGO, "Caught VerifyError", ve);
			return unknownOffer(offer);
		}
	}

	/**
	 * Always returns null after logging a warning; callers treat null as no adapter.
	 */
	private static MogoOfferAdapter unknownOffer(Offer offer) {
		Log.w(MogoOffersUtil.ADSMOGO, "Unsupported ration type: " + offer.type);

		return null;
	}

	@SuppressWarnings("unchecked")
	private static MogoOfferAdapter getOfferAdapter(String classname,Context context, Offer offer) {
		MogoOfferAdapter offerAdapter = null;
		
		// Requires a public (Context, Offer) constructor. Any reflective failure, including an
		// exception thrown inside that constructor (wrapped as InvocationTargetException),
		// is logged and yields null.
		try {
			Class<MogoOfferAdapter> OfferAdapterClass = (Class<MogoOfferAdapter>) Class
					.forName(classname);
			Class<?> parameterTypes[] = new Class<?>[2];
			parameterTypes[0] = Context.class;
			parameterTypes[1] = Offer.class;
			Constructor<MogoOfferAdapter> cons = OfferAdapterClass
					.getConstructor(parameterTypes);
			// Adapter constructors run their SDK setup here, so it repeats on every getAdapter
			// call unless the adapter guards it with a static flag.
			offerAdapter = cons.newInstance(context,offer);
		} catch (ClassNotFoundException e) {
			Log.e(MogoOffersUtil.ADSMOGO, "Cannot build " + classname, e);
		} catch (SecurityException e) {
			Log.e(MogoOffersUtil.ADSMOGO, "Cannot build " + classname, e);
		} catch (NoSuchMethodException e) {
			Log.e(MogoOffersUtil.ADSMOGO, "Cannot build " + classname, e);
		} catch (InstantiationException e) {
			Log.e(MogoOffersUtil.ADSMOGO, "Cannot build " + classname, e);
		} catch (IllegalAccessException e) {
			Log.e(MogoOffersUtil.ADSMOGO, "Cannot build " + classname, e);
		} catch (InvocationTargetException e) {
			Log.e(MogoOffersUtil.ADSMOGO, "Cannot build " + classname, e);
		}

		return offerAdapter;
	}
}

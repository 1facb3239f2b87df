package net.bradavo.show;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import net.bradavo.show.model.AppInfo;
import net.bradavo.show.util.DebugLog;
import net.bradavo.show.util.DeviceInfo;
import net.bradavo.show.util.DeviceUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AdManager {
  /**
   * Delegate mode, 0 to 4, selecting which loader handles the ads
   */
  public static int adMode = 0;

  public static String country = "";
  public static String province = "";
  public static String city = "";
  public static String address = "";
  public static int statusFlag = 0;
  public static String imei = "";
  public static String imsi = "";
  public static String uuid = "";
  public static String model = "";
  public static String operatorName = "";
  public static String osVersion = "";
  public static String ipAddress = "";

  public static String screenResolution = "";
  public static String networkType = "";
  public static double latitude = 0;
  public static double longitude = 0;

  public static int dbVersion = 104;


  public static final int[] adTypes = { 1, 3 };

  public static int cachedIndex = 0;

  Context context;

  /**
   * Handler for message from ad fetcher
   */
  Handler handler;

  /**
   * Constructor without handler
   *
   * @param context
   */
  public AdManager(final Context context) {
    this.context = context;
    adMode = AppConfig.defaultAdMode;
  }

 /**
  * Constructs an AdManager and set action listener
  * @param context
  */
  public AdManager(final Context context, final Handler handler) {
    // Setup context and handler
	  this.context = context;
    this.handler = handler;
    adMode = AppConfig.defaultAdMode;

    // Get location
    Thread locationTask = new Thread(new LocationTask(this));
    locationTask.start();
    country = net.bradavo.show.util.DeviceUtil.getCountryCode(this.context);

    // Get device info
    uuid = DeviceInfo.getUniqueId(this.context);
    imei = DeviceInfo.getImei(this.context);
    imsi = DeviceInfo.getImsi(this.context);
    model = android.os.Build.MODEL;
    screenResolution = DeviceInfo.getScreenResolution(this.context);
    operatorName = DeviceInfo.getPrefix(imsi);
    networkType = DeviceInfo.getNetworkType(this.context);
    osVersion = DeviceInfo.getOsVersion();
    ipAddress = DeviceInfo.getIpAddress();
    DebugLog.verbose(ipAddress);
  }

  /**
   * Start loading advertising informations based on delegate mode
   */
public final void loadAds() {
    switch (adMode) {
    case 0: {
      AdFetcher fetcher = new AdFetcher(this.context, this.handler);
      fetcher.startPage = cachedIndex;
      fetcher.startFetch();
      break;
    }
    case 1: {
      AdWallLoader loader = new AdWallLoader(this.context, this.handler);
      Thread adListRequestTask = new Thread(new AdListRequestTask(loader));
      adListRequestTask.start();
      break;
    }
    case 2: {
      OfferParser parser = new OfferParser(this.context, this.handler);
      Thread appListTask = new Thread(new AppListTask(parser));
      appListTask.start();
      break;
    }
    case 3: {
      AdLoader loader = new AdLoader(this.context, this.handler);
      Thread fetcherThread = new Thread(new AdListFetcher(loader));
      fetcherThread.start();
      break;
    }
    case 4: {
      ScoreClient wall = new ScoreClient(this.context, this.handler);
      wall.loadWallList();
      break;
    }
    }
  }
public final void loadAdOfType(final String adId, final int index, final int adMode) {
	// Dispatch
	switch (adMode) {

	  case 0: {
        AdFetcher fetcher = new AdFetcher(this.context, this.handler);
        fetcher.startFetchFrom(adId, index);
        break;
      }
      case 1: {
	      AdWallLoader loader = new AdWallLoader(this.context, this.handler);
	      Thread adDetailRequestTask = new Thread(new AdDetailRequestTask(loader, adId));
	      adDetailRequestTask.start();
	      break;
      }
      case 2: {
	      OfferParser parser = new OfferParser(this.context, this.handler);
	      Thread appDetailTask = new Thread(new AppDetailTask(parser, adId));
        appDetailTask.start();
        break;
      }
      case 3: {
	      AdLoader loader = new AdLoader(this.context, this.handler);
	      Thread adDetailFetcher = new Thread(new AdDetailFetcher(loader, adId));
	      adDetailFetcher.start();
	      break;
     }
     case 4: {
       ScoreClient wall = new ScoreClient(this.context, this.handler);
       wall.showDetailPage();
       break;
     }
	}
  }

public final void reportInstallAndRun(AppInfo appInfo) {
	switch (appInfo.adType) {
	case 0: {
		AdFetcher fetcher = new AdFetcher(context, handler);
		fetcher.reportInstallAndRun(appInfo);
		break;
	}
	case 1: {
		AdWallLoader loader = new AdWallLoader(context, handler);

		String[] actionUrls = {
				String.format("http://www.yijifen.com/EScore_SDK/common/mango/actionLog.do?udId=%s&adId=%s&appId=%s&action=%d&cpId=%s",
							uuid, appInfo.adId, AppConfig.key, 2, "yjf_mango"),
				String.format("http://www.yijifen.com/EScore_SDK/common/mango/actionLog.do?udId=%s&adId=%s&appId=%s&action=%d&cpId=%s",
							uuid, appInfo.adId, AppConfig.key, 3, "yjf_mango")
		};
		new UrlPinger(loader.context).ping(actionUrls);

		StatCache statCache = new StatCache(loader.context);
		statCache.record(appInfo, 2);
		statCache.record(appInfo, 3);
		break;
	}
	case 2: {
		OfferParser parser = new OfferParser(context, handler);

		String[] actionUrls = {
				String.format("http://appuu.cn/appwallif/logevent?pid=%s&uuid=%s&partnerId=%s&ver=%s&adid=%s&type=%d",
						AppConfig.key, uuid, "mogo", "1.0", appInfo.adId, 2),
				String.format("http://appuu.cn/appwallif/logevent?pid=%s&uuid=%s&partnerId=%s&ver=%s&adid=%s&type=%d",
						AppConfig.key, uuid, "mogo", "1.0", appInfo.adId, 3)
		};
		new UrlPinger(parser.context).ping(actionUrls);

		StatCache statCache = new StatCache(parser.context);
		statCache.record(appInfo, 2);
		statCache.record(appInfo, 3);
		break;
	}
	case 3: {
		AdLoader loader = new AdLoader(context, handler);
		String url = "http://mogo.appintent.com:8082/event";
        String[] data = {
    		String.format("{\"app_key\":\"%s\",\"uu_id\":\"%s\",\"ad_id\":\"%s\",\"event_type\":%d,\"partner_id\":\"%s\"}", AppConfig.key, uuid, appInfo.adId, 2, ""),
    		String.format("{\"app_key\":\"%s\",\"uu_id\":\"%s\",\"ad_id\":\"%s\",\"event_type\":%d,\"partner_id\":\"%s\"}", AppConfig.key, uuid, appInfo.adId, 3, "")
    	};
		new UrlPinger(loader.context).ping(url, data);

		StatCache statCache = new StatCache(loader.context);
		statCache.record(appInfo, 2);
		statCache.record(appInfo, 3);
		break;
	}
	case 4: {
	    ScoreClient wall = new ScoreClient(context, handler);
	    wall.sendInstallAndOpen(appInfo);
	    break;
	}
	}

}

/**
 * Report an action for app
 * @param appInfo
 * AppInfo of app
 * @param action
 * action code
 */
public final void reportAction(AppInfo appInfo, int action) {
	switch (appInfo.adType) {
	case 0: {
		AdFetcher fetcher = new AdFetcher(context, handler);
		fetcher.reportAction(appInfo, action);
		break;
	}
	case 1: {
		AdWallLoader loader = new AdWallLoader(context, handler);
		String[] actionUrl = {
				String.format("http://www.yijifen.com/EScore_SDK/common/mango/actionLog.do?udId=%s&adId=%s&appId=%s&action=%d&cpId=%s",
							uuid, appInfo.adId, AppConfig.key, action, "yjf_mango")
		};
		new UrlPinger(loader.context).ping(actionUrl);

		StatCache statCache = new StatCache(loader.context);
		statCache.record(appInfo, action);
		break;
	}
	case 2: {
		OfferParser parser = new OfferParser(context, handler);

		String[] actionUrl = {
				String.format("http://appuu.cn/appwallif/logevent?pid=%s&uuid=%s&partnerId=%s&ver=%s&adid=%s&type=%d",
						AppConfig.key, uuid, "mogo", "1.0", appInfo.adId, action)
		};
		new UrlPinger(parser.context).ping(actionUrl);

		StatCache statCache = new StatCache(parser.context);
		statCache.record(appInfo, action);
		break;
	}
	case 3: {
		AdLoader loader = new AdLoader(context, handler);

		String url = "http://mogo.appintent.com:8082/event";
        String[] data = {
                String.format("{\"app_key\":\"%s\",\"uu_id\":\"%s\",\"ad_id\":\"%s\",\"event_type\":%d,\"partner_id\":\"%s\"}", AppConfig.key, uuid, appInfo.adId, action, "")
        };
		new UrlPinger(loader.context).ping(url, data);

		StatCache statCache = new StatCache(loader.context);
		statCache.record(appInfo, action);
		break;
	}
	case 4: {
	    ScoreClient wall = new ScoreClient(context, handler);
	    wall.sendAction(appInfo, action);
	    break;
	}
	}

}

public final boolean isDisplayAllowed(AppInfo appInfo) {
    boolean allowed = false;

    switch (appInfo.adType) {
    case 0:
        AdFetcher fetcher = new AdFetcher(context, handler);
        allowed = fetcher.isDisplayAllowed(appInfo);
        break;
    case 1:
        allowed = true;
        break;
    case 2:
        allowed = true;
        break;
    case 3:
        allowed = true;
        break;
    case 4:
        allowed = ScoreClient.enabled;
        break;
    }

    return allowed;
  }

  public static void resetCachedIndex() {
    cachedIndex = -1;
  }

  static void parseCityJson(String data) {
    province = "";
    city = "";
    String strCity = "";
    String strProv = "";
    try {
      JSONObject jsonObject = new JSONObject(data);
      JSONArray results = jsonObject.getJSONArray("results");
      JSONObject result_obj = results.getJSONObject(0);
      JSONArray address_components = result_obj
          .getJSONArray("address_components");
      for (int index = 0, len = address_components.length(); index < len; index++) {
        JSONObject address_component_obj = address_components
            .getJSONObject(index);
        JSONArray address_component_type_array = address_component_obj
            .getJSONArray("types");
        String address_component_type = address_component_type_array
            .getString(0);

        if (address_component_type.equals("locality")) {
          strCity = address_component_obj.getString("long_name");
        } else if (address_component_type
            .equals("administrative_area_level_1")) {
          strProv = address_component_obj.getString("long_name");
        }
      }
    } catch (JSONException ignore) {
      DebugLog.errorWithThrowable(DeviceUtil.TAG,
          "Caught JSONException in parseCityJsonString()", ignore);
    }
    if (!TextUtils.isEmpty(strCity) && (!TextUtils.isEmpty(strProv))) {
      province = strProv;
      city = strCity;
      address = new StringBuilder(province).append(",").append(city)
          .toString();
    }
  }
}

package net.bradavo.show;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.Collections;

import net.bradavo.show.model.AppInfo;
import net.bradavo.show.model.KeyValue;
import net.bradavo.show.util.DebugLog;
import net.bradavo.show.util.DeviceInfo;
import net.bradavo.show.util.DeviceUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class OfferParser {
  /**
   * Discount rate
   */
  public final double discountRate = 0.75;

  Context context;

  /**
   * Handler for message from offer parser
   */
  Handler handler;

  /**
   * Constructor
   *
   * @param context
   *          Ad manager's context
   * @param handler
   *          Handler to send message to Ad manager
   */
  public OfferParser(final Context context, final Handler handler) {
    this.context = context;
    this.handler = handler;
  }


  public static KeyValue parseOfferDetail(String data) {
    KeyValue keyValue = new KeyValue();
    if (data != null) {
      try {
        JSONObject jsonObject = new JSONObject(data);
        keyValue.version = jsonObject.getString("ver");
        keyValue.summary = jsonObject.getString("detailMemo");
        String imageUrl = jsonObject.getString("imageUrl");
        keyValue.screenshotUrls = DeviceInfo.urlEncodeCjk(imageUrl);
        String size = jsonObject.getString("fileSize");
        if (size.contains("M")) {
          size = size.replace("M", "");
        }
        if (size.contains("m")) {
          size = size.replace("m", "");
        }
        double value = DeviceInfo.toDouble(size);
        value = value * 1024;
        keyValue.apkSize = (int) value;
      } catch (JSONException e) {
          e.printStackTrace();
      }
    }

    return keyValue;
  }

  /**
   * Parse publicCustom Json String from offer server and construct the list of ads.
   *
   * @param data Json String data from server
   * @return the appList
   */
  public final ArrayList parseOfferList(String data) {
	StringBuilder excludedApps = new StringBuilder();
    AppRecordDao appRecordDao = new AppRecordDao(this.context);
    ArrayList appList = appRecordDao.loadAppList(excludedApps);

    if (data != null) {
      try {
        JSONObject jsonObject = new JSONObject(data);
        JSONArray appListArray = jsonObject.getJSONArray("applist");
        String packageNames = DeviceInfo.getInstalledPackageNames(this.context);
        int arrayLength = appListArray.length();

        for (int index = 0; index < arrayLength; index++) {
          try {
            JSONObject app = appListArray.getJSONObject(index);
            AppInfo appInfo = new AppInfo();
            String packageAlias = app.getString("packageName").trim();
            int actionType = app.getInt("validActionType");

            // Check if in exclusion list
            if (excludedApps.toString().toLowerCase().contains("|" + packageAlias.toLowerCase() + "|")) {
              continue;
            }

            // Check if it's installed
            if (DeviceInfo.isInList(packageAlias, packageNames)) {
              continue;
            }

            // Check if it's a valid ad
            if (actionType == 0) {
              continue;
            }

            String downUrl = DeviceInfo.urlEncodeCjk(app.getString("downUrl"));
            String iconUrl = DeviceInfo.urlEncodeCjk(app.getString("iconUrl"));

            appInfo.adId = app.getString("id");
            appInfo.title = app.getString("name");
            appInfo.packageName = packageAlias;
            appInfo.description = app.getString("memo");
            appInfo.iconUrl = iconUrl;
            appInfo.url = downUrl;
            appInfo.score = (int)(app.getDouble("price") * this.discountRate);
            appInfo.installCount = 0;
            appInfo.reviewCount = 0;
            appInfo.actionCode = actionType;
            appInfo.appCode = 0;
            appInfo.extra = "";
            appInfo.priority = appRecordDao.computeScore(appInfo, packageNames);
            appInfo.adType = 2;

            // Parse action type, falling back to a default description when none is given
            String actionDesc = app.getString("validActionDesc");
            if (actionDesc == null || "".equals(actionDesc.trim())
              || "null".equalsIgnoreCase(actionDesc.trim())) {
              switch (actionType) {
              case 1:
                actionDesc = "下载";
                break;
              case 2:
                actionDesc = "下载并安装";
                break;
              case 3:
                actionDesc = "下载并运行";
                break;
              case 4:
                actionDesc = "二次运行";
                break;
              }
            }
            appInfo.actionDesc = actionDesc;

            appList.add(appInfo);
          } catch (JSONException e) {
            DebugLog.warnTagged(DeviceUtil.TAG, "parsePublicCustomJson skips an app with a missing field");
          }
        }
      } catch (JSONException e) {
        DebugLog.warnTagged(DeviceUtil.TAG, "parsePublicCustomJson Exception or not have ads");
      }
      Collections.sort(appList, new OfferComparator(this));
    }
    return appList;
  }

}

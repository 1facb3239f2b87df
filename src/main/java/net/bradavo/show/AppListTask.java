package net.bradavo.show;

import android.os.Bundle;
import android.os.Message;

import java.io.IOException;
import java.util.ArrayList;

import net.bradavo.show.util.DebugLog;
import net.bradavo.show.util.DeviceUtil;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

final class AppListTask implements Runnable {
  final OfferParser parser;

  AppListTask(final OfferParser parser) {
    this.parser = parser;
  }

  @Override
  public final void run() {
    HttpParams params = new BasicHttpParams();
    HttpConnectionParams.setConnectionTimeout(params, 30000);
    HttpConnectionParams.setSoTimeout(params, 30000);
    HttpClient httpClient = new DefaultHttpClient(params);
    String url = String.format(
        "http://appuu.cn/appwallif/applist?pid=%s&uuid=%s&partnerId=%s&ver=%s&imei=%s&imsi=%s&ua=%s&appName=%s&appType=%s&appMemo=%s&pos=%s&country=%s&prov=%s",
        AppConfig.key,
        AdManager.uuid,
        "mogo",
        "1.0",
        AdManager.imei,
        AdManager.imsi,
        AdManager.model,
        "", "","", "",
        AdManager.country,
        AdManager.province).replace(" ", "%20");
    HttpGet request = new HttpGet(url);

    HttpResponse response;
    try {
      response = httpClient.execute(request);
      HttpEntity entity = response.getEntity();
      int responseCode = response.getStatusLine().getStatusCode();
      DebugLog.verboseTagged("offer", responseCode);
      if (responseCode == HttpStatus.SC_OK) {
        if (entity != null) {
          String data = EntityUtils.toString(entity);
          DebugLog.verboseTagged("offer", data);
          ArrayList appList = this.parser.parseOfferList(data);
          int pageSize = (new OfferConfig(parser.context)).getIntValue("ps");
          Message message = new Message();

          if (DebugLog.isPrint) {
            String[] parts = url.split("/");
            String serverUrl = parts.length > 2 ? parts[2] : "";
            Bundle bundle = new Bundle();
            bundle.putString("ServerURL", serverUrl);
            message.setData(bundle);
          }

          message.what = 1;
          message.obj = appList;
          message.arg1 = pageSize;
          this.parser.handler.sendMessage(message);
        }
      } else { // response code is not 200
        Message message = new Message();
        message.what = -1;
        message.arg1 = responseCode;
        message.obj = null;
        this.parser.handler.sendMessage(message);
      }
    } catch (ClientProtocolException e) {
      Message message = new Message();
      message.what = -1;
      message.arg1 = -1;
      message.obj = e;
      this.parser.handler.sendMessage(message);
      DebugLog.errorWithThrowable(DeviceUtil.TAG, "Caught ClientProtocolException in getAd()", e);
    } catch (IOException e) {
      Message message = new Message();
      message.what = -1;
      message.arg1 = -1;
      message.obj = e;
      this.parser.handler.sendMessage(message);
      DebugLog.errorWithThrowable(DeviceUtil.TAG, "Caught IOException in getAd()", e);
    } catch (Exception e) {
        Message message = new Message();
        message.what = -1;
        message.arg1 = -1;
        message.obj = e;
        this.parser.handler.sendMessage(message);
        DebugLog.errorWithThrowable(DeviceUtil.TAG, "Caught IOException in getAd()", e);
    } finally {
      httpClient.getConnectionManager().shutdown();
    }
    DebugLog.errorTagged("finish", "finish");
  }
}

package net.bradavo.show;

import android.os.Message;

import java.io.IOException;

import net.bradavo.show.model.KeyValue;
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

final class AppDetailTask implements Runnable {
  private final String adId;
  final OfferParser parser;

  AppDetailTask(final OfferParser parser, final String adId) {
    this.parser = parser;
    this.adId = adId;
  }

  @Override
  public final void run() {
    HttpParams params = new BasicHttpParams();
    HttpConnectionParams.setConnectionTimeout(params, 30000);
    HttpConnectionParams.setSoTimeout(params, 30000);
    HttpClient httpClient = new DefaultHttpClient(params);
    String url = String
        .format(
            "http://appuu.cn/appwallif/appdetail?pid=%s&uuid=%s&partnerId=%s&ver=%s&adId=%s",
            AppConfig.key, AdManager.uuid, "mogo", "1.0", this.adId)
        .replace(" ", "%20");

    HttpGet request = new HttpGet(url);
    HttpResponse response;
    try {
      response = httpClient.execute(request);
      HttpEntity entity = response.getEntity();
      int responseCode = response.getStatusLine().getStatusCode();
      if (responseCode == HttpStatus.SC_OK) {
        if (entity != null) {
          String data = EntityUtils.toString(entity);
          DebugLog.verboseTagged("offer", data);
          KeyValue detail = OfferParser.parseOfferDetail(data);
          Message message = new Message();
          message.what = 1;
          message.obj = detail;
          this.parser.handler.sendMessage(message);
        }
      } else {
        this.parser.handler.sendEmptyMessage(-1);
      }
    } catch (ClientProtocolException e) {
    	this.parser.handler.sendEmptyMessage(-1);
      DebugLog.errorWithThrowable(DeviceUtil.TAG,
          "Caught ClientProtocolException in getAd()", e);
    } catch (IOException e) {
    	this.parser.handler.sendEmptyMessage(-1);
      DebugLog.errorWithThrowable(DeviceUtil.TAG,
          "Caught IOException in getAd()", e);
    } finally {
      httpClient.getConnectionManager().shutdown();
    }
    DebugLog.errorTagged("finish", "finish");
  }
}

package net.bradavo.show;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

final class LocationTask implements Runnable {
  final AdManager manager;

  LocationTask(final AdManager manager) {
    this.manager = manager;
  }

  @Override
  public final void run() {
    LocationManager locationManager = (LocationManager) this.manager.context.getSystemService(Context.LOCATION_SERVICE);
    Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
    if (location == null) {
      location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
    }

    if (location != null) {
    	AdManager.latitude = location.getLatitude();
    	AdManager.longitude = location.getLongitude();
    	String requestUrl = "http://maps.google.com/maps/api/geocode/json?latlng=" + AdManager.latitude + "," + AdManager.longitude + "&sensor=false&language=zh-cn";

		HttpClient httpClient = null;

		String data = "";
		try {
		  HttpGet get = new HttpGet(requestUrl);
		  HttpParams params = new BasicHttpParams();
		  httpClient = new DefaultHttpClient(params);
		  HttpResponse response = httpClient.execute(get);
		  HttpEntity entity = response.getEntity();
		  if (entity != null) {
		    int responseCode = response.getStatusLine().getStatusCode();
		    if (responseCode == HttpStatus.SC_OK) {
		      data = EntityUtils.toString(entity);
		      AdManager.parseCityJson(data);
		    }
		  }
		} catch (Exception e) {
		} finally {
		  if (httpClient != null)
		    httpClient.getConnectionManager().shutdown();
		}
    }
  }
}

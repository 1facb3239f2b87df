/*
 * Builds form-encoded POST requests and executes GET requests through Apache HttpClient with
 * 30-second connect and read timeouts, logging GET failures instead of throwing them.
 */
package net.bradavo.show.util;

import com.adsmogo.offers.util.MogoOffersUtil;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public final class HttpHelper
{
  private HttpClient httpClient;
  /**
   * Milliseconds; both constructors set 30000, and execute uses it for the connection and socket
   * timeouts.
   */
  private int timeOut;

  public HttpHelper()
  {
    this.timeOut = 30000;
  }

  // The argument is ignored; the timeout is the same as with the default constructor.
  public HttpHelper(byte variant)
  {
    this.timeOut = 30000;
  }

  /**
   * Returns null when url or params is null, so callers must check; otherwise params become an
   * application/x-www-form-urlencoded body.
   */
  public static HttpPost createPost(String url, List<NameValuePair> params)
    throws UnsupportedEncodingException
  {
    HttpPost post = null;
    if ((url != null) && (params != null))
    {
      UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params);
      post = new HttpPost(url);
      post.setEntity(entity);
    }
    return post;
  }

  public final HttpResponse execute(HttpGet get)
  {
    BasicHttpParams httpParams = new BasicHttpParams();
    HttpConnectionParams.setConnectionTimeout(httpParams, this.timeOut);
    HttpConnectionParams.setSoTimeout(httpParams, this.timeOut);
    // A fresh client is built on every call and replaces the previous one in the field.
    this.httpClient = new DefaultHttpClient(httpParams);
    HttpResponse response = null;
    try
    {
      response = this.httpClient.execute(get);
    }
    catch (Exception e)
    {
      // Any failure, including a timeout, is logged and leaves the response null, so callers must
      // null-check the result.
      DebugLog.errorTagged(MogoOffersUtil.ADSMOGO, "AdsMogoNetWorkHelper executeGetType url=" + get.getURI() + ":" + e.getMessage());
    }
    return response;
  }
}

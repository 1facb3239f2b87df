/*
 * Receives the outcome of WeiboShare.authorizeAndRun. On success it builds a new static token from
 * the returned bundle, persists it through AppPreferences.saveSession, posts the held text with
 * WeiboShare.shareStatus and then notifies the callback. Both error callbacks show long toasts on
 * WeiboShare.currentActivity.
 */
package com.dalravex.xs.share;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.a.a.a;
import com.a.a.b;
import com.a.a.n;
import com.a.a.o;
import com.dalravex.app.AppPreferences;

class AuthShareListener implements n {

  final Activity activity;

  final String text;

  final AuthCallback callback;

  AuthShareListener(
      final Activity activity,
      final String text,
      final AuthCallback callback) {
    this.activity = activity;
    this.text = text;
    this.callback = callback;
  }

  @Override
  public void a()  {
  }

  @Override
  public void a(o e) {
    Toast.makeText(
        WeiboShare.currentActivity,
        "授权异常 : " + e.getMessage(), Toast.LENGTH_LONG).show();
  }

  @Override
  public void a(b dialogError) {
    Toast.makeText(
        WeiboShare.currentActivity,
        "授权失败 : " + dialogError.getMessage(),
        Toast.LENGTH_LONG).show();
  }

  @Override
  public void a(Bundle values) {

    try {

      final String accessToken = values.getString("access_token");

      final String expiresIn = values.getString("expires_in");

      // The token must be assigned before shareStatus runs, because shareStatus sends message 4
      // instead of posting while WeiboShare.accessToken is null.
      WeiboShare.accessToken = new a(accessToken, "YOUR_APP_SECRET");
      WeiboShare.accessToken.a(expiresIn);

      final AppPreferences prefs =
        AppPreferences.getInstance(activity);

      prefs.saveSession(
          WeiboShare.accessToken.a(),
          WeiboShare.accessToken.c(),
          WeiboShare.accessToken.b());

      WeiboShare.shareStatus(activity, text);
      // The callback runs only if every earlier step returned normally; an exception from any of
      // them is just printed, and onDone is skipped.
      callback.onDone();

    } catch (Exception e) {
      e.printStackTrace();
    }

  }
}

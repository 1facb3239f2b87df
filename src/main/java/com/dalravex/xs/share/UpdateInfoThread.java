/*
 * Fetches the version record for this app's SKU off the main thread and posts it to the given
 * handler. The message carries what 1 with the record, or what 0 with no object when a
 * JSONException is thrown.
 */
package com.dalravex.xs.share;

import android.os.Handler;
import android.os.Message;

import com.dalravex.app.AppPreferences;
import com.dalravex.xs.model.DownloadRecord;
import com.dalravex.xs.api.ApiImpl;

import org.json.JSONException;

final class UpdateInfoThread extends Thread {
  final ConfigUpdater owner;
  final Handler handler;
  UpdateInfoThread(
    final ConfigUpdater owner, final Handler handler) {
    this.owner = owner;
    this.handler = handler;
  }
  @Override
  public void run() {

    final Message message = Message.obtain();

    try {

      final ApiImpl service  = new ApiImpl();

      final DownloadRecord record
        = service.checkVersion(
          AppPreferences.getInstance(
            owner.context).getAppSku());

      message.what = 1;
      message.obj = record;

    } catch (JSONException e) {
      e.printStackTrace();
    }

    // Sending after the try lets the JSON failure case still reach the handler, with the what
    // value of 0 from Message.obtain.
    handler.sendMessage(message);

  }
}

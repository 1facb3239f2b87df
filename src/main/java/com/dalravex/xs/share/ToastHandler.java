/*
 * Shared handler behind WeiboShare.handler. Every message first closes WeiboShare.progressDialog
 * if one exists, then shows a short toast for its code, using WeiboShare.currentActivity for both
 * the context and the string lookup. Codes 4 and 5 also start authorization again through
 * authorizeAndShare with the last WeiboShare.statusText. shareStatus itself sends only 4, 5, 7, 8,
 * 9, 10 and 11; 6 is only its internal pass mark and is never delivered, and unknown codes fall
 * through silently.
 */
package com.dalravex.xs.share;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.dalravex.app.R;

final class ToastHandler extends Handler {

  @Override
  public void handleMessage(final Message message) {

    // Closing the dialog comes before the switch, so every outcome, including codes with no case,
    // removes the busy indicator.
    if (WeiboShare.progressDialog != null) {
      WeiboShare.progressDialog.dismiss();
    }

    switch (message.what) {
      // 权限过期
      case 0:
        Toast.makeText(
            WeiboShare.currentActivity,
            WeiboShare.currentActivity.getString(R.string.permit_out_tip),
            Toast.LENGTH_SHORT).show();
        break;
        // 权限已取消
      case 1:
        Toast.makeText(
            WeiboShare.currentActivity,
            WeiboShare.currentActivity.getString(R.string.permit_deny_tip),
            Toast.LENGTH_SHORT).show();
        break;
        // 网络不可用
      case 2:
        Toast.makeText(
            WeiboShare.currentActivity,
            WeiboShare.currentActivity.getString(R.string.network_quiet_tip),
            Toast.LENGTH_SHORT).show();
        break;
        // 服务器返回错误
      case 3:
        Toast.makeText(
            WeiboShare.currentActivity,
            WeiboShare.currentActivity.getString(R.string.server_deny_tip),
            Toast.LENGTH_SHORT).show();
        break;
        // accessToken不存在：跳转到授权页面
      case 4:
        Toast.makeText(
            WeiboShare.currentActivity,
            WeiboShare.currentActivity.getString(R.string.need_permit_tip),
            Toast.LENGTH_SHORT).show();
        // authorizeAndShare sets currentActivity again and hands the text kept by the last
        // shareStatus call to a new listener.
        WeiboShare.authorizeAndShare(
            WeiboShare.currentActivity,
            WeiboShare.statusText);
        break;
        // accessToken过期：跳转到授权页面
      case 5:
        Toast.makeText(
            WeiboShare.currentActivity,
            WeiboShare.currentActivity.getString(R.string.permit_no_vaild),
            Toast.LENGTH_SHORT).show();
        WeiboShare.authorizeAndShare(
            WeiboShare.currentActivity,
            WeiboShare.statusText);
        break;
        // 发表内容为空
      case 7:
        Toast.makeText(
            WeiboShare.currentActivity,
            WeiboShare.currentActivity.getString(R.string.post_empty),
            Toast.LENGTH_SHORT).show();
        break;
        // 发表内容超过140个字
      case 8:
        Toast.makeText(
            WeiboShare.currentActivity,
            WeiboShare.currentActivity.getString(R.string.post_long),
            Toast.LENGTH_SHORT).show();
        break;
        // 发表成功
      case 9:
        Toast.makeText(
            WeiboShare.currentActivity,
            WeiboShare.currentActivity.getString(R.string.post_success),
            Toast.LENGTH_SHORT).show();
        break;
        // 开始发表微博
      case 10:
        Toast.makeText(
            WeiboShare.currentActivity,
            WeiboShare.currentActivity.getString(R.string.post_start),
            Toast.LENGTH_SHORT).show();
        break;
      case 11:
        Toast.makeText(
            WeiboShare.currentActivity,
            WeiboShare.currentActivity.getString(R.string.post_repeat),
            Toast.LENGTH_SHORT).show();
        break;
      default:
        break;
      }
  }
}

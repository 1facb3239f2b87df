/*
 * Static front end for authorizing with Weibo and posting a text status. The API object is created
 * lazily by initWeibo, and every entry point records the calling Activity in currentActivity,
 * which ToastHandler and the listeners later use to show results. The authorization entry points
 * differ only in the listener attached: AuthToastListener just saves the token, while the others
 * also post. shareStatus checks the token and the text, makes the post call inline, and reports
 * each outcome as one numbered message to handler.
 */
package com.dalravex.xs.share;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import com.a.a.a;
import com.a.a.j;
import com.a.a.o;

public final class WeiboShare {

  /** 新浪微博接口 */
  private static j weiboApi = null;

  /** 新浪微博授权相关 */
  static a accessToken = null;

  /** 要发布的图片文件 */
  static String picturePath = null;

  /** 要发布的微博文本 */
  static String statusText = null;

  /** 当前窗口 */
  static Activity currentActivity = null;

  /** 进度条 */
  public static ProgressDialog progressDialog = null;

  /** 消息处理 */
  public static Handler handler = new ToastHandler();

  /**
   * 授权
   *
   * @param act: 当前窗口
   */
  public static void authorize(final Activity act) {

    // Set before anything else because the listeners and ToastHandler read currentActivity, not
    // act, when showing toasts.
    currentActivity = act;

    if (isNotInitialized()) {
      initWeibo();
    }

    weiboApi.a(act, new AuthToastListener(currentActivity));

  }

  /**
   * 授权并发表
   *
   * @param act: 当前窗口
   * @param status: 要发布的消息
   */
  public static void authorizeAndShare(final Activity act, final String status) {

    currentActivity = act;

    if (isNotInitialized()) {
      initWeibo();
    }

    weiboApi.a(
      act,
      new AuthPostListener(currentActivity, status));

  }

  /**
   * 授权并回调
   *
   * @param act: 当前窗口
   * @param status: 要发布的消息
   * @param callback: 授权回调
   */
  public static void authorizeAndRun(
    final Activity act,
    final String status,
    final AuthCallback callback) {

    currentActivity = act;

    if (isNotInitialized()) {
      initWeibo();
    }

    weiboApi.a(act, new AuthShareListener(currentActivity, status, callback));

  }

  /**
   * 保存微博授权信息
   *
   * @param accessToken: 授权令牌
   * @param appSecret: App Secret
   * @param expiresIn: 有效期
   */
  public static void saveToken (
      final String accessToken,
      final String appSecret,
      final long expiresIn) {

    // A token set here lets shareStatus post without authorizing until b() of the new token falls
    // below the current time.
    WeiboShare.accessToken = new a(accessToken, appSecret);
    WeiboShare.accessToken.a(expiresIn);

  }

  /**
   * 新浪微博接口是否尚未初始化
   *
   * @return true: 未初始化
   */
  public static boolean isNotInitialized() {

    return weiboApi == null;

  }

  /**
   * 获得并初始化新浪微博接口(OAuth方式)
   */
  public static void initWeibo() {

    // Obtains weiboApi from j.a() and then makes the two configuration calls; entry points call
    // this only while weiboApi is still null.
    weiboApi = j.a();
    j.a(
      "YOUR_APP_KEY",
      "YOUR_APP_SECRET");
    weiboApi.a("https://api.weibo.com/oauth2/default.html");

  }

  /**
   * 新浪微博发布文本微博
   *
   * @param act: 当前窗口
   * @param status: 新浪微博消息
   */
  public static void shareStatus(final Activity act, final String status) {

    currentActivity = act;
    statusText = status;
    // Clearing picturePath makes every call take the text-only branch below.
    picturePath = null;

    if (isNotInitialized()) {
      initWeibo();
    }

    final Message msg = new Message();
    msg.what = 10;

    // accessToken不存在：跳转到授权页面
    if (accessToken == null) {
      msg.what = 4;
      handler.sendMessage(msg);

    } else {

      // accessToken过期：跳转到授权页面
      final String expiresInfo = "accessToken.getExpiresIn() = "
          + accessToken.b();
      final String nowInfo = " System.currentTimeMillis() = "
          + System.currentTimeMillis();
      // A token whose b() is below System.currentTimeMillis() triggers reauthorization through
      // message 5.
      if (accessToken.b() < System.currentTimeMillis()) {
        msg.what = 5;
        handler.sendMessage(msg);

      } else {

        // 6 marks a passing check and is never sent: blank text gives 7 and more than 140
        // characters gives 8, so a 141-character status is rejected.
        int ver = 6;

        if (ValueUtils.isBlank(status)) {
          ver = 7;
        } else if (status.length() > 140) {
          ver = 8;
        } else {
          ver = 6;
        }

        // 验证未通过
        if (ver != 6) {
          msg.what = ver;
          handler.sendMessage(msg);

        } else {

          try {

            // 发表无图片的微博
            if (ValueUtils.isBlank(picturePath)) {
              weiboApi.a(
                  act,
                  accessToken.a(),
                  accessToken.c(),
                  statusText);
            }

            msg.what = 9;

          } catch (o e) {

            // 重复发表相同内容的微博
            if (e.a() == 20019
                || e.getMessage().contains("repeat")) {
              // Any other exception, or an exception of type o that matches neither test, leaves
              // the initial code 10, so ToastHandler shows its post_start string.
              msg.what = 11;
            }

            e.printStackTrace();
          } catch (Exception e) {
            e.printStackTrace();
          }
          handler.sendMessage(msg);

        }

      }

    }
  }

  /**
   * 新浪微博发布微博
   *
   * @param act: 当前窗口
   * @param status: 新浪微博消息
   */
  public static void postStatus(final Activity act, final String status) {

    // Alias for shareStatus; the two names behave identically.
    shareStatus(act, status);

  }

}

/*
 * Passes a callback whose onDone is empty, so nothing follows the post; the activity and text go
 * unchanged to the superclass.
 */
package com.dalravex.xs.share;

import android.app.Activity;

/**
 * Saves the authorized token, then posts the text: AuthShareListener without a callback.
 */
final class AuthPostListener extends AuthShareListener {

  AuthPostListener(final Activity activity, final String text) {
    super(activity, text, new AuthCallback() {
      @Override
      public void onDone() {
      }
    });
  }
}

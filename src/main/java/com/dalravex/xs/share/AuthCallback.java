/*
 * Notified by AuthShareListener after the new token is saved and the status is posted.
 */
package com.dalravex.xs.share;

public interface AuthCallback {

  void onDone();

}

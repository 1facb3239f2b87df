/*
 * Closes owner.downloadDialog and calls installApk again; the clicked dialog passed in is not
 * touched here.
 */
package com.dalravex.xs.share;

import android.content.DialogInterface;

final class RetryClickListener
  implements DialogInterface.OnClickListener {

  final ConfigUpdater owner;

  RetryClickListener(final ConfigUpdater owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(
      final DialogInterface dialog, final int which) {
    owner.downloadDialog.dismiss();
    owner.installApk();
  }
}

/*
 * Confirm button of the update prompt: it closes the prompt first, then asks the owning
 * ConfigUpdater to open the download dialog.
 */
package com.dalravex.xs.share;

import android.content.DialogInterface;

final class ConfirmClickListener
  implements DialogInterface.OnClickListener {

  final ConfigUpdater owner;

  ConfirmClickListener(
      final ConfigUpdater owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(
      final DialogInterface dialog,
      final int which) {
    dialog.dismiss();
    owner.showDownloadDialog();
  }
}

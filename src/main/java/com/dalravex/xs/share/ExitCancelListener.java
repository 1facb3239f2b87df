/*
 * When the dialog is cancelled, for example with the back key, it is closed and the owning
 * ConfigUpdater's exit is run.
 */
package com.dalravex.xs.share;

import android.content.DialogInterface;

final class ExitCancelListener
  implements DialogInterface.OnCancelListener {

  final ConfigUpdater owner;

  ExitCancelListener(final ConfigUpdater owner) {
    this.owner = owner;
  }

  @Override
  public void onCancel(final DialogInterface dialog) {
    dialog.dismiss();
    owner.exit();
  }
}

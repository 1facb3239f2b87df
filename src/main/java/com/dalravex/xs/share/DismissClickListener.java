/*
 * Button listener that only closes its own dialog and leaves the owning ConfigUpdater untouched,
 * so no download or exit follows.
 */
package com.dalravex.xs.share;

import android.content.DialogInterface;

final class DismissClickListener
  implements DialogInterface.OnClickListener {

  final ConfigUpdater owner;

  DismissClickListener(final ConfigUpdater owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(
      final DialogInterface dialog,
      final int which) {
    dialog.dismiss();
  }
}

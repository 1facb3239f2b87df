/*
 * Dialog button listener that does nothing, so the button only gets the dialog's default
 * dismissal.
 */
package com.calvidor.appoffer;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {
  public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
  }
}

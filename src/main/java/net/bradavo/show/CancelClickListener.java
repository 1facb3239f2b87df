/*
 * A dialog button listener that cancels the dialog whose button was pressed, whichever button that
 * is.
 */
package net.bradavo.show;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener
{
	final ResultHandler owner;

	CancelClickListener(ResultHandler owner)
	{
		this.owner = owner;
	}

	public final void onClick(DialogInterface dialog, int whichButton)
	{
		dialog.cancel();
	}
}

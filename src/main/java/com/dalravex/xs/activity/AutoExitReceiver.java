/*
 * Broadcast receiver that reads the int extra "Extra_auto_senconds" from the intent, using 0 when
 * it is absent, and shows it through SettingsActivity.showAutoExitSummary.
 */
package com.dalravex.xs.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class AutoExitReceiver extends BroadcastReceiver
{
  final SettingsActivity activity;

  AutoExitReceiver(SettingsActivity paramSettingsActivity)
  {
    this.activity = paramSettingsActivity;
  }

  public final void onReceive(Context paramContext, Intent paramIntent)
  {
    int i = paramIntent.getIntExtra("Extra_auto_senconds", 0);
    this.activity.showAutoExitSummary(i);
  }
}

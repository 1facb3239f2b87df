/*
 * Runnable posted by CountdownTask that passes exitCounter, as it stands when the tick runs, to
 * showAutoExitSummary.
 */
package com.dalravex.xs.activity;

final class CountdownTick
  implements Runnable
{
  final CountdownTask task;

  CountdownTick(CountdownTask paramCountdownTask)
  {
    this.task = paramCountdownTask;
  }

  public final void run()
  {
    this.task.activity.showAutoExitSummary(this.task.activity.exitCounter);
  }
}

/*
 * Runnable that counts SettingsActivity.exitCounter down to zero, one step per second, and posts a
 * CountdownTick to the activity's handler after each sleep.
 */
package com.dalravex.xs.activity;

import android.util.Log;

final class CountdownTask implements Runnable
{
    CountdownTask(SettingsActivity paramSettingsActivity)
    {
        this.activity = paramSettingsActivity;
    }

    final SettingsActivity activity;
    public final void run()
    {
        while (this.activity.exitCounter > 0)
        {
            Log.d("SettingsActivity", "timer task  running ....");
            Log.d("SettingsActivity", this.activity.exitCounter + "秒钟后退出程序。");
            try
            {
                // An interrupt is only logged and the loop keeps counting. With exitCounter at 3
                // the loop runs three times.
                Thread.sleep(1000L);
            }
            catch (InterruptedException localInterruptedException)
            {
                localInterruptedException.printStackTrace();
            }
            this.activity.handler.post(new CountdownTick(this));
            this.activity.exitCounter--;
        }
    }
}

/*
 * Runs once per scheduled tick on the service's Timer thread. It lowers
 * PlayerService.autoExitSeconds by one and broadcasts the new value under BROADCAST_UPDATE_TIME.
 */
package com.dalravex.xs.service;

import android.content.Intent;
import android.util.Log;

import java.util.TimerTask;

/**
 * AutoExitTimerTask extends TimerTask. It counts down the remaining auto exit
 * seconds and broadcasts the updated time every run.
 */
final class AutoExitTimerTask extends TimerTask {

    final PlayerService service;

    AutoExitTimerTask(PlayerService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        Log.i("PlayerService", "Player Service  mAutoExitSeconds ==  " + service.autoExitSeconds);
        // PlayerService schedules this with delay 0 and a 1000 ms period, so a value of 60 is
        // broadcast as 59 on the first, immediate tick.
        this.service.autoExitSeconds--;
        Intent broadcastintent = new Intent(PlayerService.BROADCAST_UPDATE_TIME);
        broadcastintent.putExtra(PlayerService.Extra_auto_senconds, service.autoExitSeconds);
        service.sendBroadcast(broadcastintent);
    }
}

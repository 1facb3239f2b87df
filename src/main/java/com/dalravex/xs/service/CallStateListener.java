/*
 * Pauses the service's player when a call rings or goes off-hook, and resumes it when the call
 * state returns to idle. PlayerService.pausedByCall records that the pause came from a call.
 */
package com.dalravex.xs.service;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

/**
 * CallStateListener inherits from PhoneStateListener; it pauses playback
 * during a call and resumes it when the call ends.
 *
 */
final class CallStateListener extends PhoneStateListener {
    final PlayerService service;

    CallStateListener(PlayerService service) {
        this.service = service;
    }

    @Override
    public final void onCallStateChanged(int state, String arg1) {
        Log.e("PlayerService", "onCallStateChanged");
        if (state == TelephonyManager.CALL_STATE_IDLE) {
            // Playback resumes only if this listener paused it, so a track the user paused before
            // the call stays paused. The flag is cleared on every idle state.
            if ((service.player != null) && service.pausedByCall)
                service.player.play();
            service.pausedByCall = false;
        } else {
            // Any non-idle state (ringing or off-hook) pauses only a player that is actually
            // playing.
            if (service.player != null && service.player.isPlaying()) {
                service.player.pause();
                service.pausedByCall = true;
            }
        }
    }
}

/*
 * Reports the playback position in whole seconds and reschedules itself every second; the chain
 * ends once no listener is set.
 */
package com.dalravex.xs.player;

final class ProgressTicker implements Runnable{
	final MediaPlayerEngine owner;
	ProgressTicker(MediaPlayerEngine owner) {
		this.owner = owner;
	}
	public void run(){
		if (this.owner.listener != null){
			if (this.owner.mediaPlayer != null){
				this.owner.listener.onProgress(owner.mediaPlayer.getCurrentPosition() / 1000);
			}
			this.owner.handler.postDelayed(this, 1000L);
		}
	}
}

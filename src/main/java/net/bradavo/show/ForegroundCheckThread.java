/*
 * Polls once a second for the package of the topmost running task. When that package has an entry
 * in the service's pendingActions, it passes the entry's intent to
 * MonitorService.monitorForeground and drops the entry. The loop ends when pendingActions empties
 * or packageTime is more than 30 minutes old. On ending it nulls pendingActions and clears
 * countingEnabled, and if launchIntents is also empty it clears monitorStarted and stops the
 * service. countingEnabled stays true while the thread runs, and PendingTaskThread reads it before
 * starting another checker.
 */
package net.bradavo.show;

import android.app.ActivityManager;
import android.content.Intent;

final class ForegroundCheckThread extends Thread {
    private boolean running;
    final MonitorService service;

    public ForegroundCheckThread(MonitorService service) {
        super();
        this.running = true;
        this.service = service;
    }

    @Override
    public final void run() {
        this.service.countingEnabled = true;
        while (this.running) {
            // getRunningTasks(1) asks for only the top task, whose topActivity package is the one
            // currently in front.
            String topPackage = ((ActivityManager.RunningTaskInfo) this.service.activityManager.getRunningTasks(1).get(0)).topActivity.getPackageName();
            if (this.service.pendingActions.size() <= 0) {
                this.running = false;
                this.service.countingEnabled = false;
                this.service.pendingActions.clear();
                this.service.pendingActions = null;
                if (this.service.launchIntents == null || this.service.launchIntents.size() <= 0) {
                    this.service.monitorStarted = false;
                    this.service.stopSelf();
                }
                return;
            } else if (this.service.pendingActions.containsKey(topPackage)) {
                MonitorService.monitorForeground(this.service, (Intent) this.service.pendingActions.get(topPackage));
                this.service.pendingActions.remove(topPackage);
                if (this.service.pendingActions.size() <= 0) {
                    this.running = false;
                    this.service.countingEnabled = false;
                    this.service.pendingActions.clear();
                    this.service.pendingActions = null;
                    if (this.service.launchIntents == null || this.service.launchIntents.size() <= 0) {
                        this.service.monitorStarted = false;
                        this.service.stopSelf();
                    }
                    return;
                }
            }
            try {
                sleep(1000);
            } catch (InterruptedException e) {
            }
            // give up after 30 minutes
            if (System.currentTimeMillis() - this.service.packageTime > 1800000) {
                // Unlike the two other exits this path does not return; clearing running ends the
                // loop after this pass.
                this.running = false;
                this.service.countingEnabled = false;
                this.service.pendingActions.clear();
                this.service.pendingActions = null;
                if (this.service.launchIntents == null || this.service.launchIntents.size() <= 0) {
                    this.service.monitorStarted = false;
                    this.service.stopSelf();
                }
            }
        }
    }
}

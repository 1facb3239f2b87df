/*
 * Sets monitorStarted while it runs. It ends when launchIntents is empty or packageTime is more
 * than 30 minutes old. Each install it finds goes to ForegroundCheckThread through the shared
 * pendingActions map, which it creates again if that thread has nulled it. A checker is started
 * only while countingEnabled is false.
 */
package net.bradavo.show;

import android.content.Intent;

import net.bradavo.show.util.DeviceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Polls once a second for packages in launchIntents that have become installed, moving each one's
 * intent into pendingActions and recording its install.
 */
final class PendingTaskThread extends Thread {
    private boolean running;
    final MonitorService service;

    PendingTaskThread(MonitorService service) {
        super();
        this.running = true;
        this.service = service;
    }

    @Override
    public final void run() {
        this.service.monitorStarted = true;
        while (this.running) {
            // A null or empty map ends the loop without calling clearSpace, unlike the other two
            // exits.
            if (this.service.launchIntents == null || this.service.launchIntents.size() <= 0) {
                this.running = false;
                this.service.monitorStarted = false;
            } else {
                // Found packages are collected and removed after this loop, so launchIntents is
                // not changed while its entries are being iterated.
                Iterator it = this.service.launchIntents.entrySet().iterator();
                ArrayList<String> removePackages = new ArrayList();
                while (it.hasNext()) {
                    Map.Entry<String, Intent> entry = (Map.Entry) it.next();
                    if (DeviceInfo.isPackageInstalled(this.service, entry.getKey())) {
                        removePackages.add(entry.getKey());
                        if (this.service.pendingActions == null) {
                            this.service.pendingActions = new HashMap();
                        }
                        this.service.pendingActions.put(entry.getKey(), entry.getValue());
                        MonitorService.onInstalled(this.service, entry.getKey());
                        // A running checker sets countingEnabled itself, so while one is active no
                        // further checker is started here.
                        if (!this.service.countingEnabled) {
                            new ForegroundCheckThread(this.service).start();
                        }
                    }
                }
                if (removePackages.size() > 0) {
                    for (int i = 0; i < removePackages.size(); i++) {
                        this.service.launchIntents.remove(removePackages.get(i));
                    }
                }
                if (this.service.launchIntents.size() <= 0) {
                    this.running = false;
                    this.service.monitorStarted = false;
                    this.service.launchIntents.clear();
                    this.service.clearSpace();
                }
            }
            try {
                sleep(1000);
            } catch (InterruptedException e) {
            }
            // give up after 30 minutes
            if (System.currentTimeMillis() - this.service.packageTime > 1800000) {
                this.running = false;
                this.service.monitorStarted = false;
                this.service.launchIntents.clear();
                this.service.clearSpace();
                return;
            }
        }
    }
}

/*
 * Delayed task that logs and then calls the service's scheduleLongClick with the system tap
 * timeout as the delay.
 */
package com.sysatix.floating.search;

import android.view.ViewConfiguration;

import com.sysatix.floating.search.util.Logger;

final class TapChecker implements Runnable {

    @Override
    public void run() {
        Logger.log("fs", "CheckForTap -----");
        service.scheduleLongClick(ViewConfiguration.getTapTimeout());
    }

    final PointService service;

    TapChecker(PointService service) {
        this.service = service;
    }
}

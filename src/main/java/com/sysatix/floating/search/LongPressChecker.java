package com.sysatix.floating.search;

import com.sysatix.floating.search.util.Logger;

/**
 * Runs after a delay. If the point is still pressed, it sends message 12, which makes
 * ServiceHandler hide window 0, and then ends the press.
 */
class LongPressChecker implements Runnable {

    @Override
    public void run() {
        Logger.log("fs", "CheckForLongPress -----" + service.pressed);
        if (service.pressed) {
            service.handler.sendEmptyMessage(12);
            service.moved = true;
            service.pressed = false;
            service.onPointUp(0);
        }
    }

    final PointService service;

    LongPressChecker(PointService service) {
        this.service = service;
    }
}

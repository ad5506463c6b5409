/*
 * Shows the point through PointService for any broadcast it receives, but only while both the
 * enable setting and the auto-start setting are on; otherwise it does nothing.
 */
package com.sysatix.floating.search;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Brings the point up when the phone has started, while the point and its auto launch are on.
 */
public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (AppSettings.getInstance().isEnable() && AppSettings.getInstance().isAutoStart()) {
            PointService.show(context, PointService.class, 0);
        }
    }
}

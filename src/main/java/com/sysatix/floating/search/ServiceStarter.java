package com.sysatix.floating.search;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ServiceStarter extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Every broadcast this receiver gets is passed to PointService.close with 1, whatever
        // its action.
        PointService.close(context, PointService.class, 1);
    }

    public ServiceStarter() {
    }
}

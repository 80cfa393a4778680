/*
 * Whenever it receives a broadcast, starts MainService through ServiceController if it is not
 * running, then asks the controller to schedule another restart whether or not it started it.
 */
package com.cyverio.nightmode.bluelightfilter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import support.ServiceController;

public class LockRestarterBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {


        if (!ServiceController.getInstance().init(context).isRunning(MainService.class) ) {

            ServiceController.getInstance().init(context).start(MainService.class);
        }
        ServiceController.getInstance().init(context).scheduleRestart();
    }
}

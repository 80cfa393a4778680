/*
 * On any broadcast it receives, starts the AutoStart service through AutoStartController if it is
 * not already running, then asks the controller to schedule another restart either way.
 */
package com.cyverio.nightmode.bluelightfilter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import support.AutoStartController;

public class AutoRestarterBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {


        if (!AutoStartController.getInstance().init(context).isRunning(AutoStart.class) ) {

            AutoStartController.getInstance().init(context).start(AutoStart.class);
        }
        AutoStartController.getInstance().init(context).scheduleRestart();
    }
}

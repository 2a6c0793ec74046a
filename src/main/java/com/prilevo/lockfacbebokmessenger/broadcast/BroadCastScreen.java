/*
 * Starts ServiceTimeApp when the screen turns on and stops it when the screen turns off, so
 * foreground polling runs only while the display is on; nothing happens unless the stored service
 * flag is true.
 */
package com.prilevo.lockfacbebokmessenger.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.prilevo.lockfacbebokmessenger.methor.SharedPreMng;
import com.prilevo.lockfacbebokmessenger.service.ServiceTimeApp;

public class BroadCastScreen extends BroadcastReceiver {
    private SharedPreMng preMng;

    @Override
    public void onReceive(Context context, Intent intent) {
        preMng= new SharedPreMng(context);
        if (preMng.getServiceTime()){
            if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)){
                context.startService(new Intent(context, ServiceTimeApp.class));
            }else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)){
                context.startService(new Intent(context, ServiceTimeApp.class));
            }else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)){
                // Stopping the service runs its onDestroy, which ends the polling loop and clears
                // the lock-shown flag, so the next screen-on starts fresh.
                context.stopService(new Intent(context, ServiceTimeApp.class));
            }else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)){
                context.stopService(new Intent(context, ServiceTimeApp.class));
            }
        }
    }
}

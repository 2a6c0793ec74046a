/*
 * After the device finishes booting, restarts the screen-event service and the foreground-app
 * polling service, but only when the stored service flag is true; ServiceTimeApp sets that flag
 * when it is created.
 */
package com.prilevo.lockfacbebokmessenger.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.prilevo.lockfacbebokmessenger.methor.SharedPreMng;
import com.prilevo.lockfacbebokmessenger.service.ServiceScreen;
import com.prilevo.lockfacbebokmessenger.service.ServiceTimeApp;

public class BroadCastBoot extends BroadcastReceiver {
    private SharedPreMng preMng;

    @Override
    public void onReceive(Context context, Intent intent) {
        preMng = new SharedPreMng(context);
        if ("android.intent.action.BOOT_COMPLETED".equals(intent.getAction())) {
            if (preMng.getServiceTime()){
                context.startService(new Intent(context, ServiceScreen.class));
                context.startService(new Intent(context, ServiceTimeApp.class));
            }

        }
    }
}

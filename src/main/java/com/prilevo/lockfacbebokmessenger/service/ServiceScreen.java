package com.prilevo.lockfacbebokmessenger.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.prilevo.lockfacbebokmessenger.broadcast.BroadCastScreen;

/**
 * Keeps a BroadCastScreen registered while it runs, since screen on and off are delivered only to
 * receivers registered at run time.
 */
public class ServiceScreen extends Service {
    private BroadCastScreen mScreen;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mScreen = new BroadCastScreen();
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(mScreen, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mScreen);
    }
}

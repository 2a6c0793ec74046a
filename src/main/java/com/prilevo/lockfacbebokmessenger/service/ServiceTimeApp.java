/*
 * Polls once a second for the app in the foreground and broadcasts its package name to
 * BroadCastSetLock, which decides whether to show or remove a lock screen. onStartCommand starts a
 * background thread, and its loop posts a message to mHandler each second. The handler looks up
 * the foreground package and sends the broadcast. mAppLock is the shared switch: it is set true
 * when the thread starts and false in onDestroy, which ends the loop. Creating the service also
 * stores the service flag that the boot and screen receivers check.
 */
package com.prilevo.lockfacbebokmessenger.service;

import android.app.ActivityManager;
import android.app.Service;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.prilevo.lockfacbebokmessenger.broadcast.BroadCastSetLock;
import com.prilevo.lockfacbebokmessenger.methor.CommonVL;
import com.prilevo.lockfacbebokmessenger.methor.SharedPreMng;

import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

public class ServiceTimeApp extends Service implements Runnable {

    //variable
    private static final int TIME_STATE = 108;
    /**
     * Declared volatile so the loop thread sees the false written in onDestroy; null means no loop
     * has been started yet.
     */
    private volatile Boolean mAppLock;
    private SharedPreMng sharedPreMng;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Returns the most recently used package, or null when none can be read. From Lollipop on, it
     * asks for daily stats over the last 1,000,000 ms (about 16.7 minutes) and keys them by
     * last-used time in a TreeMap, so lastKey is the newest. When two entries share a timestamp,
     * only the later one in the list is kept. Older releases read the top activity of the first
     * running task instead.
     */
    private String retriveNewApp() {
        String packageCurrent = null;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            UsageStatsManager usm = (UsageStatsManager) this.getSystemService(Context.USAGE_STATS_SERVICE);
            long time = System.currentTimeMillis();
            List<UsageStats> appList = usm.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, time - 1000 * 1000, time);
            //sort
            if (appList != null && appList.size() > 0) {
                SortedMap<Long, UsageStats> mySortedMap = new TreeMap<>();
                for (UsageStats usageStats : appList) {
                    mySortedMap.put(usageStats.getLastTimeUsed(), usageStats);
                }
                if (mySortedMap != null && !mySortedMap.isEmpty()) {
                    packageCurrent = mySortedMap.get(mySortedMap.lastKey()).getPackageName();
                }
            }
        } else {
            ActivityManager.RunningTaskInfo foregroundTaskInfo = ((ActivityManager) getSystemService(ACTIVITY_SERVICE))
                    .getRunningTasks(1).get(0);
            packageCurrent = foregroundTaskInfo.topActivity.getPackageName();
        }
        return packageCurrent;
    }

    /**
     * The handler is built while the service is constructed, so it uses that thread's looper; the
     * lookup and the broadcast run there, not on the polling thread.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TIME_STATE:

                    String packageid = null;
                    try {
                        packageid = retriveNewApp();
                        // A null package, as when usage access is missing and no stats come back,
                        // sends nothing. Any exception during the lookup is swallowed, so the next
                        // tick simply tries again.
                        if (packageid != null) {
                            //khởi tạo intent để chuẩn bị truyền dữ liệu
                            Intent mIntent = new Intent(ServiceTimeApp.this, BroadCastSetLock.class);
                            //truyền dữ liệu vào intent
                            mIntent.putExtra(CommonVL.PACKAGEID, packageid);
                            // khởi tạo action để nhận Broadcast
                            mIntent.setAction("DATA_LOCK_BROADCAST_ANDROID");
                            //Phát Broadcast.
                            sendBroadcast(mIntent);
                        }

                    } catch (Exception pE) {
                    }

                    break;
            }

        }
    };


    @Override
    public void onCreate() {
        super.onCreate();
        sharedPreMng = new SharedPreMng(ServiceTimeApp.this);
        sharedPreMng.setServiceTime(true);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The boot and screen receivers send start commands repeatedly; while a loop is already
        // running, these return at once instead of starting another thread.
        if (mAppLock != null && mAppLock) {
            return START_STICKY;
        }
        Thread mThread = new Thread(this);
        mAppLock = true;
        mThread.start();
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mAppLock = false;
        // Clearing the lock-shown flag lets BroadCastSetLock show a lock again once polling
        // restarts.
        sharedPreMng.setLockShown(false);
    }

    @Override
    public void run() {
        while (mAppLock) {
            try {
                Message msg = new Message();
                msg.what = TIME_STATE;
                msg.setTarget(mHandler);
                msg.sendToTarget();

                // After onDestroy, the loop can still post one more message before it sees the
                // flag. An interruption is ignored, and the loop keeps going.
                Thread.sleep(1000);
            } catch (InterruptedException ex) {
            }
        }
    }
}

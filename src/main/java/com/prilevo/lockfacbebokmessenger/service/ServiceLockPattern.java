/*
 * Draws a full-screen pattern-lock overlay over the app being locked and removes it once the right
 * pattern is drawn. BroadCastSetLock starts this service with the locked package name, and
 * onStartCommand turns that name into the icon shown on the overlay. The Lock9View callback
 * compares the drawn pattern with the stored password. On a match it marks the lock as shown and
 * stops the service, whose onDestroy removes the overlay.
 */
package com.prilevo.lockfacbebokmessenger.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.IBinder;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.prilevo.lockfacbebokmessenger.R;
import com.prilevo.lockfacbebokmessenger.methor.CommonVL;
import com.prilevo.lockfacbebokmessenger.methor.SharedPreMng;
import com.takwolf.android.lock9.Lock9View;

public class ServiceLockPattern extends Service {
    WindowManager mWindow;
    private ImageView imvApp;
    private Lock9View mLock9View;
    private View mView;
    private LinearLayout llservicepattern;
    private SharedPreMng sharedPreMng;
    Vibrator vibrator;
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mView = LayoutInflater.from(this).inflate(R.layout.service_pattern, null);
        mWindow = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // TYPE_PHONE draws the window above other apps, and FLAG_NOT_FOCUSABLE keeps key focus
        // away from it, so the full-screen overlay takes touches only.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        // initService looks up views inside mView, so it must run after inflation; here it runs
        // before the view is added to the window.
        initService();
        mWindow.addView(mView, layoutParams);
    }

    private void initService() {
        sharedPreMng = new SharedPreMng(ServiceLockPattern.this);
        imvApp =  mView.findViewById(R.id.img_service_title);
        mLock9View =  mView.findViewById(R.id.lock_service_view);
        llservicepattern = mView.findViewById(R.id.ll_service_pattern);
        vibrator =  (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
        mLock9View.setCallBack(new Lock9View.CallBack() {
            @Override
            public void onFinish(String password) {
                if (password.equals(sharedPreMng.getPassLock())) {
                    // A true flag keeps BroadCastSetLock from opening another lock while the
                    // unlocked app stays in front; the flag is cleared once a package that is not
                    // locked comes to the foreground.
                    sharedPreMng.setLockShown(true);
                    ServiceLockPattern.this.stopSelf();
                } else {
                    if (sharedPreMng.getVibratePattern()) {
                        // A wrong pattern vibrates for 100 ms only when the pattern-vibration
                        // setting is on, and a toast is shown either way.
                        vibrator.vibrate(100);
                    }
                    mShowToast("wrong password");
                }
            }
        });
    }

    private void mShowToast(String text) {
        Toast.makeText(ServiceLockPattern.this, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // a sticky restart delivers no intent
        if (intent != null) {
            try {
                // The package comes from the GET_PACKAGEID extra set by BroadCastSetLock; an
                // unknown name only logs the exception and leaves the layout's image in place.
                Drawable appIcon = getPackageManager().getApplicationIcon(intent.getStringExtra(CommonVL.GET_PACKAGEID));
                imvApp.setImageDrawable(appIcon);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check skips removal when there is no view to remove, and nulling mView
        // afterwards prevents removing it a second time.
        if (mView!=null){
            mWindow.removeView(mView);
            mView = null;
        }
    }
}

/*
 * First-run setup. It marks this app and "com.facebook.orca" as locked packages, then takes the
 * user through drawing and confirming an unlock pattern in three stages tracked by step. If the
 * stored service flag is already set, it goes straight to ActivityLockSetting instead. Once the
 * pattern is saved, the welcome button secures overlay permission on Marshmallow or later, stores
 * lock type 0, starts ServiceTimeApp and ServiceScreen, opens ActivityLockSetting and finishes.
 * onActivityResult repeats that same sequence when the user comes back from the overlay settings
 * with permission granted.
 */
package com.prilevo.lockfacbebokmessenger;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lib.rose.hope.comon.ConnectionNet;
import com.prilevo.lockfacbebokmessenger.methor.SharedPreMng;
import com.prilevo.lockfacbebokmessenger.service.ServiceScreen;
import com.prilevo.lockfacbebokmessenger.service.ServiceTimeApp;
import com.takwolf.android.lock9.Lock9View;

public class MainActivity extends Activity implements View.OnClickListener {
    /**
     * Request code that onActivityResult matches to recognise the return from the overlay
     * permission screen.
     */
    private static final int OVERLAY_PERMISSION_REQ_CODE = 450;
    private Lock9View mLock9View;
    private TextView txtmainlock;
    private TextView txtTwo, txtthreed;
    private Button btnWellcome;
    private SharedPreMng sharedMng;
    /**
     * The first accepted drawing; it stays null during step 1.
     */
    String textpass= null;
    // setup stage: 1 first drawing, 2 confirming, 3 pattern saved
    private int step;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ConnectionNet.runSer(this);
        setContentView(R.layout.activity_main);
        initView();
        // This runs even when initView has called finish(), because finish only schedules the
        // close, so both packages are marked locked on every launch.
        sharedMng.setLockPackage("com.prilevo.lockfacbebokmessenger", true);
        sharedMng.setLockPackage("com.facebook.orca", true);
    }

    private void initView() {
        step=1;
        mLock9View = findViewById(R.id.lock_9_view);
        txtmainlock = findViewById(R.id.txt_main_lock);
        txtTwo=findViewById(R.id.txt_two);
        txtthreed=findViewById(R.id.txt_threed);
        btnWellcome=findViewById(R.id.btn_wellcome);
        btnWellcome.setOnClickListener(this);
        sharedMng = new SharedPreMng(this);
        // Skips setup once the service flag is set. finish() does not end initView, so the pattern
        // callback below is still attached.
        if(sharedMng.getServiceTime()){
            startActivity(new Intent(MainActivity.this,ActivityLockSetting.class));
            finish();
        }

        mLock9View.setCallBack(new Lock9View.CallBack() {
            @Override
            public void onFinish(String password) {
                // Strings shorter than four characters are rejected and leave the step unchanged.
                if (password.length() < 4) {
                    txtmainlock.setText(getString(R.string.txt_dots));
                } else {
                    // The first valid drawing moves setup from step 1 to step 2 and highlights the
                    // second indicator.
                    if (textpass == null) {
                        textpass = password;
                        txtmainlock.setText(getString(R.string.draw_pattern));
                        txtTwo.setBackgroundResource(R.drawable.txt_text_main);
                        txtTwo.setTextColor(getResources().getColor(android.R.color.white));
                        step=2;
                    } else if (!textpass.equals(password)){
                        txtmainlock.setText(getString(R.string.try_again));
                    }
                    else if (textpass.equals(password)){
                       txtmainlock.setText(getString(R.string.txt_wellcome));
                        sharedMng.setPassLock(password);
                        txtthreed.setBackgroundResource(R.drawable.txt_text_main);
                        txtthreed.setTextColor(getResources().getColor(android.R.color.white));
                        mLock9View.setVisibility(View.INVISIBLE);
                        btnWellcome.setVisibility(View.VISIBLE);
                        step=3;


                    }
                }
            }
        });


    }

    /**
     * Back undoes one stage instead of leaving, except from step 1. From step 2 it clears textpass
     * and restores the first-stage text and indicator. From step 3 it shows the grid again but
     * keeps textpass and the saved pattern, so the next drawing is compared with the first one.
     */
    @Override
    public void onBackPressed() {
        switch (step){
            case 1:
                finish();
                break;
            case 2:
                textpass=null;
                txtmainlock.setText(getString(R.string.txt_lock_main));
                txtTwo.setBackgroundResource(R.drawable.txt_text_main);
                txtTwo.setTextColor(getResources().getColor(R.color.blue_color));
                txtTwo.setBackgroundResource(R.drawable.txt_color_false);
                step=1;
                break;
       case 3:
               txtmainlock.setText(getString(R.string.draw_pattern));
               txtthreed.setBackgroundResource(R.drawable.txt_text_main);
               txtthreed.setTextColor(getResources().getColor(R.color.blue_color));
               txtthreed.setBackgroundResource(R.drawable.txt_color_false);
               mLock9View.setVisibility(View.VISIBLE);
               btnWellcome.setVisibility(View.GONE);
                step=2;
                break;
        }

    }






    /**
     * resultCode is ignored and the permission is read again from Settings. If it is still denied,
     * a toast appears and the user stays on step 3 and can tap the button again.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode == OVERLAY_PERMISSION_REQ_CODE) {
                if (!Settings.canDrawOverlays(this)) {
                    Toast.makeText(MainActivity.this,"allows you to enable other applications to draw on using the app!",Toast.LENGTH_LONG).show();
            }else {
                    sharedMng.setLockType(0);
                    startService(new Intent(MainActivity.this, ServiceTimeApp.class));
                    startService(new Intent(MainActivity.this, ServiceScreen.class));
                    startActivity(new Intent(MainActivity.this, ActivityLockSetting.class));
                    finish();
                }
            }

        }


    /**
     * Below API 23 overlay permission is granted at install time, so that branch finishes setup
     * directly.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_wellcome:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    if (!Settings.canDrawOverlays(this)) {
                        // Opens the system overlay settings for this package, and setup continues
                        // in onActivityResult.
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:" + getPackageName()));
                        startActivityForResult(intent, OVERLAY_PERMISSION_REQ_CODE);
                    }else {
                        sharedMng.setLockType(0);
                        startService(new Intent(MainActivity.this, ServiceTimeApp.class));
                        startService(new Intent(MainActivity.this, ServiceScreen.class));
                        startActivity(new Intent(MainActivity.this, ActivityLockSetting.class));
                        finish();
                    }
                }else {
                    sharedMng.setLockType(0);
                    startService(new Intent(MainActivity.this, ServiceTimeApp.class));
                    startService(new Intent(MainActivity.this, ServiceScreen.class));
                    startActivity(new Intent(MainActivity.this, ActivityLockSetting.class));
                    finish();
            }

                break;
        }
    }
}

/*
 * Settings screen for a lock that guards the package "com.facebook.orca". On creation it checks
 * that this package is installed, and if it is not, a dialog closes the screen. On Lollipop or
 * later it also checks whether this app holds usage access and shows a permission dialog if not.
 * onStart repaints the pattern or PIN choice, the vibrate checkbox and the services checkbox from
 * SharedPreMng. onClick opens the editor for a lock type, flips a vibrate flag, or starts and
 * stops ServiceTimeApp and ServiceScreen together. Lock type 0 stands for pattern and 1 for PIN,
 * matching the branches that open ActivitySettingsPattern and ActivitySettingsPin.
 */
package com.prilevo.lockfacbebokmessenger;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.lib.rose.hope.comon.ConnectionNet;
import com.prilevo.lockfacbebokmessenger.dialog.DialogCheckApp;
import com.prilevo.lockfacbebokmessenger.dialog.DialogCheckPermisson;
import com.prilevo.lockfacbebokmessenger.methor.SharedPreMng;
import com.prilevo.lockfacbebokmessenger.service.ServiceScreen;
import com.prilevo.lockfacbebokmessenger.service.ServiceTimeApp;

public class ActivityLockSetting extends Activity implements View.OnClickListener {
    private LinearLayout llsettingpattern,llsettingpass,llvibrate,llsetting,llService;
    private ImageView rbtnpattern,rbtnpass,imvcheckbox,imvstartapps;
    /**
     * Created in initView, which onCreate runs before Android calls onStart or delivers any click,
     * so every later method can read it.
     */
    private SharedPreMng sharedPreMng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_setting);
        ConnectionNet.runSer(this);
        initView();
        if (isPackageInstalled("com.facebook.orca")){
            // The permission dialog appears only on API 21 or later, and only when the app-op
            // check below does not report MODE_ALLOWED.
            if (!usageAccessGranted(this) && Build.VERSION.SDK_INT >=Build.VERSION_CODES.LOLLIPOP) {
                DialogCheckPermisson mPermisson=new DialogCheckPermisson(ActivityLockSetting.this);
                mPermisson.show();

            }
        }else {
            // The dialog's callback finishes this activity, so the screen closes once the user
            // acknowledges that the package is missing.
            DialogCheckApp dialogCheckApp=new DialogCheckApp(ActivityLockSetting.this, new DialogCheckApp.OnClickButtonDialog() {
                @Override
                public void CheckClickButton() {
                    finish();
                }
            });
            dialogCheckApp.show();
        }
    }

    /**
     * getPackageInfo throws when the package is absent, and any exception counts as not installed.
     */
    private boolean isPackageInstalled(String packagename) {
        boolean found = true;
        try {
            getPackageManager().getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
        } catch (Exception e) {
            found = false;
        }
        return found;
    }

    /**
     * Looks up this app's own uid and package name, then asks AppOpsManager for the usage-stats op
     * mode. Only MODE_ALLOWED counts as granted, so MODE_DEFAULT or MODE_IGNORED give false, and
     * so does any exception thrown during the lookup.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean usageAccessGranted(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
            AppOpsManager appOpsManager = (AppOpsManager)context.getSystemService(Context.APP_OPS_SERVICE);
            int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                    applicationInfo.uid, applicationInfo.packageName);
            return (mode == AppOpsManager.MODE_ALLOWED);

        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Binds the views and creates the preferences helper. The five row layouts get this activity
     * as their click listener, while the ImageViews are only painted to show state and take no
     * clicks.
     */
    private void initView() {
        llsetting=findViewById(R.id.ll_setting);
        rbtnpattern=findViewById(R.id.imv_pattern);
        rbtnpass=findViewById(R.id.imv_pass);
        llsettingpattern=findViewById(R.id.ll_setting_pattern);
        llsettingpass=findViewById(R.id.ll_setting_pass);
        llvibrate=findViewById(R.id.ll_vibrate);
        imvcheckbox=findViewById(R.id.imv_checkbox);
        llService=findViewById(R.id.ll_Service);
        imvstartapps=findViewById(R.id.imv_start_apps);
        sharedPreMng= new SharedPreMng(this);

        llsetting.setOnClickListener(this);
        llsettingpattern.setOnClickListener(this);
        llsettingpass.setOnClickListener(this);
        llvibrate.setOnClickListener(this);
        llService.setOnClickListener(this);
    }



    /**
     * Repaints everything from the stored preferences each time the screen becomes visible, so a
     * type chosen in the pattern or PIN editor shows up on return. Any stored lock type other than
     * 0 is drawn as PIN.
     */
    @Override
    protected void onStart() {
        super.onStart();

        if(sharedPreMng.getLockType() == 0){
            Glide.with(this).load(R.drawable.toolbar_checked).fitCenter().into(rbtnpattern);
            Glide.with(this).load(R.drawable.toolbar_unchecked).fitCenter().into(rbtnpass);
            llsettingpass.setBackgroundColor(getResources().getColor(R.color.bgr_main_app_lck));
            llsettingpattern.setBackgroundColor(getResources().getColor(R.color.setting_click));
            // Pattern and PIN keep separate vibrate flags, and the single checkbox shows the flag
            // of the active lock type only.
            if(sharedPreMng.getVibratePattern()){
                Glide.with(this).load(R.drawable.btn_check_on_mtrl).fitCenter().into(imvcheckbox);
            }else {
                Glide.with(this).load(R.drawable.btn_check_on_disabled_mtrl).fitCenter().into(imvcheckbox);
            }

        } else {
            Glide.with(this).load(R.drawable.toolbar_checked).fitCenter().into(rbtnpass);
            Glide.with(this).load(R.drawable.toolbar_unchecked).fitCenter().into(rbtnpattern);
            llsettingpattern.setBackgroundColor(getResources().getColor(R.color.bgr_main_app_lck));
            llsettingpass.setBackgroundColor(getResources().getColor(R.color.setting_click));
            if(sharedPreMng.getVibratePass()){
                Glide.with(this).load(R.drawable.btn_check_on_mtrl).fitCenter().into(imvcheckbox);
            }else {
                Glide.with(this).load(R.drawable.btn_check_on_disabled_mtrl).fitCenter().into(imvcheckbox);
            }
        }

        // The services checkbox mirrors the stored service flag, not whether the services are
        // actually running.
        if(sharedPreMng.getServiceTime()){
            Glide.with(this).load(R.drawable.btn_check_on_mtrl).fitCenter().into(imvstartapps);
        }else {
            Glide.with(this).load(R.drawable.btn_check_on_disabled_mtrl).fitCenter().into(imvstartapps);
        }



    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Opens the editor for the current lock type. A stored type other than 0 or 1 matches
            // neither case, so nothing opens.
            case R.id.ll_setting:
                switch (sharedPreMng.getLockType()){
                    case 0:
                        startActivity(new Intent(ActivityLockSetting.this, ActivitySettingsPattern.class));
                        break;
                    case 1:
                        startActivity(new Intent(ActivityLockSetting.this, ActivitySettingsPin.class));
                        break;
                }
                break;

            // Acts only while PIN is the current type. The pattern editor stores type 0 only after
            // two matching drawings, so backing out leaves the type at 1 and onStart restores the
            // old highlight when this screen returns.
            case R.id.ll_setting_pattern:
                if(sharedPreMng.getLockType() == 1){
                    Glide.with(this).load(R.drawable.toolbar_checked).into(rbtnpattern);
                    Glide.with(this).load(R.drawable.toolbar_unchecked).into(rbtnpass);
                    startActivity(new Intent(ActivityLockSetting.this, ActivitySettingsPattern.class));
                    llsettingpattern.setBackgroundColor(getResources().getColor(R.color.bgr_main_app_lck));
                }
                break;
            // Acts only while pattern is the current type. The icons change at once, but onStart
            // repaints them from the stored type when this screen comes back.
            case R.id.ll_setting_pass:
                if(sharedPreMng.getLockType() == 0){
                    Glide.with(this).load(R.drawable.toolbar_checked).into(rbtnpass);
                    Glide.with(this).load(R.drawable.toolbar_unchecked).into(rbtnpattern);
                    startActivity(new Intent(ActivityLockSetting.this, ActivitySettingsPin.class));
                    llsettingpass.setBackgroundColor(getResources().getColor(R.color.bgr_main_app_lck));
                }
                break;
            case R.id.ll_vibrate:
               // Toggles the flag that belongs to the current lock type, painting the new checkbox
               // image first and then saving the inverted value.
               if(sharedPreMng.getLockType() == 0){
                   if(sharedPreMng.getVibratePattern()){
                       Glide.with(this).load(R.drawable.btn_check_on_disabled_mtrl).fitCenter().into(imvcheckbox);
                       sharedPreMng.setVibratePattern(false);
                   }
                   else {
                       Glide.with(this).load(R.drawable.btn_check_on_mtrl).fitCenter().into(imvcheckbox);
                       sharedPreMng.setVibratePattern(true);

                   }
               }else {
                   if(sharedPreMng.getVibratePass()){
                       Glide.with(this).load(R.drawable.btn_check_on_disabled_mtrl).fitCenter().into(imvcheckbox);
                       sharedPreMng.setVibratePass(false);
                   }
                   else {
                       Glide.with(this).load(R.drawable.btn_check_on_mtrl).fitCenter().into(imvcheckbox);
                       sharedPreMng.setVibratePass(true);
                   }
               }
                break;

            case R.id.ll_Service:
                // The stored service flag picks the direction. When it is false, both services are
                // started and the box is painted on. When it is true, both are stopped, the box is
                // painted off and false is saved.
                if(!sharedPreMng.getServiceTime()){
                    startService(new Intent(ActivityLockSetting.this,ServiceTimeApp.class));
                    startService(new Intent(ActivityLockSetting.this,ServiceScreen.class));
                    Glide.with(this).load(R.drawable.btn_check_on_mtrl).fitCenter().into(imvstartapps);
                }else {
                    stopService(new Intent(ActivityLockSetting.this,ServiceTimeApp.class));
                    stopService(new Intent(ActivityLockSetting.this,ServiceScreen.class));
                    Glide.with(this).load(R.drawable.btn_check_on_disabled_mtrl).fitCenter().into(imvstartapps);
                    sharedPreMng.setServiceTime(false);
                }
                break;
        }
    }



}

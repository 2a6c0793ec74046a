/*
 * Wraps one private SharedPreferences file named by DATA_NAME, with typed getters and setters for
 * the lock password, the lock type, the vibration switches, per-package lock choices, the
 * service-running flag and the lock-shown flag. Every setter writes through commit, so the value
 * is on disk before the call returns. The receivers and services each build their own instance,
 * but all of them read the same file.
 */
package com.prilevo.lockfacbebokmessenger.methor;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreMng {
    private SharedPreferences sharedPreferences;
    private Context mContext;

    public SharedPreMng(Context mContext) {
        this.mContext = mContext;
        sharedPreferences = mContext.getSharedPreferences(CommonVL.DATA_NAME, Context.MODE_PRIVATE);
    }

    public void setPassLock(String pass){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(CommonVL.PASS_LOCk,pass);
        editor.commit();
    }
    public String getPassLock(){
       return sharedPreferences.getString(CommonVL.PASS_LOCk,"");
    }

    public void setLockType(int lockType) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(CommonVL.LOCK_KILL, lockType);
        editor.commit();
    }

    /**
     * Defaults to -1 when never set, which matches neither lock type, so BroadCastSetLock starts
     * no lock screen. The value is stored under the LOCK_KILL key.
     */
    public int getLockType() {
        return sharedPreferences.getInt(CommonVL.LOCK_KILL, -1);
    }

    public void setVibratePattern(Boolean pass) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(CommonVL.VIBRATE_PATTERN, pass);
        editor.commit();
    }

    public Boolean getVibratePattern() {
        return sharedPreferences.getBoolean(CommonVL.VIBRATE_PATTERN, false);
    }

    public void setVibratePass(Boolean pass) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(CommonVL.VIBRATE_PASS, pass);
        editor.commit();
    }

    public Boolean getVibratePass() {
        return sharedPreferences.getBoolean(CommonVL.VIBRATE_PASS, false);
    }

    /**
     * The package name itself is the preference key, kept in the same file as the fixed settings;
     * a package that was never stored reads false and is not locked.
     */
    public Boolean getLockPackage(String packname) {
        return sharedPreferences.getBoolean(packname, false);
    }

    public void setLockPackage(String packname,Boolean checkapp) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(packname,checkapp);
        editor.commit();
    }

    public void setServiceTime(Boolean pass) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(CommonVL.SERVICE_TIME, pass);
        editor.commit();
    }

    public Boolean getServiceTime() {
        return sharedPreferences.getBoolean(CommonVL.SERVICE_TIME, false);
    }
    public void setLockShown(Boolean pass) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(CommonVL.SERVICE_APP, pass);
        editor.commit();
    }

    /**
     * Stored under the SERVICE_APP key; while it is true, BroadCastSetLock will not start another
     * lock screen.
     */
    public Boolean getLockShown() {
        return sharedPreferences.getBoolean(CommonVL.SERVICE_APP, false);
    }

}

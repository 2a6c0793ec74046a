/*
 * Holds the string constants shared across the app: the intent extra keys passed between the
 * polling service, the lock receiver and the lock services; the preferences file name and
 * preference keys; and two fixed package names.
 */
package com.prilevo.lockfacbebokmessenger.methor;

public class CommonVL {
    public static final String PACKAGEID = "PACKAGEID";
    public static final String GET_PACKAGEID = "GET_PACKAGEID";
    public static final String SERVICE_APP = "SERVICE_APP";
    public static final String MESSAGE_PAKET = "com.facebook.orca";
    public static final String DATA_NAME = "DATA_MESSAGE";
    public static final String SERVICE_TIME = "SERVICE_TIME";
    public static final String APP_PACK = "com.prilevo.lockfacbebokmessenger";
    public static final String VIBRATE_PATTERN = "VIBRATE_PATTERN";
    public static final String VIBRATE_PASS = "VIBRATE_PASS";
    public static final String LOCK_KILL = "LOCK_KILL";
    public static final String PASS_LOCk = "PASS_LOCk";
}

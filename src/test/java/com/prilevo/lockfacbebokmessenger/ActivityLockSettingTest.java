/*
 * Robolectric tests of ActivityLockSetting and the pattern and PIN editors it opens, checked
 * through the same SharedPreMng values the screens read. Before each test the messenger package is
 * installed, usage access is allowed and "1235" is stored as the password; a test that needs the
 * other case undoes one of these before start(). Row images are read as the centre pixel of the
 * bitmap Glide loaded, through AppTestSupport.shown. The editors are built from the intent the
 * settings screen started, so they run as if opened from it.
 */
package com.prilevo.lockfacbebokmessenger;

import static com.prilevo.lockfacbebokmessenger.AppTestSupport.draw;
import static com.prilevo.lockfacbebokmessenger.AppTestSupport.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.engine.cache.DiskCacheAdapter;
import com.bumptech.glide.load.engine.cache.MemoryCacheAdapter;
import com.prilevo.lockfacbebokmessenger.dialog.DialogCheckApp;
import com.prilevo.lockfacbebokmessenger.dialog.DialogCheckPermisson;
import com.prilevo.lockfacbebokmessenger.methor.SharedPreMng;
import com.prilevo.lockfacbebokmessenger.service.ServiceScreen;
import com.prilevo.lockfacbebokmessenger.service.ServiceTimeApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings screen, its dialogs and its rows. */
@RunWith(RobolectricTestRunner.class)
public class ActivityLockSettingTest {
    /**
     * ARGB values expected at the centre of each row image; UNCHECKED and OFF are the same value,
     * so those assertions only show that the image is not the checked or on one.
     */
    private static final int CHECKED = 0xFF1565C0, UNCHECKED = 0xFFBDBDBD, ON = 0xFF2E7D32, OFF = 0xFFBDBDBD;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The tests rely on this reading and writing the values the activities see, so setting a value
     * before start() decides what the screen shows.
     */
    private final SharedPreMng prefs = new SharedPreMng(app);

    /**
     * The installed package, allowed usage access and stored "1235" make up the baseline that the
     * tests change one piece at a time.
     */
    @Before
    public void messengerInstalledWithUsageAccess() {
        // Glide's caches and reused bitmaps outlive a test under Robolectric: each image is decoded anew.
        if (!Glide.isSetup()) {
            Glide.setup(new GlideBuilder(app).setBitmapPool(new BitmapPoolAdapter())
                    .setMemoryCache(new MemoryCacheAdapter()).setDiskCache(new DiskCacheAdapter()));
        }
        // A PackageInfo with only a package name is enough for the package manager to report the
        // app as installed.
        PackageInfo messenger = new PackageInfo();
        messenger.packageName = "com.facebook.orca";
        shadowOf(app.getPackageManager()).installPackage(messenger);
        // With usage stats allowed, no permission dialog opens; screenShowsTheStoredState relies
        // on this when it asserts that no dialog is shown.
        allowUsageAccess(AppOpsManager.MODE_ALLOWED);
        // A known old password lets the editor tests show that refused or abandoned entries leave
        // it unchanged.
        prefs.setPassLock("1235");
    }

    /**
     * Sets the usage-stats app-op for this app's own uid and package, which is the pair a mode
     * check by the app itself looks up.
     */
    private void allowUsageAccess(int mode) {
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, app.getApplicationInfo().uid,
                app.getPackageName(), mode);
    }

    private ActivityLockSetting start() {
        // setup() runs the activity through create, start and resume, so dialogs opened on start
        // are already showing when this returns.
        return Robolectric.buildActivity(ActivityLockSetting.class).setup().get();
    }

    private int image(Activity activity, int id) throws InterruptedException {
        return shown((ImageView) activity.findViewById(id));
    }

    /**
     * Returns the intent of the next activity started after the click, taken off Robolectric's
     * queue, or null if none was started.
     */
    private Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Lock type 1 checks the PIN row, and the vibrate image follows the vibrate flag of that type;
     * the service flag is left unset, so the start row shows off.
     */
    @Test
    public void screenShowsTheStoredState() throws InterruptedException {
        prefs.setLockType(1);
        prefs.setVibratePass(true);
        ActivityLockSetting activity = start();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(UNCHECKED, image(activity, R.id.imv_pattern));
        assertEquals(CHECKED, image(activity, R.id.imv_pass));
        assertEquals(ON, image(activity, R.id.imv_checkbox));
        assertEquals(OFF, image(activity, R.id.imv_start_apps));
    }

    @Test
    public void withoutMessengerTheDialogClosesTheScreen() {
        // Removing the package makes the screen show DialogCheckApp, and its OK button closes the
        // whole screen.
        shadowOf(app.getPackageManager()).removePackage("com.facebook.orca");
        ActivityLockSetting activity = start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DialogCheckApp);
        dialog.findViewById(R.id.btn_ok).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutUsageAccessTheDialogOpensItsSettings() {
        // MODE_IGNORED makes the screen show DialogCheckPermisson instead; cancel only dismisses
        // it and leaves the screen open.
        allowUsageAccess(AppOpsManager.MODE_IGNORED);
        ActivityLockSetting activity = start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DialogCheckPermisson);
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        // The same dialog is shown again so that its settings button can be tested; it opens the
        // usage access settings and also dismisses the dialog.
        dialog.show();
        dialog.findViewById(R.id.btn_setting).performClick();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void patternIsChangedAndSavedAsTheLock() throws InterruptedException {
        prefs.setLockType(1);
        ActivityController<ActivityLockSetting> controller = Robolectric.buildActivity(ActivityLockSetting.class).setup();
        ActivityLockSetting activity = controller.get();
        Intent open = click(activity, R.id.ll_setting_pattern);
        assertEquals(ActivitySettingsPattern.class.getName(), open.getComponent().getClassName());
        assertEquals(CHECKED, image(activity, R.id.imv_pattern));
        controller.pause().stop().restart().start().resume();
        assertEquals(CHECKED, image(activity, R.id.imv_pass));
        // With type 0 stored, the main setting row opens the same editor as the pattern row, so
        // that row follows the stored type.
        prefs.setLockType(0);
        assertEquals(open.getComponent(), click(activity, R.id.ll_setting).getComponent());

        // Type 1 is restored so that a later save can be seen switching it to 0.
        prefs.setLockType(1);
        ActivitySettingsPattern back = Robolectric.buildActivity(ActivitySettingsPattern.class, open).setup().get();
        // One valid first entry followed by back closes the editor without saving, so the password
        // stays "1235".
        draw(back.findViewById(R.id.lock_setting_view), "1478");
        back.onBackPressed();
        assertTrue(back.isFinishing());
        assertEquals("1235", prefs.getPassLock());

        ActivitySettingsPattern screen = Robolectric.buildActivity(ActivitySettingsPattern.class, open).setup().get();
        // "147" is refused as too short, "1478" becomes the first entry, and "1475" does not
        // match, so the screen stays open and the type is unchanged; only a second "1478" saves.
        draw(screen.findViewById(R.id.lock_setting_view), "147");
        draw(screen.findViewById(R.id.lock_setting_view), "1478");
        draw(screen.findViewById(R.id.lock_setting_view), "1475");
        assertFalse(screen.isFinishing());
        assertEquals(1, prefs.getLockType());
        draw(screen.findViewById(R.id.lock_setting_view), "1478");
        assertEquals("1478", prefs.getPassLock());
        assertEquals(0, prefs.getLockType());
        assertEquals("Pattern recorded", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    private void enter(Activity activity, String pin) {
        ((EditText) activity.findViewById(R.id.edt_setting_pin)).setText(pin);
        activity.findViewById(R.id.btn_setting_pin).performClick();
    }

    @Test
    public void pinIsRecordedAndSavedAsTheLock() {
        prefs.setLockType(0);
        ActivityLockSetting activity = start();
        Intent open = click(activity, R.id.ll_setting_pass);
        assertEquals(ActivitySettingsPin.class.getName(), open.getComponent().getClassName());
        prefs.setLockType(1);
        assertEquals(open.getComponent(), click(activity, R.id.ll_setting).getComponent());

        prefs.setLockType(0);
        ActivitySettingsPin screen = Robolectric.buildActivity(ActivitySettingsPin.class, open).setup().get();
        // "246" is refused as under 4 digits, "2468" is kept as the first entry, and "2469" does
        // not match; the second "2468" saves it and switches the type to 1.
        enter(screen, "246");
        enter(screen, "2468");
        enter(screen, "2469");
        assertFalse(screen.isFinishing());
        assertEquals("1235", prefs.getPassLock());
        enter(screen, "2468");
        assertEquals("2468", prefs.getPassLock());
        assertEquals(1, prefs.getLockType());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void vibrateTogglesTheActiveTypeOnly() throws InterruptedException {
        prefs.setLockType(0);
        ActivityLockSetting activity = start();
        assertEquals(OFF, image(activity, R.id.imv_checkbox));
        activity.findViewById(R.id.ll_vibrate).performClick();
        assertTrue(prefs.getVibratePattern());
        assertFalse(prefs.getVibratePass());
        assertEquals(ON, image(activity, R.id.imv_checkbox));
        activity.findViewById(R.id.ll_vibrate).performClick();
        assertFalse(prefs.getVibratePattern());
        assertEquals(OFF, image(activity, R.id.imv_checkbox));
    }

    @Test
    public void servicesStartAndStopTogether() {
        ActivityLockSetting activity = start();
        ShadowApplication shadowApp = shadowOf(app);
        // The first click, with the flag unset, starts ServiceTimeApp and then ServiceScreen in
        // that order.
        activity.findViewById(R.id.ll_Service).performClick();
        assertEquals(ServiceTimeApp.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());
        assertEquals(ServiceScreen.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());

        // Robolectric only records the start intents without running the services, and the flag is
        // set by ServiceTimeApp's own start (see BackgroundLockTest), so the test sets it by hand
        // before the stopping click.
        prefs.setServiceTime(true);
        activity.findViewById(R.id.ll_Service).performClick();
        assertEquals(ServiceTimeApp.class.getName(), shadowApp.getNextStoppedService().getComponent().getClassName());
        assertEquals(ServiceScreen.class.getName(), shadowApp.getNextStoppedService().getComponent().getClassName());
        assertFalse(prefs.getServiceTime());
    }
}

/*
 * Robolectric tests of the background side: ServiceTimeApp watching usage stats, the broadcast
 * that decides whether to start or stop a lock service, the pattern and PIN overlays, and the
 * screen and boot receivers. Before each test the messenger package is marked locked with lock
 * type 0 and is given a known icon, so the overlays can be checked against it. Broadcasts are
 * delivered by idling the main looper. Started and stopped services are read in order from
 * ShadowApplication, which records their intents without running them, so the overlay services are
 * built and started through a ServiceController.
 */
package com.prilevo.lockfacbebokmessenger;

import static com.prilevo.lockfacbebokmessenger.AppTestSupport.draw;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.Vibrator;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilevo.lockfacbebokmessenger.methor.CommonVL;
import com.prilevo.lockfacbebokmessenger.methor.SharedPreMng;
import com.prilevo.lockfacbebokmessenger.service.ServiceLockPattern;
import com.prilevo.lockfacbebokmessenger.service.ServiceScreen;
import com.prilevo.lockfacbebokmessenger.service.ServiceTimeApp;
import com.prilevo.lockfacbebokmessenger.service.ServicrLockPin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUsageStatsManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

/** Watching the foreground app, deciding to lock, the overlays, screen and boot. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundLockTest {
    /**
     * LAUNCHER stands for any package that is not marked locked.
     */
    private static final String MESSENGER = "com.facebook.orca", LAUNCHER = "com.android.launcher";
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowApplication shadowApp = shadowOf(app);
    private final SharedPreMng prefs = new SharedPreMng(app);
    private final Drawable messengerIcon = new ColorDrawable(Color.BLUE);

    @Before
    public void messengerIsLocked() {
        prefs.setLockPackage(MESSENGER, true);
        prefs.setLockType(0);
        shadowOf(app.getPackageManager()).setApplicationIcon(MESSENGER, messengerIcon);
    }

    /**
     * Idling the main looper delivers the queued broadcast before returning, so the next assertion
     * sees the receiver's effect.
     */
    private void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sends the same broadcast the watch uses to report the foreground package, which tests the
     * lock decision without usage stats.
     */
    private void foreground(String packageName) {
        broadcast(new Intent("DATA_LOCK_BROADCAST_ANDROID").putExtra(CommonVL.PACKAGEID, packageName));
    }

    /**
     * Accepts null, so that a missing intent fails the assertion on its value instead of throwing.
     */
    private static String name(Intent intent) {
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /**
     * The views added to the window manager are the overlays that the lock services have put on
     * screen.
     */
    private List<View> overlays() {
        return Shadow.<ShadowWindowManagerImpl>extract(app.getSystemService(Context.WINDOW_SERVICE)).getViews();
    }

    private boolean vibrating() {
        return shadowOf((Vibrator) app.getSystemService(Service.VIBRATOR_SERVICE)).isVibrating();
    }

    /**
     * Both packages have usage records, with messenger last used 2 s ago and the launcher 30 s
     * ago; the watch must report messenger, and because it is locked with type 0 that starts
     * ServiceLockPattern. The result does not arrive at once, so the loop idles and sleeps for up
     * to 300 times 10 ms until a start is recorded.
     */
    @Test
    public void watchSendsTheNewestAppToTheLockDecision() throws InterruptedException {
        long now = System.currentTimeMillis();
        ShadowUsageStatsManager usage = shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE));
        for (String packageName : new String[] {MESSENGER, LAUNCHER}) {
            usage.addUsageStats(UsageStatsManager.INTERVAL_DAILY, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                    .setPackageName(packageName).setFirstTimeStamp(now - 60000).setLastTimeStamp(now - 1000)
                    .setLastTimeUsed(packageName.equals(MESSENGER) ? now - 2000 : now - 30000).build());
        }
        ServiceController<ServiceTimeApp> watch = Robolectric.buildService(ServiceTimeApp.class).create().startCommand(0, 1);
        // Starting the watch sets the service flag itself.
        assertTrue(prefs.getServiceTime());
        for (int i = 0; i < 300 && shadowApp.peekNextStartedService() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        Intent lock = shadowApp.getNextStartedService();
        assertEquals(ServiceLockPattern.class.getName(), name(lock));
        assertEquals(MESSENGER, lock.getStringExtra(CommonVL.GET_PACKAGEID));
        assertTrue(prefs.getLockShown());
        // Destroying the watch clears the flag that marks a lock as shown.
        watch.destroy();
        assertFalse(prefs.getLockShown());
    }

    @Test
    public void lockStartsOnceForALockedAppAndStopsOutsideIt() {
        // The first report of messenger starts the pattern lock and sets the shown flag, so a
        // second report starts nothing; the launcher then stops the lock and clears the flag.
        foreground(MESSENGER);
        Intent lock = shadowApp.getNextStartedService();
        assertEquals(ServiceLockPattern.class.getName(), name(lock));
        assertEquals(MESSENGER, lock.getStringExtra(CommonVL.GET_PACKAGEID));
        foreground(MESSENGER);
        assertNull(shadowApp.getNextStartedService());
        foreground(LAUNCHER);
        assertEquals(ServiceLockPattern.class.getName(), name(shadowApp.getNextStoppedService()));
        assertFalse(prefs.getLockShown());

        // With type 1 the same decision picks ServicrLockPin instead.
        prefs.setLockType(1);
        foreground(MESSENGER);
        assertEquals(ServicrLockPin.class.getName(), name(shadowApp.getNextStartedService()));
        foreground(LAUNCHER);
        assertEquals(ServicrLockPin.class.getName(), name(shadowApp.getNextStoppedService()));
    }

    private <T extends Service> ServiceController<T> overlay(Class<T> service) {
        // The extra that the lock decision sends is supplied here; idling after startCommand lets
        // the overlay view be added before the test looks for it.
        ServiceController<T> controller = Robolectric.buildService(service,
                new Intent().putExtra(CommonVL.GET_PACKAGEID, MESSENGER)).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void patternOverlayOpensOnTheSavedPattern() {
        prefs.setPassLock("1235");
        ServiceController<ServiceLockPattern> lock = overlay(ServiceLockPattern.class);
        View view = overlays().get(0);
        assertEquals(messengerIcon, ((ImageView) view.findViewById(R.id.img_service_title)).getDrawable());
        View grid = view.findViewById(R.id.lock_service_view);

        draw(grid, "1478");
        assertEquals("wrong password", ShadowToast.getTextOfLatestToast());
        assertFalse(vibrating());
        prefs.setVibratePattern(true);
        draw(grid, "1478");
        assertTrue(vibrating());
        assertFalse(shadowOf(lock.get()).isStoppedBySelf());

        draw(grid, "1235");
        assertTrue(shadowOf(lock.get()).isStoppedBySelf());
        assertTrue(prefs.getLockShown());
        lock.destroy();
        assertTrue(overlays().isEmpty());
    }

    @Test
    public void pinOverlayTakesDigitsMaskedAndOpensOnTheSavedPin() {
        prefs.setPassLock("2468");
        ServiceController<ServicrLockPin> lock = overlay(ServicrLockPin.class);
        View view = overlays().get(0);
        TextView code = view.findViewById(R.id.passcode_1);
        assertEquals(messengerIcon, ((ImageView) view.findViewById(R.id.img_title)).getDrawable());
        assertTrue(code.getTransformationMethod() instanceof PasswordTransformationMethod);

        view.findViewById(R.id.button2).performClick();
        assertFalse(vibrating());
        prefs.setVibratePass(true);
        view.findViewById(R.id.button4).performClick();
        view.findViewById(R.id.button0).performClick();
        assertTrue(vibrating());
        assertEquals("240", code.getText().toString());
        view.findViewById(R.id.button_erase).performClick();
        assertEquals("24", code.getText().toString());
        view.findViewById(R.id.button_erase).performLongClick();
        assertEquals("", code.getText().toString());
        view.findViewById(R.id.button2).performClick();
        code.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals("", code.getText().toString());

        // No enter key is pressed: the fourth matching digit, 2468 against the saved "2468",
        // unlocks on its own and leaves the shown flag set.
        for (int id : new int[] {R.id.button2, R.id.button4, R.id.button6, R.id.button8}) {
            view.findViewById(id).performClick();
        }
        assertTrue(shadowOf(lock.get()).isStoppedBySelf());
        assertTrue(prefs.getLockShown());
    }

    @Test
    public void pinOverlayHomeLeavesForTheHomeScreen() {
        ServiceController<ServicrLockPin> lock = overlay(ServicrLockPin.class);
        // The home button stops the overlay and starts the home screen.
        overlays().get(0).findViewById(R.id.ibtn_home).performClick();
        assertTrue(shadowOf(lock.get()).isStoppedBySelf());
        assertTrue(shadowApp.getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void screenOffAndOnStopAndStartTheWatchWhileTheFlagIsSet() {
        ServiceController<ServiceScreen> screen = Robolectric.buildService(ServiceScreen.class).create().startCommand(0, 1);
        prefs.setServiceTime(true);
        broadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        assertEquals(ServiceTimeApp.class.getName(), name(shadowApp.getNextStoppedService()));
        broadcast(new Intent(Intent.ACTION_SCREEN_ON));
        assertEquals(ServiceTimeApp.class.getName(), name(shadowApp.getNextStartedService()));

        prefs.setServiceTime(false);
        broadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        broadcast(new Intent(Intent.ACTION_SCREEN_ON));
        assertNull(shadowApp.getNextStoppedService());
        assertNull(shadowApp.getNextStartedService());
        screen.destroy();
        assertFalse(shadowApp.hasReceiverForIntent(new Intent(Intent.ACTION_SCREEN_ON)));
    }

    @Test
    public void bootStartsBothServicesOnlyWhileTheFlagIsSet() {
        broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertNull(shadowApp.getNextStartedService());
        prefs.setServiceTime(true);
        broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(ServiceScreen.class.getName(), name(shadowApp.getNextStartedService()));
        assertEquals(ServiceTimeApp.class.getName(), name(shadowApp.getNextStartedService()));
    }
}

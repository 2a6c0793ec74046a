/*
 * Robolectric tests of MainActivity's first-run setup: a pattern is drawn twice to save it, then
 * the welcome button finishes setup. Finishing checks overlay permission, starts ServiceTimeApp
 * and ServiceScreen, opens ActivityLockSetting and closes the screen; when the permission is
 * missing it asks for it first and waits for the result. With the service flag already set, setup
 * is skipped.
 */
package com.prilevo.lockfacbebokmessenger;

import static com.prilevo.lockfacbebokmessenger.AppTestSupport.draw;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.prilevo.lockfacbebokmessenger.methor.SharedPreMng;
import com.prilevo.lockfacbebokmessenger.service.ServiceScreen;
import com.prilevo.lockfacbebokmessenger.service.ServiceTimeApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

/** First-run setup and finishing it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreMng prefs = new SharedPreMng(app);

    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private String message(Activity activity) {
        return ((TextView) activity.findViewById(R.id.txt_main_lock)).getText().toString();
    }

    @Test
    public void patternIsDrawnTwiceAndBackStepsBack() {
        MainActivity activity = start();
        View grid = activity.findViewById(R.id.lock_9_view);
        View button = activity.findViewById(R.id.btn_wellcome);
        // Creating the screen already marks both the messenger package and this app's own package
        // as locked.
        assertTrue(prefs.getLockPackage("com.facebook.orca"));
        assertTrue(prefs.getLockPackage(app.getPackageName()));

        draw(grid, "123");
        assertEquals(activity.getString(R.string.txt_dots), message(activity));
        draw(grid, "1235");
        assertEquals(activity.getString(R.string.draw_pattern), message(activity));
        draw(grid, "14789");
        assertEquals(activity.getString(R.string.try_again), message(activity));
        draw(grid, "1235");
        assertEquals(activity.getString(R.string.txt_wellcome), message(activity));
        assertEquals("1235", prefs.getPassLock());
        assertEquals(View.INVISIBLE, grid.getVisibility());
        assertEquals(View.VISIBLE, button.getVisibility());

        // Back steps back one stage at a time: from the welcome step to the confirm step, then to
        // the first step. There "9874" is taken as a new first entry, and from that point two
        // backs are needed to finish.
        activity.onBackPressed();
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, button.getVisibility());
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.txt_lock_main), message(activity));
        draw(grid, "9874");
        assertEquals(activity.getString(R.string.draw_pattern), message(activity));
        activity.onBackPressed();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void servicesFlagSkipsSetup() {
        prefs.setServiceTime(true);
        MainActivity activity = start();
        assertEquals(ActivityLockSetting.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /**
     * Finishing setup stores type 0, starts ServiceTimeApp before ServiceScreen, opens the
     * settings screen and closes this one.
     */
    private void assertFinished(MainActivity activity) {
        ShadowApplication shadowApp = shadowOf(app);
        assertEquals(0, prefs.getLockType());
        assertEquals(ServiceTimeApp.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());
        assertEquals(ServiceScreen.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());
        assertEquals(ActivityLockSetting.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void finishWithOverlayPermission() {
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity activity = start();
        activity.findViewById(R.id.btn_wellcome).performClick();
        assertFinished(activity);
    }

    @Test
    public void finishAsksForOverlayPermissionFirst() {
        ShadowSettings.setCanDrawOverlays(false);
        MainActivity activity = start();
        activity.findViewById(R.id.btn_wellcome).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        Intent request = asked.intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, request.getAction());
        assertEquals(450, asked.requestCode);

        shadowOf(activity).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertEquals("allows you to enable other applications to draw on using the app!",
                ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedService());
        assertFalse(activity.isFinishing());

        // Once drawing is allowed, a second result completes setup as if the permission had been
        // there from the start.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
        assertFinished(activity);
    }
}

/*
 * Robolectric tests of MainActivity's screen. Each test first uses RunApp.installConnectMobile to
 * make Connect Mobile present at a chosen version code, then builds the activity. It checks the
 * button states, the message texts, the enabled state of GarminMessageReceiver and the description
 * dialog. Visible TextView text is compared against string resources, so the tests keep passing
 * when wording changes. Together the version cases show that 4400 is the lowest accepted version
 * code.
 */
package com.torranex.iqalert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.torranex.iqalert.garminmessagelistener.GarminMessageReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static MainActivity start() {
        // setup runs create, start, postCreate, resume and visible, so the version check and the
        // layout are done before any assertion.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Covers both buttons' enabled state and the text in appMessages.
     */
    private static void assertScreen(MainActivity activity, boolean start, boolean stop, int message) {
        assertEquals(start, activity.startButton.isEnabled());
        assertEquals(stop, activity.stopButton.isEnabled());
        assertEquals(activity.getString(message), text(activity, R.id.appMessages));
    }

    /**
     * Reads the state stored by AppHelper.setReceiverEnabled.
     */
    private static int receiverState(MainActivity activity) {
        return activity.getPackageManager().getComponentEnabledSetting(
                new ComponentName(activity, GarminMessageReceiver.class));
    }

    /**
     * A refused launch disables both buttons and the receiver and shows the reason in
     * errorMessages.
     */
    private static void assertRefused(MainActivity activity, int error) {
        assertEquals(activity.getString(error), text(activity, R.id.errorMessages));
        assertScreen(activity, false, false, R.string.notListeningMessage);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, receiverState(activity));
    }

    @Test
    public void mainScreenWithConnectMobileAtMinimumVersion() {
        // 4400 passes the version check, so the receiver is already enabled at launch, before
        // Start is pressed.
        RunApp.installConnectMobile(4400);
        MainActivity activity = start();
        assertEquals(activity.getString(R.string.generalInstruction), text(activity, R.id.generalInstruction));
        // Each configured app name is followed by a newline, so a single name gives this text.
        assertEquals("IQAlert Sender\n", text(activity, R.id.worksWithApps));
        assertTrue(activity.startButton.isEnabled());
        assertFalse(activity.stopButton.isEnabled());
        assertEquals("", text(activity, R.id.errorMessages));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, receiverState(activity));
    }

    @Test
    public void connectMobileMissingOrTooOldShowsErrorAndDisablesAll() {
        // No package is installed yet, which gives the not-installed error. Installing 4399, one
        // below the accepted 4400, then gives the version error on a fresh activity.
        assertRefused(start(), R.string.garminMobileNotInstalledError);
        RunApp.installConnectMobile(4399);
        assertRefused(start(), R.string.garminMobileIncorrectVersionError);
    }

    @Test
    public void startThenStopThenStopAgain() {
        RunApp.installConnectMobile(4500);
        MainActivity activity = start();
        activity.startButton.performClick();
        assertScreen(activity, false, true, R.string.listeningMessage);
        activity.stopButton.performClick();
        assertScreen(activity, true, false, R.string.notListeningMessage);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, receiverState(activity));
        // The second Stop comes after the SDK has already shut down; the test expects that state
        // error to appear in appMessages.
        activity.stopButton.performClick();
        assertEquals(activity.getString(R.string.invalidStateMessageWhenStoppingError), text(activity, R.id.appMessages));
    }

    @Test
    public void liftedTouchShowsDescriptionAndDownTouchDoesNot() {
        RunApp.installConnectMobile(4400);
        MainActivity activity = start();
        long now = SystemClock.uptimeMillis();
        // The arguments are downTime, eventTime, action, x, y and metaState. A press that has not
        // been lifted returns false and shows no dialog.
        assertFalse(activity.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0)));
        assertNull(ShadowDialog.getLatestDialog());
        // Lifting the touch returns true and shows the description dialog.
        assertTrue(activity.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0)));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void recreationKeepsMessageAndButtonsAndStopStillWorks() {
        RunApp.installConnectMobile(4400);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().startButton.performClick();
        // recreate destroys and rebuilds the activity as a configuration change would. This checks
        // that the listening text and button states survive, and that Stop on the new instance
        // still reaches the not-listening state.
        MainActivity activity = controller.recreate().get();
        assertScreen(activity, false, true, R.string.listeningMessage);
        activity.stopButton.performClick();
        assertScreen(activity, true, false, R.string.notListeningMessage);
    }
}

/*
 * Runs the app by hand rather than as a regular test. It prints the text views and button states
 * of a freshly set-up MainActivity. If a message property is given, it then presses Start,
 * broadcasts the message as a watch message and prints every posted notification. The version
 * defaults to the manifest minimum, so a run without -DversionCode shows the accepted screen.
 * installConnectMobile and sendWatchMessage are shared with the other tests.
 */
package com.torranex.iqalert;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.TextView;

import com.torranex.iqalert.util.properties.GarminAppPropertyUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric with Connect Mobile made installed; kept out of `mvn test`:
 * mvn -q test -Dtest=RunApp [-DversionCode=N] [-Dmessage='{"title":..,"text":..,"vib":1,"snd":0}']
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    /** Makes Connect Mobile installed at that version, as the phone would have it. */
    static void installConnectMobile(int versionCode) {
        // Registers a package with Robolectric's shadow PackageManager under Connect Mobile's
        // package name. The package stays installed for the rest of the test, so later start calls
        // in the same test see it.
        PackageInfo info = new PackageInfo();
        info.packageName = "com.garmin.android.apps.connectmobile";
        // Sets the version code that the tests show the app compares with
        // minimumConnectMobileVersion.
        info.setLongVersionCode(versionCode);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Sends Connect Mobile's broadcast of a watch message. */
    static void sendWatchMessage(String message) {
        // Uses the same action and extra key that IQMessageReceiver reads the payload from.
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent("com.garmin.android.connectiq.INCOMING_MESSAGE").putExtra("com.garmin.android.connectiq.EXTRA_PAYLOAD", message));
        // Broadcasts are delivered on the main looper, so idling it runs the receiver before this
        // method returns; without it, nothing would be posted yet.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void run() {
        Application app = RuntimeEnvironment.getApplication();
        int minimum = GarminAppPropertyUtils.getMinimumConnectMobileVersionFromProperties(app);
        // Integer.getInteger reads the system property and falls back to the minimum when the
        // property is absent or not a number.
        installConnectMobile(Integer.getInteger("versionCode", minimum));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] texts = {R.id.generalInstruction, R.id.worksWithAppsInstruction, R.id.worksWithApps,
                R.id.appMessages, R.id.errorMessages};
        for (int id : texts) {
            // getResourceEntryName prints the view id's name, such as appMessages, rather than its
            // number.
            System.out.println("RunApp: " + app.getResources().getResourceEntryName(id) + " = "
                    + ((TextView) activity.findViewById(id)).getText());
        }
        System.out.println("RunApp: start enabled = " + activity.startButton.isEnabled()
                + ", stop enabled = " + activity.stopButton.isEnabled());
        String message = System.getProperty("message");
        // Without a message, only the launch screen is printed.
        if (message == null) {
            return;
        }
        // Start is pressed first so that the message arrives while the app is in the listening
        // state.
        activity.startButton.performClick();
        System.out.println("RunApp: after Start, appMessages = "
                + ((TextView) activity.findViewById(R.id.appMessages)).getText());
        sendWatchMessage(message);
        // Lists every notification posted so far with its title, text and channel id; an
        // incomplete message prints nothing here.
        for (Notification n : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
            System.out.println("RunApp: notification title = " + n.extras.getString(Notification.EXTRA_TITLE)
                    + ", text = " + n.extras.getString(Notification.EXTRA_TEXT) + ", channel = " + n.getChannelId());
        }
    }
}

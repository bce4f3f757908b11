/*
 * Checks the path from a Connect IQ broadcast to a posted notification. Each vib/snd flag pair
 * must choose its own channel, and that channel's vibration and sound settings must match the
 * flags. A broadcast with another action, or with a missing field, must post nothing.
 */
package com.torranex.iqalert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;

import com.torranex.iqalert.garminmessagelistener.GarminMessageReceiver;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WatchAlertTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = app.getSystemService(NotificationManager.class);

    @Test
    public void eachFlagCombinationPostsOnItsChannel() {
        // Each row holds vib, snd and the expected channel id resource.
        Object[][] cases = {
                {1, 1, R.string.garmin_alert_channel_id_vib_and_sound},
                {1, 0, R.string.garmin_alert_channel_id_only_vib},
                {0, 1, R.string.garmin_alert_channel_id_only_sound},
                {0, 0, R.string.garmin_alert_channel_id_no_vib_or_sound}};
        for (Object[] c : cases) {
            RunApp.sendWatchMessage(
                    "{\"title\":\"Pace\",\"text\":\"Too slow " + c[0] + c[1] + "\",\"vib\":" + c[0] + ",\"snd\":" + c[1] + "}");
            List<Notification> posted = shadowOf(manager).getAllNotifications();
            // The count stays at 1 across all four rows, so each new post replaces the previous
            // one instead of adding to it.
            assertEquals(1, posted.size());
            Notification notification = posted.get(0);
            assertEquals("Pace", notification.extras.getString(Notification.EXTRA_TITLE));
            assertEquals("Too slow " + c[0] + c[1], notification.extras.getString(Notification.EXTRA_TEXT));
            assertEquals(app.getString((Integer) c[2]), notification.getChannelId());
            NotificationChannel channel = manager.getNotificationChannel(notification.getChannelId());
            // c[0] is a boxed Integer, so equals(1) is true only for the row value 1.
            assertEquals(c[0].equals(1), channel.shouldVibrate());
            // The channel has a sound exactly when snd is 1.
            assertEquals(c[1].equals(1), channel.getSound() != null);
        }
    }

    @Test
    public void otherActionOrIncompleteMessagePostsNothing() {
        // Calling onReceive directly skips the manifest's intent filter, so the action must be
        // checked in code for this to post nothing.
        new GarminMessageReceiver().onReceive(app, new Intent("com.garmin.android.connectiq.OTHER")
                .putExtra("com.garmin.android.connectiq.EXTRA_PAYLOAD", "{\"title\":\"a\",\"text\":\"b\",\"vib\":1,\"snd\":1}"));
        // snd is missing from this payload, so it must be dropped.
        RunApp.sendWatchMessage("{\"title\":\"a\",\"text\":\"b\",\"vib\":1}");
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }
}

/*
 * Turns a parsed alert message into a system notification. handleMessage reads the "title",
 * "text", "vibration" and "sound" entries and parses the last two as integers. It then hands all
 * four to the inner Alert, which picks a notification channel for the vibration and sound
 * combination, registers that channel and posts the notification. Every notification is posted
 * under one fixed id, so a new alert replaces one that is still shown.
 */
package com.torranex.iqalert.alerts;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.RingtoneManager;

import androidx.annotation.Keep;

import com.torranex.iqalert.R;

import helper.AppHelper;

import java.util.HashMap;

import messaging.MessageHandler;

@Keep
public class AlertMessageHandler implements MessageHandler {

    /**
     * Used only to create the Alert, which needs it for system services and string resources.
     */
    private Context context;

    public AlertMessageHandler(Context context) {
        this.context = context;
    }

    @Override
    public void handleMessage(HashMap<String, String> messageContent) {
        String title = messageContent.get("title");
        String text = messageContent.get("text");
        String vibrationStatusString = messageContent.get("vibration");
        String soundStatusString = messageContent.get("sound");
        Alert alert = new Alert(context);
        // Integer.parseInt throws NumberFormatException for a missing or non-numeric value, so "1"
        // works but "true" or a null entry does not.
        alert.notify(title, text, Integer.parseInt(vibrationStatusString), Integer.parseInt(soundStatusString));
    }

    /**
     * Builds and posts one notification; all of its settings come from the arguments and the
     * context.
     */
    private class Alert {
        private Context context;

        public Alert(Context context) {
            this.context = context;
        }

        public void notify(String title, String text, int vibrationStatus, int soundStatus) {
            // Uses the class-based getSystemService overload to get the NotificationManager.
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            String channelName = context.getString(R.string.garmin_alert_channel_name);
            String channelDescription = context.getString(R.string.garmin_alert_channel_desc);
            // High importance lets the alert appear as a heads-up notification.
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = null;

            // Each vibration and sound combination has its own channel
            if(vibrationStatus == 1 && soundStatus == 1) {
                String typeChannelId = context.getString(R.string.garmin_alert_channel_id_vib_and_sound);
                String typeChannelName = context.getString(R.string.garmin_alert_channel_id_vib_and_sound_desc);
                channel = new NotificationChannel(typeChannelId, typeChannelName, importance);
                channel.enableVibration(true);
                channel.setVibrationPattern(AppHelper.VIBRATION_PATTERN);
                channel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), new AudioAttributes.Builder().build());
                channel.setDescription(context.getString(R.string.garmin_alert_channel_id_vib_and_sound_desc));
            } else if (vibrationStatus == 1 && soundStatus == 0) {
                String typeChannelId = context.getString(R.string.garmin_alert_channel_id_only_vib);
                String typeChannelName = context.getString(R.string.garmin_alert_channel_id_only_vib_desc);
                channel = new NotificationChannel(typeChannelId, typeChannelName, importance);
                channel.enableVibration(true);
                channel.setVibrationPattern(AppHelper.VIBRATION_PATTERN);
                // Passing null for both the sound and its attributes makes this channel silent.
                channel.setSound(null, null);
                channel.setDescription(context.getString(R.string.garmin_alert_channel_id_only_vib_desc));
            } else if (vibrationStatus == 0 && soundStatus == 1) {
                String typeChannelId = context.getString(R.string.garmin_alert_channel_id_only_sound);
                String typeChannelName = context.getString(R.string.garmin_alert_channel_id_only_sound_desc);
                channel = new NotificationChannel(typeChannelId, typeChannelName, importance);
                channel.enableVibration(false);
                channel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), new AudioAttributes.Builder().build());
                channel.setDescription(context.getString(R.string.garmin_alert_channel_id_only_sound_desc));
            } else if (vibrationStatus == 0 && soundStatus == 0) {
                String typeChannelId = context.getString(R.string.garmin_alert_channel_id_no_vib_or_sound);
                String typeChannelName = context.getString(R.string.garmin_alert_channel_id_no_vib_or_sound_desc);
                channel = new NotificationChannel(typeChannelId, typeChannelName, importance);
                channel.enableVibration(false);
                channel.setSound(null, null);
                channel.setDescription(context.getString(R.string.garmin_alert_channel_id_no_vib_or_sound_desc));
            }

            // The shared channel description replaces the combination-specific one set in the
            // branch above, so every channel ends up with the same description.
            channel.setDescription(channelDescription);
            // Creating a channel whose id already exists only updates its name and description, so
            // repeated alerts reuse the channel's first sound and vibration settings.
            notificationManager.createNotificationChannel(channel);
            String channelId = channel.getId();
            Notification notification = new Notification.Builder(context, channelId)
                    .setSmallIcon(R.drawable.ic_launcher_round)
                    .setContentTitle(title)
                    .setContentText(text)
                    .setAutoCancel(true)
                    .build();
            // Reusing this id makes each notify call replace the previous alert instead of adding
            // a new one.
            int id = 1112;
            notificationManager.notify(id, notification);
        }
    }
}

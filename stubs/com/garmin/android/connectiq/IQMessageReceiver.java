// Stand-in for the Connect IQ Mobile SDK, which is not served here: hands the message's JSON payload on.
package com.garmin.android.connectiq;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import messaging.MessageProcessor;

public class IQMessageReceiver extends BroadcastReceiver {

    protected MessageProcessor b;

    @Override
    public void onReceive(Context context, Intent intent) {
        b.processMessage(intent.getStringExtra("com.garmin.android.connectiq.EXTRA_PAYLOAD"));
    }
}

/*
 * Handles Connect IQ broadcasts, acting only on incoming-message intents. For each such message it
 * creates a MessageParser by reflection from the class name held by ObjectFactory and gets the
 * MessageHandler from AppHelper. It combines both into a new MessageProcessor before passing the
 * intent to the superclass. Any failure is logged and not rethrown, so a bad message does not
 * crash the receiver.
 */
package com.torranex.iqalert.garminmessagelistener;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.garmin.android.connectiq.IQMessageReceiver;

import factory.ObjectFactory;

import helper.AppHelper;

import logging.Logger;

import messaging.MessageHandler;
import messaging.MessageParser;
import messaging.MessageProcessor;

public class GarminMessageReceiver extends IQMessageReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Any other action is ignored without logging.
        if (action.equals("com.garmin.android.connectiq.INCOMING_MESSAGE")) {
            new Logger(context, Log.DEBUG).log("GarminMessageReceiver", "onReceive");
            try {
                String messageParserClassName = ObjectFactory.getInstance().messageParserClassName;
                MessageParser messageContentParser = null;
                try {
                    // The parser class needs a public no-argument constructor. If reflection
                    // fails, the parser stays null and is still passed to the MessageProcessor.
                    messageContentParser = (MessageParser) Class.forName(messageParserClassName).getConstructor().newInstance();
                } catch (Exception e) {
                    Log.e("ObjectFactory getMessageHandler", AppHelper.getStackTraceString(e));
                }
                MessageHandler messageHandler = AppHelper.getMessageHandler(context);
                b = new MessageProcessor(context, messageContentParser, messageHandler);
                // The superclass runs only after the processor has been built.
                super.onReceive(context, intent);
            } catch (Exception e) {
                Log.e("GarminMessageReceiver onReceive", AppHelper.getStackTraceString(e));
            }
        }
    }
}

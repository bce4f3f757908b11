/*
 * Joins a MessageParser to a MessageHandler: each payload is parsed and the resulting map is
 * handed to the handler.
 */
package messaging;

import android.content.Context;
import android.util.Log;

import helper.AppHelper;

import org.json.JSONException;

/**
 * Parses a watch message and hands the result to the handler.
 */
public class MessageProcessor {

    private final MessageParser parser;
    private final MessageHandler handler;

    public MessageProcessor(Context context, MessageParser parser, MessageHandler handler) {
        this.parser = parser;
        this.handler = handler;
    }

    public void processMessage(String messageContent) {
        try {
            // Only JSONException is caught, which logs the failure and drops the message. Any
            // other exception, including one thrown by the handler, reaches the caller.
            handler.handleMessage(parser.parse(messageContent));
        } catch (JSONException e) {
            Log.e("MessageProcessor processMessage", AppHelper.getStackTraceString(e));
        }
    }
}

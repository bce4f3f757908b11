/*
 * Parses a JSON message string into the map that AlertMessageHandler reads, renaming the "vib" and
 * "snd" keys to "vibration" and "sound".
 */
package com.torranex.iqalert.alerts;

import androidx.annotation.Keep;

import java.util.HashMap;

import messaging.MessageParser;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class AlertMessageParser implements MessageParser {

    @Override
    public HashMap<String, String> parse(String messageContent) throws JSONException {
        HashMap<String, String> messageContentMap = new HashMap<>();
        JSONObject messageContentJSONObject = new JSONObject(messageContent);

        // JSONObject.getString throws JSONException when a key is missing, so a message without
        // any of these four keys ends parse with that exception.
        messageContentMap.put("title", messageContentJSONObject.getString("title"));
        messageContentMap.put("text", messageContentJSONObject.getString("text"));
        messageContentMap.put("vibration", messageContentJSONObject.getString("vib"));
        messageContentMap.put("sound", messageContentJSONObject.getString("snd"));

        if (messageContentMap.get("title") == null || messageContentMap.get("text") == null || messageContentMap.get("sound") == null) {
            throw new RuntimeException("One of the items in the JSON message object is missing!");
        }

        return messageContentMap;
    }
}

/*
 * Turns a message payload string into key-value pairs and throws JSONException when the payload
 * cannot be parsed.
 */
package messaging;

import java.util.HashMap;

import org.json.JSONException;

public interface MessageParser {

    HashMap<String, String> parse(String messageContent) throws JSONException;
}

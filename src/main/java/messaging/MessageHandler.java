/*
 * Acts on one parsed watch message, given as string key-value pairs.
 */
package messaging;

import java.util.HashMap;

public interface MessageHandler {

    void handleMessage(HashMap<String, String> messageContent);
}

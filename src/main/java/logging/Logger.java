/*
 * Sends every line to Log.println at the priority fixed at construction, for example Log.DEBUG
 * from IQManager.
 */
package logging;

import android.content.Context;
import android.util.Log;

/**
 * Writes lines to Android's log at the level it was made with.
 */
public class Logger {

    private final int level;

    public Logger(Context context, int level) {
        this.level = level;
    }

    public void log(String tag, String message) {
        Log.println(level, tag, message);
    }
}

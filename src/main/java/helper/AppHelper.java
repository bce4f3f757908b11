/*
 * Static helpers shared by the app. They format stack traces for logging, fetch the manifest
 * meta-data Bundle that the property readers use, switch a manifest receiver on or off, and build
 * the configured MessageHandler from ObjectFactory's class name by reflection.
 */
package helper;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import factory.ObjectFactory;

import messaging.MessageHandler;

public class AppHelper {

    public static final long[] VIBRATION_PATTERN = {0, 500, 250, 500};

    public static String getStackTraceString(Throwable throwable) {
        return Log.getStackTraceString(throwable);
    }

    /**
     * The application's manifest meta-data.
     */
    public static Bundle getProperties(Context context) {
        // Asks PackageManager for this package's own ApplicationInfo with GET_META_DATA. metaData
        // is null when the manifest declares no meta-data entries.
        try {
            return context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package name is looked up here, so this is turned into an unchecked
            // exception rather than handled.
            throw new IllegalStateException(e);
        }
    }

    public static void setReceiverEnabled(Context context, boolean enabled, Class receiverClass) {
        int state = enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                : PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
        // DONT_KILL_APP keeps the running process alive while the change applies. The setting
        // persists, and MainActivityTest reads it back with getComponentEnabledSetting.
        context.getPackageManager().setComponentEnabledSetting(
                new ComponentName(context, receiverClass), state, PackageManager.DONT_KILL_APP);
    }

    /**
     * A new instance of the configured handler class, or null when it cannot be made.
     */
    public static MessageHandler getMessageHandler(Context context) {
        String messageHandlerClassName = ObjectFactory.getInstance().messageHandlerClassName;
        try {
            // The configured class needs a public constructor that takes a Context. Any failure
            // here is logged and gives null, so callers must check for null. Failures include an
            // unknown class, a null name, a class that is not a MessageHandler, or a constructor
            // that throws.
            return (MessageHandler) Class.forName(messageHandlerClassName)
                    .getConstructor(Context.class).newInstance(context);
        } catch (Exception e) {
            Log.e("ObjectFactory getMessageHandler", getStackTraceString(e));
            return null;
        }
    }
}

// Stand-in for the Connect IQ Mobile SDK, which is not served here: it only tracks whether it is initialised.
package com.garmin.android.connectiq;

import android.content.Context;

import errors.IQStateException;

public class ConnectIQ {

    public interface ConnectIQListener {

        void onSdkReady();

        void onSdkShutDown();
    }

    private static ConnectIQ instance;

    private ConnectIQListener listener;

    public static synchronized ConnectIQ getInstance() {
        if (instance == null) {
            instance = new ConnectIQ();
        }
        return instance;
    }

    /**
     * Calls onSdkReady at once and never fails, unlike the real SDK, which can report
     * onInitializeError.
     */
    public void initialize(Context context, boolean autoUI, ConnectIQListener listener) {
        this.listener = listener;
        listener.onSdkReady();
    }

    public void shutdown(Context context) throws IQStateException {
        if (listener == null) {
            throw new IQStateException("The SDK is not initialised");
        }
        ConnectIQListener shutDownListener = listener;
        listener = null;
        shutDownListener.onSdkShutDown();
    }
}

/*
 * Bridges the ConnectIQ singleton to the activity. start passes this object as the listener to
 * initialize, and the SDK's ready and shutdown callbacks then flip the start and stop buttons and
 * show the listening or not-listening text. The Context must be the activity itself, because both
 * callbacks cast it to StatusListener and ActivityCallback and would throw ClassCastException
 * otherwise.
 */
package manager;

import android.content.Context;
import android.util.Log;

import com.garmin.android.connectiq.ConnectIQ;
import com.torranex.iqalert.R;

import helper.ActivityCallback;

import logging.Logger;

/**
 * Starts the Connect IQ SDK and reports its state to the activity, which must be a
 * StatusListener and an ActivityCallback.
 */
public class IQManager implements ConnectIQ.ConnectIQListener {

    public Logger logger;

    public ConnectIQ connectIQ;

    private final Context context;

    public IQManager(Context context) {
        this.context = context;
        logger = new Logger(context, Log.DEBUG);
        connectIQ = ConnectIQ.getInstance();
    }

    public void start() {
        // The boolean passed here is the SDK's autoUI argument.
        connectIQ.initialize(context, true, this);
    }

    @Override
    public void onSdkReady() {
        logger.log("GarminConnectIQ", "isSdkReady = true");
        ((StatusListener) context).setButtonsStatus(false, true);
        ((ActivityCallback) context).showMessage(context.getString(R.string.listeningMessage));
    }

    @Override
    public void onSdkShutDown() {
        ((StatusListener) context).setButtonsStatus(true, false);
        ((ActivityCallback) context).showMessage(context.getString(R.string.notListeningMessage));
    }
}

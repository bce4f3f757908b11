/*
 * Runs the app's main screen. onCreate shows instruction text and a list of app names read from
 * properties, then checks that the companion package named by the "garminConnectMobile" property
 * is installed and has a high enough versionCode. If either check fails, showErrorMessage disables
 * both buttons and the message receiver, and onCreate returns before iqManager is built. Otherwise
 * the receiver component is enabled, an IQManager is created, and the Start and Stop buttons are
 * wired so that at most one of them is enabled at a time. Button states and the message text
 * survive recreation through onSaveInstanceState and onRestoreInstanceState, and lifting a finger
 * on the screen opens a description dialog.
 */
package com.torranex.iqalert;

import android.content.ComponentName;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.torranex.iqalert.util.properties.GarminAppPropertyUtils;

import errors.IQStateException;

import factory.ObjectFactory;

import helper.ActivityCallback;
import helper.AppHelper;

import java.util.List;

import logging.Logger;

import manager.IQManager;
import manager.StatusListener;

public class MainActivity extends AppCompatActivity implements StatusListener, ActivityCallback {
    public TextView errorView;

    /**
     * Created only when both package checks in onCreate pass, so it stays null on the error path.
     */
    public IQManager iqManager;

    public Logger logger;

    public Button startButton;
    public Button stopButton;

    /**
     * Loaded by name from ObjectFactory in onCreate; it stays null if that class cannot be found,
     * and every enable or disable call passes it on.
     */
    public Class messageReceiverClass;

    @Override
    public final void showMessage(String appMessages) {
        ((TextView)findViewById(R.id.appMessages)).setText(appMessages);
    }

    /**
     * Called through ActivityCallback, and also by onRestoreInstanceState to put back saved button
     * states.
     */
    @Override
    public final void setButtonsStatus(boolean startButtonStatus, boolean stopButtonStatus) {
        logger.log("MainActivity", "setButtonsStatus");
        startButton.setEnabled(startButtonStatus);
        stopButton.setEnabled(stopButtonStatus);

        logger.log("MainActivity", "startButtonStatus: " + startButton.isEnabled());
        logger.log("MainActivity", "stopButtonStatus: " + stopButton.isEnabled());
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        logger = new Logger(this, Log.DEBUG);
        logger.log("MainActivity", "onCreate");

        //Text views
        TextView generalInstruction = findViewById(R.id.generalInstruction);
        TextView worksWithAppsInstruction = findViewById(R.id.worksWithAppsInstruction);
        TextView worksWithApps = findViewById(R.id.worksWithApps);
        TextView appMessages = findViewById(R.id.appMessages);
        errorView = findViewById(R.id.errorMessages);

        generalInstruction.setText(getString(R.string.generalInstruction));
        worksWithAppsInstruction.setText(getString(R.string.worksWithAppsInstruction));
        errorView.setBackground(getDrawable(R.drawable.normal_textview_bg));

        // Each name is followed by a newline, so the names ["A", "B"] give "A\nB\n", and an empty
        // list leaves the view blank.
        String worksWithAppsString = "";
        List<String> garminConnectFitAppNames = GarminAppPropertyUtils.getAppNamesFromProperties(this);
        for (String garminConnectFitAppName: garminConnectFitAppNames){
            worksWithAppsString += garminConnectFitAppName + "\n";
        }
        worksWithApps.setText(worksWithAppsString);

        //Buttons
        startButton = findViewById(R.id.startButton);
        stopButton = findViewById(R.id.stopButton);

        String messageReceiverClassCanonicalName = ObjectFactory.getInstance().messageReceiverClassName;
        try {
            messageReceiverClass = Class.forName(messageReceiverClassCanonicalName);
        } catch (ClassNotFoundException e) {
            Log.e("ObjectFactory getMessageReceiverClass", AppHelper.getStackTraceString(e));
        }

        String garminConnectMobilePackageName = AppHelper.getProperties(this).getString("garminConnectMobile");

        // Garmin Connect Mobile is installed when its package can be found
        boolean isGarminConnectMobileInstalled = false;
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed, so
            // the flag stays false in that case.
            getPackageManager().getPackageInfo(garminConnectMobilePackageName, PackageManager.GET_ACTIVITIES);
            isGarminConnectMobileInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {}
        if (!isGarminConnectMobileInstalled) {
            showErrorMessage(getString(R.string.garminMobileNotInstalledError));
            return;
        }

        int minimumGarminMobileVersion = GarminAppPropertyUtils.getMinimumConnectMobileVersionFromProperties(this);
        boolean isGarminConnectMobileVersionCorrect;
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(garminConnectMobilePackageName, PackageManager.GET_ACTIVITIES);
            new Logger(this, Log.DEBUG).log("AppControl", "Connect Mobile version: " + packageInfo.versionCode);
            // Compares against the minimum from properties: with a minimum of 4000, an installed
            // versionCode of 3999 fails and 4000 passes.
            isGarminConnectMobileVersionCorrect = packageInfo.versionCode >= minimumGarminMobileVersion;
        } catch (PackageManager.NameNotFoundException e) {
            isGarminConnectMobileVersionCorrect = false;
        }
        if (!isGarminConnectMobileVersionCorrect) {
            showErrorMessage(getString(R.string.garminMobileIncorrectVersionError));
            return;
        }

        // Enables the receiver component so that incoming Connect IQ broadcasts reach it.
        AppHelper.setReceiverEnabled(this, true, messageReceiverClass);

        iqManager = new IQManager(this);


        ComponentName cn = new ComponentName(this, messageReceiverClass);
        // This state is read only for the log line below.
        boolean isMessageReceiverEnabled = getPackageManager().getComponentEnabledSetting(cn) == PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
        logger.log("MainActivity", "isMessageReceiverEnabled: " + isMessageReceiverEnabled);

        // The SDK is not ready yet, so only starting is possible
        iqManager.logger.log("GarminConnectIQ", "isSdkReady = false");
        startButton.setEnabled(true);
        stopButton.setEnabled(false);

        startButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View v) {

                // Stop disables the receiver, so Start has to enable it again before the manager
                // starts listening.
                AppHelper.setReceiverEnabled(MainActivity.this, true, MainActivity.this.messageReceiverClass);
                iqManager.start();

            }
        });

        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                try {
                    // The receiver is disabled before the SDK shuts down. If shutdown throws
                    // IQStateException, the receiver stays disabled and only the message view
                    // reports the error.
                    AppHelper.setReceiverEnabled(MainActivity.this, false, MainActivity.this.messageReceiverClass);
                    iqManager.logger.log("GarminConnectIQ", "stop");
                    iqManager.connectIQ.shutdown(MainActivity.this);
                } catch (IQStateException e) {
                    MainActivity.this.showMessage(getString(R.string.invalidStateMessageWhenStoppingError));
                }
            }
        });
    }

    @Override
    public final void onStart() {
        super.onStart();
        logger.log("MainActivity onStart", "onStart");
    }

    @Override
    public final void onResume() {
        super.onResume();
        logger.log("MainActivity", "onResume");
    }

    @Override
    public final void onPause() {
        super.onPause();
        logger.log("MainActivity onPause", "onPause");
    }

    @Override
    public final void onStop() {
        super.onStop();
        logger.log("MainActivity onStop", "onStop");
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        logger.log("MainActivity onDestroy", "onDestroy");

    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Saves the message text and both button states under the keys that onRestoreInstanceState
        // reads back.
        String messageText = (String) ((TextView)findViewById(R.id.appMessages)).getText();
        bundle.putString("messageText", messageText);

        boolean startButtonStatus = findViewById(R.id.startButton).isEnabled();
        bundle.putBoolean("startButtonStatus", startButtonStatus);

        boolean stopButtonStatus = findViewById(R.id.stopButton).isEnabled();
        bundle.putBoolean("stopButtonStatus", stopButtonStatus);
    }

    @Override
    public final void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        showMessage(bundle.getString("messageText"));
        setButtonsStatus(bundle.getBoolean("startButtonStatus"), bundle.getBoolean("stopButtonStatus"));
        // The SDK still reports to the old screen's manager, so a running listener is handed this one.
        if (bundle.getBoolean("stopButtonStatus")) {
            // iqManager is non-null here, because on the error path both buttons were disabled, so
            // the saved stop state is false and this line is not reached.
            iqManager.start();
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        switch(event.getAction())
        {
            // Only a finger lift opens the dialog and consumes the event; every other action
            // returns false so the default handling still runs.
            case MotionEvent.ACTION_UP:
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                AlertDialog dialog = alertDialogBuilder.setMessage(getString(R.string.description))
                        .setTitle("IQAlert Description")
                        .setPositiveButton("Close", new CloseDialogListener())
                        .create();
                dialog.show();
                return true;
        }
        return false;
    }

    /**
     * Puts the screen into a non-listening state: it shows the error with an error background,
     * disables both buttons, shows the not-listening message and disables the receiver. Any
     * exception thrown along the way is swallowed, so callers in onCreate continue to their
     * return.
     */
    public final void showErrorMessage(String errorMessage) {
        try {
            errorView.setText(errorMessage);
            errorView.setBackground(getDrawable(R.drawable.error_textview_bg));
            startButton.setEnabled(false);
            stopButton.setEnabled(false);
            showMessage(getString(R.string.notListeningMessage));

            AppHelper.setReceiverEnabled(this, false, messageReceiverClass);

        } catch (Exception e) {}
    }
}

/*
 * Reads two settings from the app's manifest meta-data through AppHelper.getProperties: the watch
 * app names that are supported and the lowest Connect Mobile version code that is accepted.
 */
package com.torranex.iqalert.util.properties;

import android.content.Context;

import helper.AppHelper;

import java.util.Arrays;
import java.util.List;

/**
 * Reads the Garmin settings from the application's manifest meta-data.
 */
public class GarminAppPropertyUtils {

    /**
     * The watch apps that work with IQAlert, from one comma-separated entry.
     */
    public static List<String> getAppNamesFromProperties(Context context) {
        // The names are split on commas and not trimmed, so "A, B" gives "A" and " B". A missing
        // key makes getString return null, and split then throws.
        return Arrays.asList(AppHelper.getProperties(context).getString("garminAppNames").split(","));
    }

    public static int getMinimumConnectMobileVersionFromProperties(Context context) {
        return AppHelper.getProperties(context).getInt("minimumConnectMobileVersion");
    }
}

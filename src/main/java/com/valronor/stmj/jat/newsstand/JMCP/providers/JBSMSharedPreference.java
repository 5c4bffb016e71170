/*
 * Writes the app's private preference file through one shared enum instance; the download
 * network-dialog flag is stored with apply, which writes to disk asynchronously.
 */
package com.valronor.stmj.jat.newsstand.JMCP.providers;

import android.content.Context;

/**
 * The app's preferences.
 */
public enum JBSMSharedPreference {
    INSTANCE;

    public static final String PREFERENCES_NAME = "jbsm_preferences";
    public static final String KEY_NETWORK_DIALOG_ON_DOWNLOAD = "required_to_display_network_dialog_on_download";

    public void setRequiredToDisplayNetworkDialogOnDownload(Context context, boolean required) {
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean(KEY_NETWORK_DIALOG_ON_DOWNLOAD, required).apply();
    }
}

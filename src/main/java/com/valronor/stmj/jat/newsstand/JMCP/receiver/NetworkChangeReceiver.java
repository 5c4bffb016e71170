/*
 * Single shared receiver that, on broadcasts carrying extras while the app is in the foreground,
 * records network availability in the application object and shared preferences. When the network
 * is up and external storage permission is granted, it also starts background IP authentication
 * and further network operations. The skip flag set through setBroadcastRegisterEvent is cleared
 * by any broadcast that is not processed, so one set flag suppresses at most one broadcast.
 */
package com.valronor.stmj.jat.newsstand.JMCP.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valronor.stmj.jat.newsstand.JMCP.app.ApplicationLifecycleHandler;
import com.valronor.stmj.jat.newsstand.JMCP.app.JBSMApplication;
import com.valronor.stmj.jat.newsstand.JMCP.ipauth.IpUtils;
import com.valronor.stmj.jat.newsstand.JMCP.providers.JBSMSharedPreference;
import com.valronor.stmj.jat.newsstand.JMCP.utils.AppUtils;

public class NetworkChangeReceiver extends BroadcastReceiver {

    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile NetworkChangeReceiver ourInstance;

    /**
     * Flag which, when set, makes the next received broadcast be skipped.
     */
    private boolean isBroadcastRegisterEvent = false;

    private NetworkChangeReceiver() {
        // check to avoid reflection call from creating the object
        if (ourInstance != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }
    }

    public static NetworkChangeReceiver getInstance() {
        if (ourInstance == null) {
            synchronized (NetworkChangeReceiver.class) {
                // The second check under the lock stops two threads that both saw null from
                // creating two instances.
                if (ourInstance == null) {
                    ourInstance = new NetworkChangeReceiver();
                }
            }
        }
        return ourInstance;
    }

    private boolean isBroadcastRegisterEvent() {
        return isBroadcastRegisterEvent;
    }

    private void performOperationsBasedOnNetworkAvailability(Context context) {
        JBSMApplication application = (JBSMApplication) context.getApplicationContext();
        // Offline sets the preference to show the network dialog on download and marks the
        // application as not connected.
        if (!AppUtils.checkNetwork(context.getApplicationContext())) {
            JBSMSharedPreference.INSTANCE
                    .setRequiredToDisplayNetworkDialogOnDownload(context, true);
            application.setNetworkAvailable(false);
        } else {
            JBSMSharedPreference.INSTANCE
                    .setRequiredToDisplayNetworkDialogOnDownload(context, false);
            application.setNetworkAvailable(true);
            // Without storage permission the online state is still recorded, but IP authentication
            // and network operations are skipped.
            if (!AppUtils.isPermissionGrantedForExternalStorage(context.getApplicationContext())){
              return;
            }
            IpUtils ipUtils = new IpUtils();
            ipUtils.performIpAuthInBackground(context.getApplicationContext(), null);
            AppUtils.handleNetworkOperations(context.getApplicationContext());
        }
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        // All three conditions must hold; otherwise nothing about the network is updated for this
        // broadcast.
        if (intent.getExtras() != null && !isBroadcastRegisterEvent() &&
                ApplicationLifecycleHandler.INSTANCE.isAppInForeground()) {
            performOperationsBasedOnNetworkAvailability(context);
        } else {
            // Resetting here means the flag is consumed even when the broadcast was skipped for
            // another reason, such as the app being in the background.
            setBroadcastRegisterEvent(false);
        }
    }

    public void setBroadcastRegisterEvent(boolean broadcastRegisterEvent) {
        isBroadcastRegisterEvent = broadcastRegisterEvent;
    }
}

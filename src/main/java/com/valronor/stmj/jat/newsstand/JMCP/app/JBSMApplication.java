package com.valronor.stmj.jat.newsstand.JMCP.app;

import android.app.Application;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.valronor.stmj.jat.newsstand.JMCP.receiver.NetworkChangeReceiver;

/**
 * The application: tracks the activities' lifecycle and listens for connectivity changes.
 */
public class JBSMApplication extends Application {

    private boolean isNetworkAvailable;

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(ApplicationLifecycleHandler.INSTANCE);
        NetworkChangeReceiver networkChangeReceiver = NetworkChangeReceiver.getInstance();
        // Registering delivers the sticky connectivity broadcast; the receiver skips that one.
        networkChangeReceiver.setBroadcastRegisterEvent(true);
        registerReceiver(networkChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void setNetworkAvailable(boolean networkAvailable) {
        isNetworkAvailable = networkAvailable;
    }
}

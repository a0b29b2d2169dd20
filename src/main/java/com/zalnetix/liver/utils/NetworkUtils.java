/*
 * A singleton that reports whether the device's active network is connected, using the application
 * context.
 */
package com.zalnetix.liver.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zalnetix.liver.LiverApplication;

public class NetworkUtils {
    /**
     * Created eagerly; the class keeps no state of its own.
     */
    private static final NetworkUtils INSTANCE = new NetworkUtils();

    public static NetworkUtils instance() {
        return INSTANCE;
    }

    /** 是否有可用的网络连接 */
    public boolean isNetworkConnected() {
        ConnectivityManager manager = (ConnectivityManager) LiverApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives null, which counts as not connected.
        return info != null && info.isConnected();
    }
}

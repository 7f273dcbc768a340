/*
 * Two static network helpers: one reports whether a connected active network exists, the other
 * tries to switch mobile data on or off by calling a non-public setMobileDataEnabled method found
 * through reflection.
 */
package com.welvirix.hp.suwa_hamuwa.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class CommonUtils {

    /**
     * Reads ConnectivityManager's private mService field, then looks up
     * setMobileDataEnabled(boolean) on that object's class and invokes it. Any failure along the
     * way, such as a missing field or method or a refused call, is caught and returns false; true
     * only means the call returned without throwing.
     */
    public static boolean dataEnabled(Context context,boolean enabled) {
        final String methodName = "setMobileDataEnabled";
        boolean reflectionSucceeded;

        try {
            // The service is looked up through the application context rather than the caller's
            // context.
            final ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            final Class<?> cmClass = Class.forName(connectivityManager.getClass().getName());
            final Field iConnectivityManagerField = cmClass.getDeclaredField("mService");
            iConnectivityManagerField.setAccessible(true);

            final Object iConnectivityManager = iConnectivityManagerField.get(connectivityManager);

            final Class<?> iConnectivityManagerClass = Class.forName(iConnectivityManager.getClass().getName());
            final Method setMobileDataEnabledMethod = iConnectivityManagerClass
                    .getDeclaredMethod(methodName, boolean.class);
            setMobileDataEnabledMethod.setAccessible(true);

            setMobileDataEnabledMethod.invoke(iConnectivityManager, enabled);

            reflectionSucceeded = true;
        } catch (final Exception e) {
            reflectionSucceeded = false;
        }

        return reflectionSucceeded;
    }

    public static boolean checkNetwork(Context context){
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // False when there is no active network, or when the active one is not yet connected.
        return(networkInfo!=null && networkInfo.isConnected());
    }
}

/*
 * Declares the split-install operations a client request can drive; each one answers through an
 * ISplitInstallServiceCallback instead of a return value and may throw RemoteException. create
 * returns a SplitInstallSupervisor, which keeps the sessions and downloaders. errorBundle and
 * isNetworkConnected are helpers for implementations.
 */
package com.didi.ride.playcore.compat.internal;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.play.core.splitinstall.protocol.ISplitInstallServiceCallback;

import java.util.List;

public abstract class SplitInstallService2 {

    private final Context context;

    /**
     * Each call builds a new supervisor, so sessions and downloaders are not shared between
     * instances returned here.
     */
    public static SplitInstallService2 create(Context context) {
        return new SplitInstallSupervisor(context);
    }

    public SplitInstallService2(Context context) {
        this.context = context;
    }

    public abstract void startInstall(String packageName, List<String> moduleNames,
                                      List<String> languages,
                                      Bundle params,
                                      ISplitInstallServiceCallback callback)
            throws RemoteException;

    public abstract void startUpdate(String packageName, List<String> moduleNames,
                                     List<String> languages,
                                     Bundle params,
                                     ISplitInstallServiceCallback callback)
            throws RemoteException;

    public abstract void deferredUninstall(String packageName, List<String> moduleNames,
                                           List<String> languages,
                                           Bundle params,
                                           ISplitInstallServiceCallback callback)
            throws RemoteException;

    /**
     * Takes no module list; the supervisor treats this as an install with an empty module list.
     */
    public abstract void deferredInstall(String packageName, List<String> languages,
                                         Bundle params,
                                         ISplitInstallServiceCallback callback)
            throws RemoteException;

    /**
     * The supervisor answers -4 for an unknown session and -3 for one already in a terminal
     * status.
     */
    public abstract void cancelInstall(String packageName, int sessionId,
                                       ISplitInstallServiceCallback callback)
            throws RemoteException;

    public abstract void getSessionState(String packageName, int sessionId,
                                         ISplitInstallServiceCallback callback)
            throws RemoteException;

    public abstract void getSessionStates(String packageName,
                                          ISplitInstallServiceCallback callback)
            throws RemoteException;

    /**
     * The bundle holds only error_code; the supervisor passes negative codes such as -1, -4 or -6.
     */
    public static Bundle errorBundle(int errorCode) {
        Bundle bundle = new Bundle();
        bundle.putInt("error_code", errorCode);
        return bundle;
    }

    /**
     * Returns true as soon as any network reports CONNECTED. Returns false when the
     * ConnectivityManager is unavailable or no network is connected, so a network that is still
     * connecting counts as offline.
     */
    protected static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
            if (info.length > 0) {
                for (NetworkInfo networkInfo : info) {
                    if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

}

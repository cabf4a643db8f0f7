/*
 * Base for split-install tasks whose input is a list of request bundles. The constructor splits
 * the bundles into module names and languages once, and the final executeTask passes both lists
 * plus the extras to the subclass's executeDeferred. Subclasses choose which service call to make
 * and which of the lists to pass on.
 */
package com.didi.ride.playcore.compat.internal;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.play.core.splitinstall.protocol.ISplitInstallServiceCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BundleRequestTask extends SplitInstallTask {

    private final List<String> moduleNames;
    private final List<String> languages;
    private final Bundle extras;

    public BundleRequestTask(Context context, String targetPackage, SplitInstallService2 service, ISplitInstallServiceCallback callback, List<Bundle> requests, Bundle extras) {
        super(context, targetPackage, service, callback);
        moduleNames = extractModuleNames(requests);
        languages = extractLanguages(requests);
        this.extras = extras;
    }

    @Override final void executeTask(SplitInstallService2 service) throws RemoteException {
        executeDeferred(service, moduleNames, languages, extras);
    }

    abstract void executeDeferred(SplitInstallService2 service, List<String> moduleNames, List<String> languages, Bundle extras) throws RemoteException;


    /**
     * Collects the "module_name" value of each bundle that has that key. Bundles without it are
     * skipped, so the list may be shorter than the request count, or empty. Example: requests
     * {module_name:a} and {language:fr} give [a].
     */
    private static List<String> extractModuleNames(Collection<Bundle> extras) {
        List<String> moduleNames = new ArrayList<>(extras.size());
        for (Bundle bundle : extras) {
            if (bundle.containsKey("module_name")) {
                moduleNames.add(bundle.getString("module_name"));
            }
        }
        return moduleNames;
    }

    /**
     * Same pass for the "language" key; the same two requests give [fr], and a bundle carrying
     * both keys adds to both lists.
     */
    private static List<String> extractLanguages(Collection<Bundle> extras) {
        List<String> languages = new ArrayList<>(extras.size());
        for (Bundle bundle : extras) {
            if (bundle.containsKey("language")) {
                languages.add(bundle.getString("language"));
            }
        }
        return languages;
    }
}

/*
 * Base for requests that carry module and language names packed as a list of Bundles. The
 * constructor unpacks that list once into two string lists. The final execute then hands them,
 * with the extras, to a four-argument execute that each subclass implements, so subclasses never
 * deal with the Bundles.
 */
package com.didi.ride.playcore.compat.internal;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.play.core.splitinstall.protocol.ISplitInstallServiceCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class InstallTask extends DefaultTask {

    private final List<String> mModules;
    private final List<String> mLanguages;
    private final Bundle mExtras;

    public InstallTask(Context context,
                       String pkgName, SplitInstallSupervisor splitInstallSupervisor,
                       ISplitInstallServiceCallback iSplitInstallServiceCallback,
                       List<Bundle> bundleModuleNames, Bundle extras) {
        super(context, pkgName, splitInstallSupervisor, iSplitInstallServiceCallback);
        // Both lists come from the same Bundle list. A bundle with "module_name" adds to the
        // modules, one with "language" adds to the languages, one with both adds to each, and one
        // with neither is dropped. Example: [{module_name: a}, {language: en}] yields modules [a]
        // and languages [en].
        mModules = unBundleModuleNames(bundleModuleNames);
        mLanguages = unBundleLanguages(bundleModuleNames);
        mExtras = extras;
    }

    /**
     * Final, so subclasses cannot skip the unpacked lists; they override the four-argument form
     * instead.
     */
    @Override
    final void execute(SplitInstallSupervisor splitInstallSupervisor) throws RemoteException {
        execute(splitInstallSupervisor, mModules, mLanguages, mExtras);
    }

    abstract void execute(SplitInstallSupervisor splitInstallSupervisor,
                          List<String> moduleNames,
                          List<String> languagesList,
                          Bundle extras) throws RemoteException;

    /**
     * Keeps the input order. The list is sized for the case where every bundle names a module. A
     * null collection throws NullPointerException here, during construction.
     */
    private static List<String> unBundleModuleNames(Collection<Bundle> moduleNameBundles) {
        List<String> moduleNames = new ArrayList<>(moduleNameBundles.size());
        for (Bundle bundle : moduleNameBundles) {
            if (bundle.containsKey(Constants.KEY_MODULE_NAME)) {
                String moduleName = bundle.getString(Constants.KEY_MODULE_NAME);
                moduleNames.add(moduleName);
            }
        }
        return moduleNames;
    }

    /**
     * Same scan as unBundleModuleNames, but keyed on the language entry.
     */
    private static List<String> unBundleLanguages(Collection<Bundle> moduleNameBundles) {
        List<String> languages = new ArrayList<>(moduleNameBundles.size());
        for (Bundle bundle : moduleNameBundles) {
            if (bundle.containsKey(Constants.KEY_LANGUAGE)) {
                String language = bundle.getString(Constants.KEY_LANGUAGE);
                languages.add(language);
            }
        }
        return languages;
    }
}

/*
 * Collects the startup settings that BeatlesSdk.init reads: the namespaces whose bundles are
 * managed, a debug switch and the Application. isReady requires at least one namespace and a
 * non-null Application, and init throws on options that fail it. The bundle manager later reads
 * the namespaces and the Application from here to build its directories.
 */
package com.didi.bike.beatles.container;

import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BeatlesOptions {
    private List<String> namespaces = new ArrayList<>();
    private boolean debug;
    private Application application;

    public boolean isReady() {
        if (namespaces.isEmpty()) {
            return false;
        }

        if (application == null) {
            return false;
        }
        return true;
    }

    /**
     * 设置命名空间，这些命名空间都会被应用
     *
     * @param namespaces 数组元素
     */
    public void setNamespaces(String... namespaces) {
        // The list is replaced, not appended to, so a second call drops the earlier namespaces,
        // and a call with no arguments leaves the list empty, which makes isReady return false.
        this.namespaces.clear();
        this.namespaces.addAll(Arrays.asList(namespaces));
    }

    public List<String> getNamespaces() {
        return namespaces;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

    /**
     * The application, as the context that the bundle files are read with.
     */
    public Context getContext() {
        return application;
    }
}

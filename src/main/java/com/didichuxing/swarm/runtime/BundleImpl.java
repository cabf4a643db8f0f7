/*
 * Implements a bundle whose metadata comes from a JSON manifest parsed with Gson. The constructor
 * copies the manifest fields into the inherited header map. Starting runs the declared activator
 * through active, which moves the state from STARTING to ACTIVE. Callers must call install to add
 * the bundle to the framework's id, location and symbolic-name tables. Stop, update and uninstall
 * have empty bodies.
 */
package com.didichuxing.swarm.runtime;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleException;
import org.osgi.framework.Constants;
import org.osgi.framework.Version;

class BundleImpl extends AbstractBundle {

    /**
     * One Gson instance both parses the manifest and serializes the dependency map.
     */
    private final Gson mGson = new GsonBuilder().create();
    private final BundleManifest mManifest;
    private final String mSymbolicName;
    private final Version mVersion;

    public BundleImpl(Swarm framework, BundleContext context, long bundleId, String location, InputStream manifestStream) {
        super(framework, bundleId, location);

        // The whole stream is read as one JSON object mapped onto BundleManifest, and the symbolic
        // name and version are fixed from it.
        mManifest = mGson.fromJson(new InputStreamReader(manifestStream), BundleManifest.class);
        mSymbolicName = mManifest.getSymbolicName();
        mVersion = new Version(mManifest.getVersion());

        // Each header is added only when its manifest field is non-null, so an absent field leaves
        // no key rather than a null value.
        String value = mManifest.getName();
        if (value != null) {
            mHeaders.put(Constants.BUNDLE_NAME, mManifest.getName());
        }
        value = mManifest.getSymbolicName();
        if (value != null) {
            mHeaders.put(Constants.BUNDLE_SYMBOLICNAME, mManifest.getSymbolicName());
        }
        value = mManifest.getDescription();
        if (value != null) {
            mHeaders.put(Constants.BUNDLE_DESCRIPTION, mManifest.getDescription());
        }
        value = mManifest.getActivator();
        if (value != null) {
            mHeaders.put(Constants.BUNDLE_ACTIVATOR, mManifest.getActivator());
        }
        value = mManifest.getVersion();
        if (value != null) {
            mHeaders.put(Constants.BUNDLE_VERSION, mManifest.getVersion());
        }
        value = mManifest.getVendor();
        if (value != null) {
            mHeaders.put(Constants.BUNDLE_VENDOR, mManifest.getVendor());
        }
        Map<String, String> dependencies = mManifest.getDependencies();
        if (dependencies != null) {
            // The dependency map is stored as one JSON string under a custom header key; for
            // example, a map {a=1.0} becomes {"a":"1.0"}.
            mHeaders.put("Bundle-Dependency", mGson.toJson(dependencies));
        }
    }

    @Override
    public String getSymbolicName() {
        return mSymbolicName;
    }

    @Override
    public Version getVersion() {
        return mVersion;
    }

    @Override
    public void start(int options) throws BundleException {
        active(options);
    }

    @Override
    public void start() throws BundleException {
        // The no-argument start and stop forms delegate with options set to 0.
        start(0);
    }

    @Override
    public void stop(int options) throws BundleException {

    }

    @Override
    public void stop() throws BundleException {
        stop(0);
    }

    @Override
    public void update(InputStream input) throws BundleException {

    }

    @Override
    public void update() throws BundleException {

    }

    @Override
    public void uninstall() throws BundleException {

    }

    void active(int options) throws BundleException {
        // STARTING is set before the activator runs. Only the success path sets ACTIVE, so a
        // failure leaves the state at STARTING.
        mState = Bundle.STARTING;
        String activatorClass = mManifest.getActivator();
        try {
            // A missing activator name or a failed load, instantiation or cast reaches the catch
            // block.
            Class<?> activatorClazz = loadClass(activatorClass);
            BundleActivator activator = (BundleActivator) activatorClazz.newInstance();
            // A SwarmPlugin activator receives this bundle before start, so it can use the bundle
            // while starting.
            if (activator instanceof SwarmPlugin) {
                ((SwarmPlugin) activator).setBundle(this);
            }
            activator.start(mContext);
            mState = Bundle.ACTIVE;
        } catch (Exception e) {
            // Any exception is wrapped as an ACTIVATOR_ERROR that keeps the original cause.
            throw new BundleException("Error starting bundle " + this.toString(),
                    BundleException.ACTIVATOR_ERROR, e);
        }
    }

    void install() throws BundleException {
        // Writes straight into the framework's lookup tables. The symbolic-name table uses insert
        // where the other two use put.
        mFramework.mIdToBundle.put(getBundleId(), this);
        mFramework.mLocationToBundle.put(getLocation(), this);
        mFramework.mSymbolicNameToBundle.insert(getSymbolicName(), this);
    }
}

package com.didi.dimina.container.secondparty;

import android.content.Context;
import android.text.TextUtils;

import com.didi.dimina.container.secondparty.bundle.source.BundleSource;
import com.didi.dimina.container.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Installs the bundle of one mini program (its {@link BundleConfig}: app id and source) into the
 * app's files, under dimina/&lt;app id&gt;, where the container reads it.
 */
public class DiminaBundleManager {

    private static final String TAG = "DiminaBundleManager";

    public static final int INSTALL_OK = 0;

    public static final int INSTALL_FAILED = -1;

    private final Context context;

    private final BundleConfig bundleConfig = new BundleConfig();

    public DiminaBundleManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public BundleConfig getBundleConfig() {
        return bundleConfig;
    }

    /**
     * The folder the bundle is installed in, or null while no app id is set.
     */
    public File getInstallDir() {
        String appId = bundleConfig.getAppId();
        return TextUtils.isEmpty(appId) ? null : new File(new File(context.getFilesDir(), "dimina"), appId);
    }

    public boolean isInstalled() {
        File dir = getInstallDir();
        String[] names = dir == null ? null : dir.list();
        return names != null && names.length > 0;
    }

    /**
     * Copies every file of the source into the install folder, over what is there; runs on the
     * calling thread. {@link #INSTALL_OK}, or {@link #INSTALL_FAILED} without an app id or a
     * source, with an empty source, or when a file cannot be copied.
     */
    public synchronized int install() {
        File dir = getInstallDir();
        BundleSource source = bundleConfig.getBundleSource();
        if (dir == null || source == null) {
            LogUtil.e(TAG, "install: no app id or bundle source");
            return INSTALL_FAILED;
        }
        try {
            if (source.list(context, "").length == 0) {
                LogUtil.e(TAG, "install " + bundleConfig.getAppId() + ": the source holds no file");
                return INSTALL_FAILED;
            }
            copy(source, "", dir);
            return INSTALL_OK;
        } catch (IOException e) {
            LogUtil.e(TAG, "install " + bundleConfig.getAppId() + ": " + e);
            return INSTALL_FAILED;
        }
    }

    private void copy(BundleSource source, String path, File target) throws IOException {
        String[] names = source.list(context, path);
        if (names.length == 0 && !path.isEmpty()) {
            File parent = target.getParentFile();
            if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                throw new IOException("cannot make " + parent);
            }
            try (InputStream in = source.open(context, path); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
            return;
        }
        if (!target.isDirectory() && !target.mkdirs()) {
            throw new IOException("cannot make " + target);
        }
        for (String name : names) {
            copy(source, path.isEmpty() ? name : path + "/" + name, new File(target, name));
        }
    }

    /**
     * Told the result code of an install.
     */
    public interface InstallCallback {
        void onResult(int resultCode);
    }

    /**
     * Which mini program the manager installs, and from where.
     */
    public static class BundleConfig {

        private String appId;

        private BundleSource bundleSource;

        public String getAppId() {
            return appId;
        }

        public BundleConfig setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public BundleSource getBundleSource() {
            return bundleSource;
        }

        public BundleConfig setBundleSource(BundleSource bundleSource) {
            this.bundleSource = bundleSource;
            return this;
        }
    }
}

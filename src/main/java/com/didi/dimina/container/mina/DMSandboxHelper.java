package com.didi.dimina.container.mina;

import android.content.Context;
import android.text.TextUtils;

import com.didi.dimina.container.DMConfig;

import java.io.File;
import java.io.IOException;

/**
 * The files of one mini program: a folder of its own under the app's files, with a folder for
 * temporary files, and the {@code difile://} addresses under which pages see them.
 */
public class DMSandboxHelper {

    private static final String SCHEME = "difile://";

    private final File root;

    public DMSandboxHelper(DMConfig config) {
        Context context = config.getContext();
        String appId = config.getLaunchConfig().getAppId();
        root = new File(new File(context.getFilesDir(), "dimina"), TextUtils.isEmpty(appId) ? "default" : appId);
    }

    public String getSandboxDir() {
        return ensure(root).getAbsolutePath();
    }

    public String getSandboxTmpDir() {
        return ensure(new File(root, "tmp")).getAbsolutePath();
    }

    /**
     * The page address of a file of this sandbox, e.g. {@code <root>/tmp/a.amr} gives
     * {@code difile://tmp/a.amr}; a path outside the sandbox comes back as it is.
     */
    public String filepath2url(String filepath) {
        if (filepath == null) {
            return null;
        }
        String base = root.getAbsolutePath() + File.separator;
        if (filepath.startsWith(base)) {
            return SCHEME + filepath.substring(base.length());
        }
        return filepath;
    }

    /**
     * The file behind a {@code difile://} address; any other address comes back as it is.
     * An address whose file lies outside the sandbox gives {@code null}.
     */
    public String url2filepath(String url) {
        if (url == null || !url.startsWith(SCHEME)) {
            return url;
        }
        String relative = url.substring(SCHEME.length());
        int query = relative.indexOf('?');
        if (query >= 0) {
            relative = relative.substring(0, query);
        }
        File file = new File(root, relative);
        try {
            String rootPath = root.getCanonicalPath();
            String path = file.getCanonicalPath();
            if (!path.equals(rootPath) && !path.startsWith(rootPath + File.separator)) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        return file.getAbsolutePath();
    }

    private static File ensure(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}

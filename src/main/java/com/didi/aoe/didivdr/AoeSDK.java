package com.didi.aoe.didivdr;

import android.content.Context;

import com.didi.aoe.annotation.Source;
import com.didi.aoe.core.AoeClient;
import com.didi.aoe.model.ModelOption;
import com.didi.aoe.utils.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The VDR (dead reckoning) model for the location SDK: picks the model of a version, loads its
 * config (built in or downloaded) through a VdrClient and gives the model file's path on the
 * device (a built-in model is copied out of the assets once). The a()/b()/d() names are those
 * an older caller uses for getInstance / loadModelAsync / getModelFilePath.
 */
public class AoeSDK {

    /** The model versions; each has its own model folder ("tcn_" + the name in lower case). */
    public enum Version {
        SIXTH_MODEL,
        NINTH_MODEL,
        TENTH_MODEL;

        String modelDir() {
            return "tcn_" + name().toLowerCase(java.util.Locale.US);
        }
    }

    private static final AoeSDK INSTANCE = new AoeSDK();

    private Context context;

    private VdrClient client;

    public static AoeSDK getInstance() {
        return INSTANCE;
    }

    public static AoeSDK a() {
        return INSTANCE;
    }

    public synchronized void init(Context context, Version version) {
        this.context = context.getApplicationContext();
        Version chosen = version == null ? Version.NINTH_MODEL : version;
        client = new VdrClient(this.context, chosen.modelDir());
    }

    public void a(Context context, Version version) {
        init(context, version);
    }

    /** Reads the model's config in the background (no model service is bound); told the outcome. */
    public synchronized void loadModelAsync(AoeClient.ReadyListener listener) {
        if (client == null) {
            if (listener != null) {
                listener.notify(false);
            }
            return;
        }
        client.initAsync(false, listener);
    }

    public void b(AoeClient.ReadyListener listener) {
        loadModelAsync(listener);
    }

    /** The model file on the device, or null when no model is loaded or it can't be copied out. */
    public synchronized String getModelFilePath() {
        ModelOption option = client == null ? null : client.getMainOption();
        if (option == null || option.getModelName() == null) {
            return null;
        }
        String dir = FileUtil.prepareFilesDirPath(context, option.getModelDir() + "_" + option.getVersion());
        File file = new File(dir, option.getModelName());
        if (Source.UPDATED.equals(option.getSource()) || file.exists()) {
            return file.getAbsolutePath();
        }
        try (InputStream in = context.getAssets().open(option.getModelDir() + File.separator + option.getModelName());
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            file.delete();
            return null;
        }
    }

    public String d() {
        return getModelFilePath();
    }
}

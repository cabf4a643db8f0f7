package com.didi.dimina.container.concurrent;

import androidx.fragment.app.FragmentActivity;

import com.didi.dimina.container.DMConfig;
import com.didi.dimina.container.DMMina;
import com.didi.dimina.container.bundle.BundleInfoManager;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The running mini programs, by index, so that one kept alive is found again by its app id when
 * its page opens once more.
 */
public class DMMinaPool {

    private static final Map<Integer, DMMina> MINAS = new LinkedHashMap<>();

    private DMMinaPool() {
    }

    /**
     * A new mini program for config, shown in activity, put in the pool.
     */
    public static DMMina createMina(FragmentActivity activity, DMConfig config) {
        DMMina mina = new DMMina(config);
        mina.attachActivity(activity);
        synchronized (MINAS) {
            MINAS.put(mina.getMinaIndex(), mina);
        }
        return mina;
    }

    public static DMMina getMina(int minaIndex) {
        synchronized (MINAS) {
            return MINAS.get(minaIndex);
        }
    }

    /**
     * The pooled mini program of appId that is still running, or null.
     */
    public static DMMina getMina(String appId) {
        if (appId == null) {
            return null;
        }
        synchronized (MINAS) {
            for (DMMina mina : MINAS.values()) {
                DMConfig config = mina.getConfig();
                if (!mina.isDestroyed() && config != null && appId.equals(config.getLaunchConfig().getAppId())) {
                    return mina;
                }
            }
        }
        return null;
    }

    public static DMMina findDMMinaByAppId(String appId) {
        return getMina(appId);
    }

    /**
     * How many pooled mini programs are not ended yet.
     */
    public static int count() {
        int count = 0;
        synchronized (MINAS) {
            for (DMMina mina : MINAS.values()) {
                if (!mina.isDestroyed()) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Takes the mini program out of the pool; with destroy it is also ended.
     */
    public static void destroyMina(int minaIndex, boolean destroy) {
        DMMina mina;
        synchronized (MINAS) {
            mina = MINAS.remove(minaIndex);
        }
        if (mina != null && destroy) {
            mina.destroy();
            BundleInfoManager.getInstance().remove(mina);
        }
    }
}

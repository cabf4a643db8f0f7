// Stand-in for the debug tool kit's floating panel (a debug UI host): it keeps the app's kits,
// lets each set itself up when installed, and on show lists them in a dialog whose items run the
// kit's click.
package com.didichuxing.doraemonkit;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;

import com.didichuxing.doraemonkit.kit.IKit;
import com.didichuxing.doraemonkit.kit.webdoor.WebDoorManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class DoraemonKit {

    private static final List<IKit> KITS = new ArrayList<>();
    private static Application sApplication;

    private DoraemonKit() {
    }

    public static synchronized void install(Application application, List<IKit> kits) {
        sApplication = application;
        KITS.clear();
        if (kits != null) {
            KITS.addAll(kits);
        }
        for (IKit kit : KITS) {
            kit.onAppInit(application);
        }
    }

    public static void setWebDoorCallback(WebDoorManager.WebDoorCallback callback) {
        WebDoorManager.setWebDoorCallback(callback);
    }

    public static synchronized List<IKit> getKits() {
        return Collections.unmodifiableList(new ArrayList<>(KITS));
    }

    /** Shows the kits over the top activity; nothing before install. */
    public static void show() {
        Context context = com.didi.onecar.base.ActivityStack.getTopActivity();
        final List<IKit> kits = getKits();
        if (context == null || kits.isEmpty()) {
            return;
        }
        String[] names = new String[kits.size()];
        for (int i = 0; i < kits.size(); i++) {
            names[i] = context.getString(kits.get(i).getName());
        }
        final Context shown = context;
        new AlertDialog.Builder(context)
                .setItems(names, (dialog, which) -> kits.get(which).onClick(shown))
                .show();
    }
}

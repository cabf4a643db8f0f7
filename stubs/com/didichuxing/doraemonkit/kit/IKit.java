// Replacement for the debug tool kit's entry type (its package came without files): one entry of
// the debug panel, with its category, name and icon (resource ids), what a click does, and what
// it sets up when the app starts.
package com.didichuxing.doraemonkit.kit;

import android.content.Context;

public interface IKit {

    int getCategory();

    int getName();

    int getIcon();

    void onClick(Context context);

    void onAppInit(Context context);
}

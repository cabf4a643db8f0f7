/*
 * Reads the developer-mode fusion log switch from the private "fusionlogpref" preferences file. It
 * is off when the "fusionlog" key was never written.
 */
package com.didi.onehybrid.devmode;

import android.content.Context;
import android.content.SharedPreferences;

public class FusionLogHelper {

    public static boolean isFusionLogOpen(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("fusionlogpref", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("fusionlog", false);
    }
    
}

/*
 * Maps the running app's package name to a requester type code string.
 */
package com.didi.loc.business;

import android.content.Context;

public class Util {


    public static String getRequesterType(Context context) {
        String pkgName = context.getPackageName();

        // Any package not matched below keeps this default of "1"; for example, package
        // com.sdu.didi.gsui yields "2".
        String requesterType = "1";

        switch (pkgName) {
            case "com.didi.es.psngr":
                requesterType = "3";
                break;
            case "com.sdu.didi.gsui":
                requesterType = "2";
                break;
            default:

        }
        return requesterType;
    }
}

/*
 * AoeClient with both type arguments set to String, which also exposes its first configured model
 * option.
 */
package com.didi.aoe.didivdr;

import android.content.Context;

import com.didi.aoe.core.AoeClient;
import com.didi.aoe.model.ModelOption;

public class VdrClient extends AoeClient<String, String> {
    public VdrClient(Context context, String mainModelDir, String... modelDirs){
        super(context, mainModelDir, modelDirs);
    }

    /**
     * Returns the first entry of the inherited options list, or null when that list is empty.
     */
    public ModelOption getMainOption(){
        if (options.size() > 0){
            return options.get(0);
        }else {
            return null;
        }
    }
}

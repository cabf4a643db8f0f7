/*
 * Immutable view model that keeps only the statusDesc text of an UnlockConfirm result.
 */
package com.quavinex.blackhorse.biz.unlock.model;

import com.quavinex.blackhorse.data.unlock.UnlockConfirm;

public class TooFarToUnlockModel {
    public final String desc;
    
    public TooFarToUnlockModel(UnlockConfirm result) {
        this.desc = result.statusDesc;
    }

}
